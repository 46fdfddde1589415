package com.i3q.i3qbike.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.i3q.i3qbike.activity.VFcodeActivity;
import com.i3q.i3qbike.bean.RequestCode;
import com.i3q.i3qbike.bean.User;

/**
 * Shortcuts for opening screens.
 */
public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, int requestCode) {
        // The result comes back to the activity's onActivityResult under this requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * The bundle's values become the intent's extras.
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens cls for a logged-in user. A logged-out user gets the login screen instead, with request
     * code RequestCode.RE_LOGIN (the caller's onActivityResult sees the login; MainActivity reloads the riding state).
     */
    public static void startActivityLogined(Activity activity, Class<?> cls) {
        // The login state is read at the moment of the call.
        if (User.isLogin()) {
            startActivity(activity, cls);
        } else {
            // cls is not opened after login, so the caller has to open it again from
            // onActivityResult.
            startActivity(activity, VFcodeActivity.class, RequestCode.RE_LOGIN);
        }
    }
}
