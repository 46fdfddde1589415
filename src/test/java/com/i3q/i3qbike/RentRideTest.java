/*
 * Drives whole rentals on MainActivity under Robolectric, with BikeLock objects playing the
 * Bluetooth locks and Harness providing the backend and position. Each test adds its locks, logs a
 * user in and builds the main screen through start(), then feeds it user actions. scan() injects a
 * decoded QR result into the scan screen and returns its result to MainActivity, type() enters a
 * bike number on the keypad popup, and dialogText() and confirm() read and accept the app's
 * dialogs. until() moves the main looper clock between checks, so timers and delayed handshakes
 * run. A return ends in settlement(), which opens the started settlement screen and reads its
 * cost.
 */
package com.i3q.i3qbike;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.i3q.i3qbike.activity.InputBikeActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyScanActivity;
import com.i3q.i3qbike.activity.SettlementActivity;
import com.i3q.i3qbike.activity.SettlementPointActivity;
import com.i3q.i3qbike.bean.MyConst;
import com.i3q.i3qbike.network.I3QApi;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import bikelock.BikeLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Renting, riding and returning a bike from MainActivity, with the backend and lock
 * stand-ins: QR scan and typed number, the lock and server handshakes, unlock, position reports,
 * temporary park and its unlock, return at a station or by the need-fee button, settlement by
 * money or points, and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RentRideTest {

    /**
     * Kept so a test can pause and resume the main screen as Android does when another screen
     * closes over it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The scan request intent, kept so the scan screen's result goes back against it.
     */
    private Intent requested;

    @Before
    public void setUp() {
        // Location and camera granted and Bluetooth on, so the main screen and the scanner can use
        // them.
        Harness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Harness.setPosition(30.2741, 120.1644);
        // the app-wide location client of an earlier test's application goes; MainActivity makes a new one
        Harness.dropLocationClient();
    }

    @After
    public void tearDown() {
        // Removes the locks the test added so the next test starts with none.
        BikeLock.clear();
    }

    private void start(String phone) {
        Harness.loggedIn(phone, true, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Runs the main looper with its clock moving on, until the condition holds. */
    private static void until(Callable<Boolean> condition) {
        // Each try first moves the main looper clock on 50 ms and runs what becomes due, so
        // delayed messages and timers in the app fire while waiting.
        Harness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The user taps the scan button: the scan screen MainActivity opened for its result. */
    private ActivityController<MyScanActivity> openScanner() {
        main.findViewById(R.id.l_scan).performClick();
        // The scanner is started for a result; its request intent is kept in requested for scan().
        requested = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyScanActivity.class.getName(), requested.getComponent().getClassName());
        return Robolectric.buildActivity(MyScanActivity.class, requested).setup();
    }

    /** The camera reads the QR code text; the scan screen's answer goes back to MainActivity. */
    private void scan(String text) throws Exception {
        ActivityController<MyScanActivity> scanner = openScanner();
        BarcodeView view = ((DecoratedBarcodeView) scanner.get().findViewById(R.id.barcode_scanner)).getBarcodeView();
        // BarcodeView's private resultHandler receives decoder results; sending it
        // zxing_decode_succeeded with a QR result makes the scanner act as if the camera had read
        // the text.
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        Message.obtain((Handler) field.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // The scan screen finishes once it has set its result.
        until(scanner.get()::isFinishing);
        // Taken through pause, stop and destroy before its result is delivered, in the order
        // Android would use when returning.
        scanner.pause().stop().destroy();
        shadowOf(main).receiveResult(requested, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
    }

    /** From the scan screen to the number keypad, where the user types a bike number and confirms. */
    private ActivityController<InputBikeActivity> type(String number) {
        ActivityController<MyScanActivity> scanner = openScanner();
        // The input button starts the number keypad screen; the scanner is destroyed before that
        // screen is built.
        scanner.get().findViewById(R.id.btn_input).performClick();
        scanner.pause().stop().destroy();
        ActivityController<InputBikeActivity> input = Robolectric.buildActivity(InputBikeActivity.class,
                shadowOf(scanner.get()).getNextStartedActivity()).setup();
        // The keypad is a popup window shown after the screen starts; idling lets it show before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : number.toCharArray()) {
            // Each digit's key is found by resource name, e.g. '4' gives btn_4.
            keypad.findViewById(main.getResources().getIdentifier("btn_" + digit, "id", main.getPackageName())).performClick();
        }
        // Confirms the number; the caller waits for the input screen to finish.
        keypad.findViewById(R.id.btn_usebike).performClick();
        return input;
    }

    private boolean riding() {
        // The lock button is shown only while a ride is on.
        return main.findViewById(R.id.l_lock).getVisibility() == View.VISIBLE;
    }

    /** The message of the dialog on top, or null when a loading dialog or none is showing. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A loading dialog has no Dialog_text view, so it reads as null, like no dialog at all.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.Dialog_text);
        return text == null ? null : text.getText().toString();
    }

    private static void confirm() {
        // Taps OK on the latest dialog; there must be one.
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_BtnOk).performClick();
    }

    /** The settlement screen MainActivity opened, shown; returns the cost text. */
    private String settlement(Class<? extends Activity> screen) {
        // Waits without taking the intent, then takes it on the next line, so the check sees the
        // first screen started.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        String cost = Harness.text(shown, R.id.tv_cost);
        // Going back to the map must close the settlement screen.
        shown.findViewById(R.id.btn_back_map).performClick();
        assertTrue(shown.isFinishing());
        return cost;
    }

    @Test
    public void rentsByQrRidesReportsAndReturnsAtAStation() throws Exception {
        BikeLock lock = BikeLock.add("C8:FD:19:A0:00:01", "3301000000100001", 1, 1, 1, BikeLock.STATE_FREE);
        String phone = Harness.user("13900000602", true, true);
        start(phone);
        // The bike number is read from the b parameter of the QR url.
        scan("https://bike.example/b?b=3301000000100001");
        until(this::riding);
        assertEquals(BikeLock.STATE_BORROWED, lock.getState());
        // The screen shows the last ten digits: 3301000000100001 gives 0000100001.
        assertEquals("0000100001", Harness.text(main, R.id.tv_usingBike));
        // The riding view is rebuilt and must show the bike number again from the ride state.
        Harness.remakeFragmentView(main, R.id.riding_view);
        assertEquals("0000100001", Harness.text(main, R.id.tv_usingBike));

        // one position report while riding reaches the backend
        Harness.setPosition(30.2750, 120.1650);
        // Moving the clock MyConst.request seconds lets a report run at the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MyConst.request));
        until(() -> I3QApi.instance().getRidingMode(phone).toBlocking().first().getData().getUseDistance() > 0);
        // Matches the straight-line distance between the two positions: 0.0009° of latitude is
        // about 100 m and 0.0006° of longitude at 30.27° north about 58 m, about 115 m together.
        assertEquals("115", Harness.text(main, R.id.tv_distance));

        // Cleared so settlement() finds the screen started by this return and nothing earlier.
        shadowOf(main).clearNextStartedActivities();
        // Docking with the same three values given at add ends the ride at its station.
        lock.dock(1, 1, 1);
        assertEquals("1.0元", settlement(SettlementActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_scan).getVisibility());
        assertEquals(BikeLock.STATE_FREE, lock.getState());
    }

    @Test
    public void rentsByTypedNumberParksUnlocksAndSettlesByTheNeedFeeButton() throws Exception {
        BikeLock lock = BikeLock.add("C8:FD:19:A0:00:04", "3301000000100004", 2, 1, 1, BikeLock.STATE_FREE);
        start(Harness.user("13900000601", true, false));
        ActivityController<InputBikeActivity> input = type("0000100004");
        until(input.get()::isFinishing);
        input.pause().stop().destroy();
        // Main is paused and resumed, as when the input screen closes over it; the ride shows
        // after that.
        controller.pause().resume();
        until(this::riding);

        // Locking away from a station must count as a temporary park, announced by the
        // linshitingche dialog.
        lock.lockOutside();
        until(() -> main.getString(R.string.linshitingche).equals(dialogText()));
        confirm();
        main.findViewById(R.id.l_lock).performClick();
        // Tapping the lock during a park asks to unlock it; confirming frees the lock for riding
        // again.
        until(() -> "是否临时停车开锁？".equals(dialogText()));
        confirm();
        until(() -> lock.getState() == BikeLock.STATE_BORROWED);

        // Bluetooth off while the bike is docked: the lock's return frame never arrives
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is turned off and the state change broadcast, so the app sees Bluetooth go
        // off and the lock disconnects.
        shadowOf(adapter).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        until(() -> !lock.isConnected());
        lock.dock(2, 1, 1);
        shadowOf(main).clearNextStartedActivities();
        // The need-fee button ends the ride without the lock's return frame.
        main.findViewById(R.id.tv_nodefee).performClick();
        confirm();  // Bluetooth is off: the app turns it on, the user taps again
        until(adapter::isEnabled);
        main.findViewById(R.id.tv_nodefee).performClick();
        confirm();
        // This user settles by points, one point for the ride, on the points settlement screen.
        assertEquals("1积分", settlement(SettlementPointActivity.class));
    }

    @Test
    public void refusesUnknownBikesBorrowedBikesAndCodesWithoutABike() throws Exception {
        // A lock already in the borrowed state.
        BikeLock.add("C8:FD:19:A0:00:02", "3301000000100002", 1, 2, 1, BikeLock.STATE_BORROWED);
        start("13800000001");
        // A number no lock has must be refused with the unknown-bike dialog.
        scan("https://bike.example/b?b=3301000000199999");
        until(() -> "车辆不存在，请核对车辆编号".equals(dialogText()));
        confirm();
        // A url without the b parameter is refused by toast, checked at once with no wait.
        scan("https://bike.example/bike");
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        scan("https://bike.example/b?b=3301000000100002");
        until(() -> "车辆已借出".equals(dialogText()));
        confirm();
        // A typed unknown number is refused by toast rather than by dialog.
        type("0000199999");
        until(() -> "车辆不存在，请核对车辆编号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
