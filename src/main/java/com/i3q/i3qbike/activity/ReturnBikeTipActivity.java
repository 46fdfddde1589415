/*
 * Shows a web page chosen by the caller's "url" and "title" extras. The user's phone is set as a
 * cookie for that page, and a JavaScript bridge is exposed under the name "native". A countdown
 * button starts with the page, and clicking it calls finish. The back key is consumed on both
 * press and release, so that click is the way out handled here. The presenter is created, but the
 * loading callbacks do nothing.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.base.NavtiveMethod;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.myview.CountDownButton;
import com.i3q.i3qbike.myview.MyWebView;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.presenter.UserProtocolPresenter;
import com.i3q.i3qbike.view.UserProtocolView;

public class ReturnBikeTipActivity extends BaseMvpActivity<UserProtocolView, UserProtocolPresenter> implements
        UserProtocolView {

    @Bind(R.id.returnbikewebview)
    MyWebView myWebView;

    @Bind(R.id.countdownbutton)
    CountDownButton countDownButton;

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_return_bike_tip;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The caller must supply both extras; the "url" extra is dereferenced below with
        // url.equals.
        setMyTittle(getIntent().getStringExtra("title"));
        hideBackButton();
        String url = getIntent().getStringExtra("url");
        // The cookie is set before loadUrl, so the first request for the page already carries the
        // phone number.
        myWebView.addCookieToWebView(url, "phone=" + User.getPhone());
        // Page scripts can call methods of NavtiveMethod through the global name "native".
        myWebView.addJavascriptInterface(new NavtiveMethod(ReturnBikeTipActivity.this), "native");
        myWebView.setTitleView((TextView) findViewById(R.id.tv_tittle));
        // Only the news-center URL has its cache mode set to LOAD_DEFAULT here; other pages keep
        // whatever MyWebView configures.
        if(url.equals(I3QApi.USER_NEWS_CENTER)){myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);}
        myWebView.loadUrl(url);
        // Started after the page load begins.
        countDownButton.startTimer();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public UserProtocolPresenter initPresenter() {
        return new UserProtocolPresenter(ReturnBikeTipActivity.this);
    }

    @Override
    public void onClick(View view) {
        // Only the countdown button's id finishes the activity; other clicks are ignored.
        if (view.getId() == R.id.countdownbutton) {
            finish();
        }
    }

    // 屏蔽返回键，只能通过倒计时按钮关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key stops the default back handling, so the screen cannot be
        // left this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The release is consumed as well, so the base class never sees a complete back-key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
