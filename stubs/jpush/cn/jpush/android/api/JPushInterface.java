/*
 * Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (JPush push service
 * client), which is not served: it keeps the state the app sets (debug mode, init, alias) and,
 * in place of the push service, delivers custom messages to this device with
 * deliverCustomMessage, as the JPush SDK hands them to the app: the broadcast
 * ACTION_MESSAGE_RECEIVED with the app's package as category, the message under EXTRA_MESSAGE and
 * its JSON extras under EXTRA_EXTRA. The action and extra names are JPush's own. Android hands
 * that broadcast only to receivers whose filter holds the category; Robolectric matches broadcasts
 * by action alone, so the intent is handed here to the receivers that the package manager resolves
 * for it (with the category), each on the main thread, as Android runs a manifest receiver.
 */
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context appContext;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init " + appContext.getPackageName());
        }
    }

    /**
     * Sets this device's alias; messages pushed to the alias reach it.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        // This takes effect at once and reports nothing back. The JPush SDK sets an alias
        // asynchronously and reports the result to the app's JPushMessageReceiver.
        JPushInterface.alias = alias;
        if (debugMode) {
            Log.d(TAG, "setAlias sequence " + sequence + ": " + alias);
        }
    }

    /**
     * The alias last set on this device, null when none was set.
     */
    public static String getDeviceAlias() {
        return alias;
    }

    /**
     * Delivers a custom message to this device, as the push service does for a message pushed to
     * every device (alias null) or to this device's alias. Nothing is delivered when init has not
     * run or the alias is another device's.
     *
     * @param alias   the alias the message is pushed to, or null for every device
     * @param message the message text
     * @param extras  the message's extras, a JSON object text
     * @return whether the message was delivered
     */
    public static synchronized boolean deliverCustomMessage(String alias, String message, String extras) {
        if (appContext == null) {
            Log.w(TAG, "not initialised, message dropped");
            return false;
        }
        if (alias != null && !alias.equals(JPushInterface.alias)) {
            Log.w(TAG, "message for alias " + alias + " does not reach this device");
            return false;
        }
        final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        for (final ResolveInfo receiver : appContext.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
                                .onReceive(appContext, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return true;
    }
}
