package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.ZhimaAuthPresenter;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.ZhimaAuthView;

/**
 * Real-name auth: sends name and ID number for Zhima certification and opens the returned certify
 * page outside the app; the result comes back to MainActivity through the i3qbike://auth link.
 * The Alipay button asks for an Alipay certification, whose page opens the same way.
 */
public class ZimaAuthActivity extends BaseMvpActivity<ZhimaAuthView, ZhimaAuthPresenter> implements ZhimaAuthView {
    private static final String TAG = "ZimaAuthActivity";
    /**
     * Where the certify page sends the user back to.
     */
    private static final String RETURN_URL = "i3qbike://auth";
    /**
     * Channel asked of payCertify for the Alipay certification.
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

    /**
     * payCertify answers its JSON unparsed; its data is the Alipay certify page, opened like the
     * Zhima one, and the result comes back through the link with authId.
     */
    @Override
    public void sendPayZhimaAuth(String response) {
        Log.i(TAG, "payCertify:" + response);
        sendZhimaAuth(new Gson().fromJson(response, Alipaybean.class));
    }
}
