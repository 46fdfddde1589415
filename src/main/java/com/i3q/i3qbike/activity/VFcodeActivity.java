/*
 * Runs the phone-number login screen: the user enters a phone number, requests an SMS code, types
 * the code and confirms, or uses Ali authorization instead. Text watchers on both inputs keep two
 * flags that decide which buttons are clickable. Clicks go to the VFcodePresenter, which answers
 * through the VFcodeView callbacks such as getSMS, loginSuccess and beginAuth. An Ali user id
 * received in sendAuthCodeSuccess is kept and sent with the next phone login, and a successful
 * login copies the account into User, returns RESULT_OK and closes the screen.
 */
package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.AliUserInfo;
import com.i3q.i3qbike.bean.AuthResult;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.imp.CallBack;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.other.bubble.BubbleTextView;
import com.i3q.i3qbike.presenter.VFcodePresenter;
import com.i3q.i3qbike.utils.AliAuthUtil;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.VFcodeView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class VFcodeActivity extends BaseMvpActivity<VFcodeView, VFcodePresenter> implements VFcodeView,
        View.OnClickListener {

    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.tv_ok)
    TextView tv_ok;
    @Bind(R.id.ed_phone)
    EditText ed_phone;
    @Bind(R.id.ed_code)
    EditText ed_code;
    @Bind(R.id.login_other)
    RelativeLayout loginOtherRelative;
    @Bind(R.id.checkBox)
    RadioButton radioButton;
    @Bind(R.id.bbtv_userguide)
    BubbleTextView bubbleTextView;
    /**
     * Set by the phone watcher once the input reaches 11 characters; changeButton reads it
     * together with hasCode.
     */
    private boolean hasPhone = false;
    /**
     * True once the code input holds at least 4 characters; tv_ok needs both this flag and
     * hasPhone.
     */
    private boolean hasCode = false;
    /**
     * Loaded in initUiAndListener and played when the agreement hint bubble is shown and hidden.
     */
    Animation mShowAction = null;
    Animation mHiddenAction = null;
    private static final String TAG = "VFcodeActivity";
    /**
     * Comes from sendAuthCodeSuccess and stays null until an Ali authorization succeeds; it is
     * passed as the third argument of loginAuth.
     */
    private String aliUserId = null;
    /** The resend countdown, cancelled when the screen goes. */
    private MyCountDownTimer timer;

    @Override
    public void setupActivityComponent() {
        // Builds the activity's Dagger component from the application component and injects this
        // activity's dependencies.
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent()).activityModule(new ActivityModule
                (this)).build().inject(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.VFcode));
        // tv_ok starts unclickable because both inputs are empty; the watchers below enable it
        // through changeButton.
        tv_ok.setClickable(false);
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.alipha_in);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.alipha_out);
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not the characters: ten characters give false,
                // eleven or more give true.
                hasPhone = s.toString().length() >= 11;
                changeButton();
            }
        });
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same length-only rule for the code: three characters give false, four or more
                // give true.
                hasCode = s.toString().length() >= 4;
                changeButton();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // timer is created only on the first code request, so it may still be null here.
        // Cancelling it stops onTick from touching the views of a finished screen.
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Recomputes both buttons from the flags on every edit: tv_getcode needs a phone, tv_ok needs
     * a phone and a code, and each gets the clickable or greyed background to match. For example,
     * an 11-digit phone with a 3-digit code enables only tv_getcode.
     */
    private void changeButton() {
        if (hasPhone) {
            tv_getcode.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_clickbg));
            tv_getcode.setClickable(true);
        } else {
            tv_getcode.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_unclickbg));
            tv_getcode.setClickable(false);
        }
        if (hasPhone && hasCode) {
            tv_ok.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_clickbg));
            tv_ok.setClickable(true);
        } else {
            tv_ok.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_unclickbg));
            tv_ok.setClickable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated ViewBinder; those fields are null until
        // this runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vfcode;
    }

    @Override
    public VFcodePresenter initPresenter() {
        return new VFcodePresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first; ids not listed in the switch are ignored
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Returns early when MyUtils.isFastDoubleClick reports a rapid repeat tap, so one
                // tap sends one request.
                if(MyUtils.isFastDoubleClick()){
                    return;
                }
                // An empty phone input is rejected with a toast before any request is sent.
                if (TextUtils.isEmpty(ed_phone.getText())) {
                    ToastUtil.showShort(this, "请输入手机号");
                    return;
                }
                presenter.getSMScode(ed_phone.getText().toString());
                // The countdown starts right after the request, without waiting for getSMS. It
                // runs 120 * 1000 ms with a tick every 1000 ms, so the label counts down from
                // about 120s until onFinish makes the button usable again.
                timer = new MyCountDownTimer(120 * 1000, 1000);
                timer.start();
                break;
            case R.id.tv_ok:
                if(MyUtils.isFastDoubleClick()){
                    return;
                }
                // Login is refused until the agreement checkbox is checked. Instead, the hint
                // bubble fades in, and MyUtils.delay with 3 later hides it with the fade-out
                // animation.
                if (!radioButton.isChecked()) {
                    bubbleTextView.setVisibility(View.VISIBLE);
                    bubbleTextView.startAnimation(mShowAction);
                    MyUtils.delay(3, new CallBack() {
                        @Override
                        public void execute() {
                            bubbleTextView.setVisibility(View.GONE);
                            bubbleTextView.startAnimation(mHiddenAction);
                        }
                    });
                    return;
                }
                // Sends the phone, the code and aliUserId, which is still null unless an Ali
                // authorization came back first.
                presenter.loginAuth(ed_phone.getText().toString(), ed_code.getText().toString(), aliUserId);
                break;
            case R.id.xieyi:
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("title", getString(R.string.UserProtocol));
                intent.putExtra("url", I3QApi.USER_PROTOCOL_URL);
                startActivity(intent);
                break;

            case R.id.yingsi:
                Intent intent1 = new Intent(this, BaseWebViewActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("url", I3QApi.USER_YINSI_URL);
                startActivity(intent1);
                break;
            case R.id.login_ali_tv:
                // Starts the Ali sign-in path; the presenter answers through beginAuth with the
                // authorization info.
                presenter.getAliAuthUrl();
                break;
        }
    }

    @Override
    public void getSMS(String msg) {
        ToastUtil.showShort(this, "验证码发送成功");
    }

    @Override
    public void getSMSFail() {
        ToastUtil.showShort(this, getString(R.string.getsmsfail));
    }

    @Override
    public void loginSuccess(MobileUser authedUser) {
        // Copies the returned account into the static User fields and marks the login. It then
        // hands RESULT_OK back to the caller, tags crash reports with the phone number, and closes
        // the screen.
        User.setIsLogin(true);
        Log.i("aabb", User.isLogin() + "login");
        User.setPhone(authedUser.getPhone());
        User.setNickName(authedUser.getName());
        User.setRealName(authedUser.getRealName());
        User.setIsApplyRefund(authedUser.isApplyRefund());
        User.setBlocked(authedUser.isBlocked());
        User.setAuth(authedUser.isAuth());
        setResult(RESULT_OK, new Intent());
        CrashReport.setUserId(authedUser.getPhone());
        finish();
    }

    @Override
    public void loginFail() {
        ToastUtil.showLong(this, "登录失败，请检查手机号或验证码");
    }

    @Override
    public void beginAuth(String authInfo) {
        // The handler receives the authorization result as a Map in msg.obj.
        AliAuthUtil.startAuth(authInfo, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The other-login row is hidden while the result is handled and shown again only
                // on failure, so a success leaves it hidden while sendAuthCode runs.
                loginOtherRelative.setVisibility(View.GONE);
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // Exchanges the auth code through the presenter, whose answer arrives in
                    // sendAuthCodeSuccess.
                    presenter.sendAuthCode(authResult.getAuthCode());
                } else {
                    loginOtherRelative.setVisibility(View.VISIBLE);
                    Log.i("vfcode", authResult.toString());
                    Toast.makeText(VFcodeActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void sendAuthCodeSuccess(AliUserInfo userInfo) {
        // aliUserId is stored even when no phone is bound yet, so the next phone login sends it
        // along.
        aliUserId = userInfo.getUser_id();
        // An empty Ali id on the returned user keeps the user on this screen to finish a phone
        // login; otherwise that user is logged in at once.
        if (TextUtils.isEmpty(userInfo.getAuthedUser().getAliUserId())) {
            Log.i(TAG, "需绑定手机号登录");
            ToastUtil.showShort(this, "请您绑定手机号码");

        } else {
            loginSuccess(userInfo.getAuthedUser());
        }
    }

    /**
     * Inner class so that its callbacks can update tv_getcode directly; the label shows the
     * remaining seconds and then resets.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            // Integer division drops the fraction: with 119400 ms left, the label shows 119s.
            tv_getcode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label asks for a new code and the button becomes
            // clickable again.
            tv_getcode.setText("重新获取验证码");
            tv_getcode.setClickable(true);
        }
    }
}
