package com.i3q.i3qbike;

import android.view.View;

import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheMainScreenBound() {
        Harness.setPosition(30.2741, 120.1551);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.map));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_scan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_lock).getVisibility());
    }

    @Test
    public void loggingOutWhileRidingTakesTheMainScreenBackToScan() {
        String phone = "13900000701";
        Harness.rideElsewhere(phone, "3301000000100010");
        try {
            Harness.loggedIn(phone, true, false);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View scan = main.get().findViewById(R.id.l_scan);
            Harness.waitFor(() -> main.get().findViewById(R.id.l_lock).getVisibility() == View.VISIBLE);

            main.pause();
            Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
            main.resume();
            assertEquals(View.VISIBLE, scan.getVisibility());
        } finally {
            Harness.returnElsewhere(phone);
        }
    }
}
