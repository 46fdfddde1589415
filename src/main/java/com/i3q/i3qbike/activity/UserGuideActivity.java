/*
 * Shows the user guide page in a web view. Setup hands the error layout and the progress bar to
 * MyWebView and loads the guide address. The back key walks back through the page history before
 * it leaves the screen.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.myview.MyWebView;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.presenter.UserGuidePresenter;
import com.i3q.i3qbike.view.UserGuideView;

public class UserGuideActivity extends BaseMvpActivity<UserGuideView, UserGuidePresenter> implements UserGuideView, View.OnClickListener {

    @Bind(R.id.progressbar)ProgressBar pb;
    @Bind(R.id.errNetwork)LinearLayout errNetwork;
    @Bind(R.id.wb_usergGuide)
    MyWebView myWebView;
    @Override
    public int getLayout() {
        return R.layout.activity_userguide;
    }

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.UserGuide));

        // The progress bar gets its maximum of 100 before the web view is given it, so it shows
        // progress on a 0 to 100 scale.
        pb.setMax(100);
        myWebView.setWebViewClient(errNetwork);
        myWebView.setWebChromeClient(pb);
        myWebView.loadUrl(I3QApi.USER_GUIDE_URL);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public UserGuidePresenter initPresenter() {
        return new UserGuidePresenter(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back goes one page back and the key is consumed. Only on the
        // first page is back passed on to the activity's default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&myWebView.canGoBack()){
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
