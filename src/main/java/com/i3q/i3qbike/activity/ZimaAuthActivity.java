package com.i3q.i3qbike.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.AlertDialog;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.PayResult;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.ZhimaAuthPresenter;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.ZhimaAuthView;

import java.util.Map;

/**
 * Real-name auth: sends name and ID number for Zhima certification and opens the returned certify
 * page outside the app; the result comes back to MainActivity through the i3qbike://auth link.
 * The Alipay button pays for the certification through the Alipay SDK.
 */
public class ZimaAuthActivity extends BaseMvpActivity<ZhimaAuthView, ZhimaAuthPresenter> implements ZhimaAuthView {
    private static final String TAG = "ZimaAuthActivity";
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Where the certify page sends the user back to.
     */
    private static final String RETURN_URL = "i3qbike://auth";
    /**
     * Channel asked of payCertify for the Alipay order string.
     */
    private static final int CHANNEL_ALIPAY = 1;

    private EditText et_name;
    private EditText et_idcard;

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_zimaauth;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("实名认证");
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
    }

    @Override
    public ZhimaAuthPresenter initPresenter() {
        return new ZhimaAuthPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_auth:
                if (TextUtils.isEmpty(et_name.getText())) {
                    ToastUtil.showShort(this, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_idcard.getText())) {
                    ToastUtil.showShort(this, "请输入身份证号");
                    return;
                }
                // I3QApi.zhimaCertify takes (phone, certName, certNo, returnUrl) in this order.
                presenter.zhimaCertify(User.getPhone(), et_name.getText().toString(),
                        et_idcard.getText().toString(), RETURN_URL);
                break;
            case R.id.btn_alipay_auth:
                presenter.payZhimaCertify(CHANNEL_ALIPAY);
                break;
        }
    }

    @Override
    public void sendZhimaAuth(Alipaybean alipaybean) {
        if (alipaybean.getCode() != 0 || TextUtils.isEmpty(alipaybean.getData())) {
            ToastUtil.showShort(this, alipaybean.getMsg());
            return;
        }
        // The certify page runs outside the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipaybean.getData()));
        startActivity(intent);
    }

    @Override
    public void sendPayZhimaAuth(final String orderInfo) {
        Log.i(TAG, "orderInfo:" + orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ZimaAuthActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i(TAG, result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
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
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            Log.i(TAG, payResult.toString());
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                AlertDialog.showDialog(ZimaAuthActivity.this, "支付成功");
            } else {
                AlertDialog.showDialog(ZimaAuthActivity.this, "支付失败");
            }
        }
    };
}
