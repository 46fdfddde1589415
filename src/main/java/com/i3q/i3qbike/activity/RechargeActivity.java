/*
 * Lets the user pick a recharge amount and a payment channel, asks the presenter for an order, and
 * then starts the WeChat or Alipay SDK with the order data the presenter returns. The `amount` and
 * `channel` strings are shared state: the tile and radio handlers write them, and the submit click
 * reads them. WeChat results come back through a local broadcast receiver, registered in
 * initUiAndListener and unregistered in onDestroy. Alipay results come back from a worker thread
 * through mHandler, which reports success or failure to the presenter.
 */
package com.i3q.i3qbike.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.PayResult;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.RechargePresenter;
import com.i3q.i3qbike.receiver.PayFinishReceiver;
import com.i3q.i3qbike.view.RechargeView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargeActivity extends BaseMvpActivity<RechargeView, RechargePresenter> implements RechargeView, View.OnClickListener {
    // 商户PID
    public static final String PID = "";
    // 商户收款账号
    public static final String TARGET_ID = "";
    //APPID
    public static final String APPID = "";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; //这是微信的APPID
    /**
     * Created and registered in initUiAndListener, then used by getWeiXinSuccess, so it must exist
     * before the presenter's WeChat callback arrives.
     */
    private IWXAPI weixinapi;//这是微信API
    @Bind(R.id.radiobutton)
    RadioButton radioButton;//微信付款选择
    @Bind(R.id.radiobutton2)
    RadioButton radioButton2;//支付宝付款选择
    private PayReq req;//微信支付请求
    /**
     * Only "1" or "2" start a payment on submit; any other value makes the submit click do
     * nothing.
     */
    private String channel = "1";//支付渠道 1：微信,2：支付宝
    /**
     * Passed to the presenter unchanged as a string, and only `change` updates it, so it stays
     * "100" until a tile is tapped.
     */
    private String amount = "100";//充值金额 1:100,2:50,3:20,4:10（默认100）
    @Bind(R.id.rl_1)
    RelativeLayout rl_1;//选择充值金额  1：100
    @Bind(R.id.rl_2)
    RelativeLayout rl_2;//选择充值金额  2：50
    @Bind(R.id.rl_3)
    RelativeLayout rl_3;//选择充值金额  3：20
    @Bind(R.id.rl_4)
    RelativeLayout rl_4;//选择充值金额  4：10
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_4)
    TextView tv_4;

    //支付完成广播接收器，获得微信回传结果
    public PayFinishReceiver receiver = null;

    @Override
    public int getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void setupActivityComponent() {
        // Injects this activity's dependencies from the application-wide component, plus a module
        // built around this activity.
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

        setMyTittle(getString(R.string.recharge));
        // The app is registered with the same id it was created with, before sendReq can hand a
        // payment request to WeChat.
        weixinapi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        weixinapi.registerApp(WEIXIN_APP_ID);

        //注册监听
        IntentFilter filter = new IntentFilter("com.i3q.i3qbike.pay.finish");
        // The receiver is given the presenter, so a WeChat result broadcast goes straight to the
        // presenter. It only fires for broadcasts whose action matches this filter exactly.
        receiver = new PayFinishReceiver(presenter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUiAndListener, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public RechargePresenter initPresenter() {
        return new RechargePresenter(this);
    }


    //切换充值界面选择背景颜色和字体

    private void change(int position) {
        // Each case highlights one tile, dims the other three, turns only the chosen label white
        // and stores that tile's amount. For example, position 3 focuses rl_3, whitens tv_3 and
        // sets amount to "20". Any position outside 1–4 changes nothing.
        switch (position) {
            case 1:
                rl_1.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.focus_corner));
                rl_2.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_3.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_4.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                tv_1.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.white));
                tv_2.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_3.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_4.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                amount = "100";
                break;
            case 2:
                rl_1.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_2.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.focus_corner));
                rl_3.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_4.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                tv_1.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_2.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.white));
                tv_3.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_4.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                amount = "50";
                break;
            case 3:
                rl_1.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_2.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_3.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.focus_corner));
                rl_4.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                tv_1.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_2.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_3.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.white));
                tv_4.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                amount = "20";
                break;
            case 4:
                rl_1.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_2.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_3.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.disfocus_corner));
                rl_4.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.focus_corner));
                tv_1.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_2.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_3.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.textblack));
                tv_4.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.white));
                amount = "10";
                break;
        }
    }

    //改变Radio按钮显示样式
    private void changeRadioButton(int payChannel) {
        // Keeps the two radio buttons mutually exclusive by hand and mirrors the choice in
        // `channel`. Values other than 1 and 2 are ignored.
        switch (payChannel) {
            case 1:
                radioButton.setChecked(true);
                radioButton2.setChecked(false);
                channel = "1";
                break;
            case 2:
                radioButton.setChecked(false);
                radioButton2.setChecked(true);
                channel = "2";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity sees the click first; after that, the view id picks the action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.r_weixin) {
            changeRadioButton(1);

        } else if (id == R.id.r_ipay) {
            changeRadioButton(2);
        } else if (id == R.id.rl_1) {
            change(1);
        } else if (id == R.id.rl_2) {
            change(2);

        } else if (id == R.id.rl_3) {
            change(3);

        } else if (id == R.id.rl_4) {
            change(4);

        } else if (id == R.id.btn_submit) {
            // Both channels send the currently chosen amount, the tag "recharge" and the phone
            // number from User. The SDK is only launched later, when the presenter calls
            // getWeiXinSuccess or getAliPaySuccess.
            switch (channel) {
                case "1"://微信支付
                    presenter.weixinPay(amount, "recharge", User.getPhone());
                    break;
                case "2":// 支付宝支付
                    presenter.aliPay(amount, "recharge", User.getPhone());
                    break;
            }
        }
    }

    @Override
    public void getWeiXinSuccess(WXDepositBean bean) {
        //调取SDK获取微信数据
        req = new PayReq();
        // Copies the signed prepay fields from the server's reply into the request unchanged.
        // packageValue is the fixed value that WeChat app payment expects. The outcome arrives
        // afterwards through the pay-finish broadcast.
        req.appId = bean.getData().getAppid();
        req.partnerId = bean.getData().getPartnerid();
        req.prepayId = bean.getData().getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getData().getNoncestr();
        req.timeStamp = bean.getData().getTimestamp();
        req.sign = bean.getData().getSign();
        //调用sdk
        weixinapi.sendReq(req);
    }

    @Override
    public void getAliPaySuccess(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to mHandler with what = 0, so that it is handled on the handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void payResult(MobileUser user) {
        // Only logs the balance from the server's reply; nothing on screen changes.
        Log.i("recharge", "服务器返回数据:mobileUser(balance=" + user.getBalance() + ")");
    }

    @Override
    public void payFail(int errorCode) {
        // Only logs; the error code is not read.
        Log.i("recharge", "用户取消支付");
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity. That is where the Alipay result map from the worker thread is unpacked.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */

            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // Only a status of exactly "9000" counts as success. Any other value, including a null
            // status, goes to payFail(-1), because TextUtils.equals compares null without
            // throwing.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                presenter.paySuccess();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                presenter.payFail(-1);
            }
        }
    };

}
