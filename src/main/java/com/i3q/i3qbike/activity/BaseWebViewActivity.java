/*
 * In-app web page screen: the launching intent supplies the title and URL, and the page is loaded
 * with a phone cookie and a JavaScript bridge. A title-bar share button opens a share dialog. A
 * WeChat share receiver is registered first in initUiAndListener and unregistered in onDestroy. It
 * holds the share URL, title and content, which the share button and setSharParams update. The
 * button's visibility is switched through webHandler, and the back key walks the WebView history
 * before leaving the screen.
 */
package com.i3q.i3qbike.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.base.NavtiveMethod;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.myview.DialogShareView;
import com.i3q.i3qbike.myview.MyWebView;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.presenter.UserProtocolPresenter;
import com.i3q.i3qbike.receiver.WxShareReceiver;
import com.i3q.i3qbike.view.UserProtocolView;

/**
 * BaseWebViewActivity activity.
 * 
 */
public class BaseWebViewActivity extends
        BaseMvpActivity<UserProtocolView, UserProtocolPresenter> implements UserProtocolView {

    /** webview object. */
    @Bind(R.id.wb_protocol)
    MyWebView webView;

    /** DialogShareView object. */
    DialogShareView dialogShareView = null;

    /** Errnetwork object. */
    @Bind(R.id.errNetwork)
    LinearLayout errNetwork;

    /** navRight TextView object. */
    @Bind(R.id.tv_right)
    TextView navRight;

    /** WeChat share receiver. */
    WxShareReceiver wxShareReceiver = null;

   /**
    * setupActivityComponent.
    */
    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

   /**
    * showLoading.
    */
    @Override
    public void showLoading() {
    }

   /**
    * hideLoading.
    */
    @Override
    public void hideLoading() {
    }

   /**
    * init data.
    */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // This runs before any listener is set, so wxShareReceiver is non-null when the share
        // button or setSharParams uses it.
        registerShareReceiver();
        setMyTittle(getIntent().getStringExtra("title"));
        // url.equals below throws if the "url" extra is missing, so callers must always supply it.
        String url = getIntent().getStringExtra("url");
        // The cookie carries the current user's phone as phone=<number> for this URL.
        webView.addCookieToWebView(url, "phone=" + User.getPhone());
        webView.setWebViewClient(errNetwork);
        webView.addJavascriptInterface(new NavtiveMethod(this), "native");
        webView.setTitleView((TextView) findViewById(R.id.tv_tittle));
        // Only the news center page switches to LOAD_DEFAULT; other pages keep the settings'
        // existing cache mode.
        if (url.equals(I3QApi.USER_NEWS_CENTER)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.loadUrl(url);
        navRight.setText("分享");
        navRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page shown now, which can differ from the starting URL after in-page
                // navigation, becomes the share link.
                wxShareReceiver.setUrl(webView.getUrl());
                // The dialog is built on the first click and reused after that.
                if (dialogShareView == null)
                    dialogShareView = new DialogShareView(BaseWebViewActivity.this);
                dialogShareView.show();
            }
        });

    }

    /**
     * register weixin receiver.
     */
    private void registerShareReceiver() {
        wxShareReceiver = new WxShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.i3q.i3qbike.share.wx.session");
        intentFilter.addAction("com.i3q.i3qbike.share.wx.line");
        // One receiver covers both WeChat share actions, session and line.
        registerReceiver(wxShareReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // This guard covers the case where initUiAndListener never ran and no receiver was
        // registered.
        if (wxShareReceiver != null) {
            unregisterReceiver(wxShareReceiver);
        }
        super.onDestroy();
    }

   /**
    * initPresenter.
    * 
    * @return object
    */
    @Override
    public UserProtocolPresenter initPresenter() {
        return new UserProtocolPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    /**
     * override onkeydown.
     * 
     * @param keyCode the code
     * @param event event
     * @return result
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView history. Only when there is no earlier page does the default
        // key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * show nav botton.
     * 
     * @param isShow if false, hide
     */
    public void showNavBitton(boolean isShow) {
        // Posting through webHandler applies the change on the looper of the thread that built the
        // activity, so callers on other threads can use this method.
        webHandler.sendEmptyMessage(isShow ? 1 : 0);
    }

    /**
     * Handler to set nav Btn.
     */
    Handler webHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // A what of 1 shows the button. A what of 0 hides it with GONE so it takes no space.
            // Other values are ignored.
            if (msg.what == 1) {
                navRight.setVisibility(View.VISIBLE);
            }
            if (msg.what == 0) {
                navRight.setVisibility(View.GONE);
            }
        }
    };

    /**
     * setSharParams.
     * 
     * @param title title
     * @param msg msg
     */
    public void setSharParams(String title, String msg) {
        // This does nothing before initUiAndListener creates the receiver.
        if (wxShareReceiver != null) {
            wxShareReceiver.setTitle(title);
            wxShareReceiver.setContent(msg);
        }
    }
}
