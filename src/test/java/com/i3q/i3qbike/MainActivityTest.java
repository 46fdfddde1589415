package com.i3q.i3qbike;

import android.view.View;

import com.i3q.i3qbike.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
