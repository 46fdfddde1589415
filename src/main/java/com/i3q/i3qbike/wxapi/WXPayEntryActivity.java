/*
 * Receives WeChat Pay's answer when the WeChat app opens this activity, turns pay responses into a
 * local broadcast and then closes. Both onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI from PayUtil, which calls back onReq or onResp on this handler. An intent the API does
 * not handle ends the activity at once.
 */
package com.i3q.i3qbike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.i3q.i3qbike.utils.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with the pay result. The result's errCode goes out as the local
 * broadcast "com.i3q.i3qbike.pay.finish" (int extra "errCode") and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent uses this field without a check; it only arrives for an activity that
        // already ran onCreate, so api is set by then.
        api = PayUtil.getWxAPI(this);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery, so later reads see this
        // intent rather than the first one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        // Only pay responses are broadcast; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("com.i3q.i3qbike.pay.finish");
            intent.putExtra("errCode", resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // finish runs for every response, so the activity does not stay on screen after WeChat
        // answers.
        finish();
    }
}
