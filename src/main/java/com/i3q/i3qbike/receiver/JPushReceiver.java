package com.i3q.i3qbike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush custom messages and hands each on to the app as the broadcast "com.hompe.Mypush",
 * the message's JSON extras (e.g. {"type":"borrow"}, {"type":"return","data":{...}}) under
 * "extras". MainActivity acts on it.
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only custom messages are forwarded. Notifications and other JPush actions are ignored,
        // and so are intents with no extras.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || bundle == null) {
            return;
        }
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i(TAG, "custom message:" + bundle.getString(JPushInterface.EXTRA_MESSAGE) + " extras:" + extras);
        Intent push = new Intent("com.hompe.Mypush");
        // Limiting the broadcast to this package keeps the push extras from reaching other apps'
        // receivers.
        push.setPackage(context.getPackageName());
        // This is null when the message had no extras, and the receiver then reads a null string.
        push.putExtra("extras", extras);
        context.sendBroadcast(push);
    }
}
