/*
 * Delivers JPush custom messages to a running MainActivity and checks what the app opens for each.
 * A return or station-return message with a bill opens the points settlement screen showing that
 * bill, a borrow message brings back the riding view, and a webpage message opens the web screen
 * with its title and url. Rides are started and ended through the backend by Harness, so the app
 * learns of them only from the pushed messages. The same webpage broadcast sent from another
 * package must open nothing.
 */
package com.i3q.i3qbike;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.i3q.i3qbike.activity.BaseWebViewActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.SettlementPointActivity;
import com.i3q.i3qbike.bean.ReturnBikeBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom messages pushed through JPush while the main screen runs. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final String PHONE = "13911110002";
    private static final String BIKE = "3301000000100011";

    /**
     * Ends any ride the phone still has after each test, so a failing test leaves no open ride for
     * the next one.
     */
    @After
    public void dockTheBike() {
        Harness.returnElsewhere(PHONE);
    }

    private static MainActivity mainScreen() {
        Harness.setPosition(30.2741, 120.1551);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * deliverCustomMessage must report the message as delivered; the title is empty and the extras
     * carry the JSON the app reads.
     */
    private static void push(String alias, String extras) {
        assertTrue(JPushInterface.deliverCustomMessage(alias, "", extras));
    }

    /** Waits for the screen the app opens next and returns its intent. */
    private static Intent opened(Class<?> screen) {
        // Drains the application's queue of started activities, dropping any other screen, until
        // one of the asked class appears; the array carries the match out of the lambda. Screens
        // dropped on the way are lost to later checks.
        Intent[] next = new Intent[1];
        Harness.waitFor(() -> {
            while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next[0].getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static void settles(JSONObject bill) throws Exception {
        ReturnBikeBean.DataBean shown = (ReturnBikeBean.DataBean) opened(SettlementPointActivity.class)
                .getSerializableExtra("returnBikeBean");
        // The settlement screen must show the same return time as the bill the backend produced.
        assertEquals(bill.getString("rTime"), shown.getrTime());
    }

    @Test
    public void rideMessagesSwitchBetweenRidingAndSettlement() throws Exception {
        // The ride starts before the main screen is built, so the screen opens in its riding
        // state.
        Harness.rideElsewhere(PHONE, BIKE);
        Harness.loggedIn(PHONE, true, false);
        MainActivity main = mainScreen();
        View lock = main.findViewById(R.id.l_lock);
        Harness.waitFor(() -> lock.getVisibility() == View.VISIBLE);

        // The bill is the backend's answer to the return; the push carries it as data.
        JSONObject bill = Harness.returnElsewhere(PHONE);
        push(PHONE, new JSONObject().put("type", "return").put("data", bill).toString());
        settles(bill);
        // After settling, the main screen is back to its scan button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_scan).getVisibility());

        Harness.rideElsewhere(PHONE, BIKE);
        // A borrow message without data must still bring back the riding view.
        push(PHONE, "{\"type\":\"borrow\"}");
        Harness.waitFor(() -> lock.getVisibility() == View.VISIBLE);

        bill = Harness.returnElsewhere(PHONE);
        // A station return settles the same way as a plain return.
        push(PHONE, new JSONObject().put("type", "stationReturn").put("data", bill).toString());
        settles(bill);
    }

    @Test
    public void webpageMessageOpensThePage() throws Exception {
        mainScreen();
        String url = Harness.BACKEND.url() + "/h5/news.html";
        push(null, "{\"type\":\"webpage\",\"data\":{\"title\":\"骑行周报\",\"url\":\"" + url + "\"}}");
        Intent page = opened(BaseWebViewActivity.class);
        assertEquals("骑行周报", page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));

        // the same message sent by another app on the device, which lacks the app's push permission
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // Same action and extras as the app's own push broadcast; the app's receiver must ignore a
        // sender without its push permission.
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0).sendBroadcast(
                new Intent("com.hompe.Mypush").putExtra("extras", "{\"type\":\"webpage\",\"data\":{\"title\":\"x\",\"url\":\"" + url + "\"}}"));
        // Delivers the broadcast before checking that no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
