/*
 * Turns either of two share broadcasts into a WeChat webpage share: the action picks chat or
 * timeline, and the link, title and text are whatever the setters last stored on this receiver
 * object. The setters have to run before the broadcast arrives, because onReceive reads the fields
 * only at that moment.
 */
package com.i3q.i3qbike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.i3q.i3qbike.utils.PayUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares the page set through setUrl/setTitle/setContent to WeChat: "com.i3q.i3qbike.share.wx.session"
 * to a chat, "com.i3q.i3qbike.share.wx.line" to the moments timeline.
 */
public class WxShareReceiver extends BroadcastReceiver {

    private static final String TAG = "WxShareReceiver";
    private static final String ACTION_SESSION = "com.i3q.i3qbike.share.wx.session";
    private static final String ACTION_LINE = "com.i3q.i3qbike.share.wx.line";

    /**
     * Kept across broadcasts, so each share reuses the latest values; a field never set goes to
     * WeChat as null.
     */
    private String url;
    private String title;
    private String content;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Set only by the two branches below; any other action returns before a request is built.
        int scene;
        if (ACTION_SESSION.equals(action)) {
            scene = SendMessageToWX.Req.WXSceneSession;
        } else if (ACTION_LINE.equals(action)) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A fresh, registered API object is made for each share; the boolean it returns is only
        // logged, with no retry or message to the user.
        boolean sent = PayUtil.getWxAPI(context).sendReq(req);
        Log.i(TAG, "share " + url + " scene " + scene + " sent:" + sent);
    }
}
