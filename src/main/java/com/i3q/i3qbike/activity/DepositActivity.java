/*
 * Deposit payment screen offering WeChat Pay or Alipay. The radio buttons set channel ("1" for
 * WeChat, "2" for Alipay), and submit asks the presenter for an order. getSuccess sends the WeChat
 * request, while getAliPaySuccess runs Alipay on a worker thread and posts the result map to
 * mHandler, which reports success or failure to the presenter. A local
 * "com.i3q.i3qbike.pay.finish" broadcast reaches PayFinishReceiver, which holds the presenter.
 * payResult stores the returned blocked flag on User.
 */
package com.i3q.i3qbike.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.AlertDialog;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.MyConst;
import com.i3q.i3qbike.bean.PayResult;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.DepositPresenter;
import com.i3q.i3qbike.receiver.PayFinishReceiver;
import com.i3q.i3qbike.utils.PayUtil;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.DepositView;

import java.util.Map;

/**
 * DepositActivity activity.
 *
 * @see BaseMvpActivity
 */
public class DepositActivity extends BaseMvpActivity<DepositView, DepositPresenter> implements
        DepositView, View.OnClickListener {
    /** tv_money TextView object. */
    @Bind(R.id.tv_money)
    TextView tv_money;
    /** btn Button object. */
    @Bind(R.id.btn_submit)
    Button btn;
    /** first RadioButton object. */
    @Bind(R.id.radiobutton)
    RadioButton radioButton;
    /** second RadioButton object. */
    @Bind(R.id.radiobutton2)
    RadioButton radioButton2;
    /**
     * The radio listeners keep this in step with channel: "0" goes with channel "1", and "1" with
     * channel "2".
     */
    String type = "0";

    /** dialog Dialog object. */
    private Dialog dialog;
    /** channel String object. */
    private String channel = "1";
    /** receiver for the pay finish broadcast. */
    public PayFinishReceiver receiver = null;

    /** message flag for the alipay result. */
    private static final int SDK_PAY_FLAG = 0;

    /**
     * setupActivityComponent for init.
     */
    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

    /**
     * init.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.Deposit));
        tv_money.setText(MyConst.deposit + "元");
        IntentFilter intentFilter = new IntentFilter("com.i3q.i3qbike.pay.finish");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // the same manager inside this app reach it.
        receiver = new PayFinishReceiver(presenter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // The buttons aren't grouped here, so each listener unchecks the other when its own button
        // becomes checked. That unchecking fires the other listener with false, which does
        // nothing.
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton.setChecked(false);
                    type = "1";
                    channel = "2";
                }
            }

        });
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "0";
                    channel = "1";
                    radioButton2.setChecked(false);
                }
            }
        });
    }

    /**
     * init DepositPresenter.
     *
     * @return object
     */
    @Override
    public DepositPresenter initPresenter() {
        return new DepositPresenter(this);
    }

    /**
     * onDestroy to unregist receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void getSuccess(WXDepositBean wxBean) {
        // A null bean means no order was obtained: the user gets a network error toast and no
        // request is sent.
        if (wxBean == null) {
            ToastUtil.showShort(this, "网络异常,请稍后重试");
            return;
        }
        // PayUtil turns the server's order into a WeChat pay request and sends it through the
        // WeChat API object.
        PayUtil.getWxAPI(DepositActivity.this).sendReq(PayUtil.createWxPayData(wxBean));
    }

    @Override
    public void getAliPaySuccess(final String orderInfo) {
        Log.i("msp", orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositActivity.this);
                // payV2 returns the result map only when the Alipay flow ends, so it runs on
                // payThread instead of the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler handles the map on the main thread, where the presenter and dialogs can
                // be used.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Every message is treated as an Alipay result map, whatever its what value.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            Log.i("payResult", payResult.toString());
            payResult.getResult();
            // Status "9000" means success. Any other status, including null, goes to payFail with
            // code -1.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                presenter.paySuccess();
            } else {
                presenter.payFail(-1);
            }
        }
    };

    @Override
    public void payResult(MobileUser mobileUser) {
        // mobileUser must be non-null, since isBlocked is called on it with no check.
        Log.i("DepositActivity", "请求服务器数据结果mobileUser(blocked=" + mobileUser.isBlocked() + ")");
        User.setBlocked(mobileUser.isBlocked());
        // A blocked value of true counts as deposit paid, matching the check in onClick. The flag
        // is stored on User either way, but the dialog appears only when it is true.
        if (mobileUser.isBlocked()) {
            dialog = AlertDialog.showDialog(this, "押金充值成功");
        }
    }

    @Override
    public void payFail(int errorCode) {
        // The error code isn't shown; every failure gives the same dialog.
        AlertDialog.showDialog(this, "押金充值失败");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_deposit;
    }

    /**
     * changeRadioButton to set the choose .
     *
     * @param rbOption int
     */
    private void changeRadioButton(int rbOption) {
        // Option 1 checks the first button and sets channel "1", and option 2 the second with
        // channel "2". setChecked also fires the radio listeners, which set type. Other values
        // change nothing.
        switch (rbOption) {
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
            default:
                break;
        }
    }

    /**
     * place order to pay.
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        // The base class sees the click first. Then the r_weixin and r_ipay rows select a channel,
        // and btn_submit starts payment.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.r_weixin:
                changeRadioButton(1);
                break;
            case R.id.r_ipay:
                changeRadioButton(2);
                break;
            case R.id.btn_submit:
                // If User already reports blocked, the deposit counts as paid and no new order is
                // requested.
                if (User.isBlocked()) {
                    AlertDialog.showDialog(this, "您已经缴纳押金");
                    break;
                }
                // Channel "1" requests a WeChat order and "2" an Alipay order, each with "0",
                // "deposit" and the user's phone.
                switch (channel) {
                    case "1":
                        presenter.weixinPay("0", "deposit", User.getPhone());
                        break;
                    case "2":
                        presenter.aliPay("0", "deposit", User.getPhone());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
