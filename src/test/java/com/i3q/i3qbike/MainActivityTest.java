/*
 * Robolectric tests of MainActivity: the bound layout, dialogs shown again after a dismiss, and
 * the screen going back to scan mode after a logout during a ride. The ride test starts a rental
 * at the backend through Harness and closes it in finally, so later tests meet a free bike and no
 * open ride.
 */
package com.i3q.i3qbike;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.SettingActivity;
import com.i3q.i3qbike.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheMainScreenBound() {
        Harness.setPosition(30.2741, 120.1551);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no ride, the scan button shows and the lock panel stays hidden.
        assertNotNull(activity.findViewById(R.id.map));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_scan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_lock).getVisibility());
    }

    @Test
    public void dialogsWithTheirOwnViewShowAgainAfterADismiss() {
        Harness.setPosition(30.2741, 120.1551);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first run's ad, and a dialog with a view of its own
        Dialog ad = ShadowDialog.getLatestDialog();
        Dialog dialog = new BaseDialog.Builder(activity).setView(new TextView(activity)).create();
        dialog.show();
        // Each dialog is dismissed and shown again; both the app's own ad and the
        // BaseDialog.Builder dialog must be showing afterwards.
        for (Dialog shown : new Dialog[]{ad, dialog}) {
            shown.dismiss();
            shown.show();
            assertTrue(shown.isShowing());
        }
    }

    @Test
    public void loggingOutWhileRidingTakesTheMainScreenBackToScan() {
        String phone = "13900000701";
        Harness.rideElsewhere(phone, "3301000000100010");
        try {
            Harness.loggedIn(phone, true, false);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // scan is captured before logout, so the final check looks at the same view instance
            // the screen kept.
            View scan = main.get().findViewById(R.id.l_scan);
            // The lock panel turning visible shows the app picked up this phone's backend ride.
            Harness.waitFor(() -> main.get().findViewById(R.id.l_lock).getVisibility() == View.VISIBLE);

            // Pausing first makes the logout happen while MainActivity is in the background;
            // resume is where the screen must react to it.
            main.pause();
            Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
            main.resume();
            assertEquals(View.VISIBLE, scan.getVisibility());
        } finally {
            // Closes the ride even when an assertion fails, so bike 10 is free for other tests.
            Harness.returnElsewhere(phone);
        }
    }
}
