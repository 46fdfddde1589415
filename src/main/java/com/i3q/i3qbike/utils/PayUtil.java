package com.i3q.i3qbike.utils;

import android.content.Context;

import com.i3q.i3qbike.bean.WXDepositBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat open API for paying and sharing.
 */
public class PayUtil {

    /** 微信的APPID, the same as RechargeActivity's. */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * The WeChat API, registered with the app id.
     */
    public static IWXAPI getWxAPI(Context context) {
        // Each call makes and registers a new API object. true asks the SDK to check the app
        // signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
        api.registerApp(WEIXIN_APP_ID);
        return api;
    }

    /**
     * The pay request for the order that the backend prepared.
     */
    public static PayReq createWxPayData(WXDepositBean bean) {
        // Every field is copied unchanged because the backend signed them, and getData() must not
        // be null.
        PayReq req = new PayReq();
        req.appId = bean.getData().getAppid();
        req.partnerId = bean.getData().getPartnerid();
        req.prepayId = bean.getData().getPrepayid();
        // This is a fixed value for WeChat app pay and is not taken from the order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getData().getNoncestr();
        req.timeStamp = bean.getData().getTimestamp();
        req.sign = bean.getData().getSign();
        return req;
    }
}
