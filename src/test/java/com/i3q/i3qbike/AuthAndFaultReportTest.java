package com.i3q.i3qbike;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.i3q.i3qbike.activity.FaultReportingActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyScanActivity;
import com.i3q.i3qbike.activity.VFcodeActivity;
import com.i3q.i3qbike.activity.ZimaAuthActivity;
import com.i3q.i3qbike.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.i3q.i3qbike.Harness.BACKEND;
import static com.i3q.i3qbike.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Zhima real-name auth with its deep-link result, and the fault report. */
@RunWith(RobolectricTestRunner.class)
public class AuthAndFaultReportTest {

    /**
     * Polls the shadow activity until it records a started intent. The one-element array lets the
     * lambda store what it found, because a lambda cannot assign a local. getNextStartedActivity
     * consumes the entry, so each call returns the next start in order.
     */
    private static Intent next(Activity activity) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * Reads the message of the most recent dialog; it throws if no dialog has been shown or that
     * dialog has no Dialog_text view.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_text)).getText().toString();
    }

    /** A tap, then the time the app's double-tap filters wait for. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The certification result arrives as Android delivers the link: a new MainActivity with it. */
    private static void deepLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Fails early if the manifest no longer routes this link to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // setup runs the whole create, start and resume lifecycle on a new MainActivity built with
        // this intent.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void zhimaAuthFromTheScanButtonComesBackThroughTheDeepLink() {
        // The phone is registered at the backend uncertified and without a deposit, and the app's
        // User state matches that, so tapping scan shows the dialog whose layout_zmxy entry leads
        // to certification.
        String phone = "13900000011";
        Harness.setPosition(30.2741, 120.1551);
        Harness.user(phone, false, false);
        Harness.loggedIn(phone, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.l_scan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_zmxy).performClick();
        ZimaAuthActivity auth = Robolectric.buildActivity(ZimaAuthActivity.class, next(main)).setup().get();
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_idcard)).setText("33010219900101123X");
        // The first certify call fails, so the test waits for the error toast and then checks that
        // a second tap still goes through.
        BACKEND.failNext("zhimaCertify");
        auth.findViewById(R.id.btn_auth).performClick();
        waitFor(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        auth.findViewById(R.id.btn_auth).performClick();
        // The certify page opens as an ACTION_VIEW intent; passCertify takes that page's URL and
        // returns the link the app gets back.
        Intent page = next(auth);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String link = BACKEND.passCertify(page.getDataString());
        assertTrue(link, link.startsWith("i3qbike://auth?biz_content="));
        deepLink(link);
        // User.isAuth turning true shows the app applied the result; the dialog text and the
        // finishing auth screen show that both screens reacted.
        waitFor(User::isAuth);
        assertEquals("实名认证成功", dialogText());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void alipayCertifyOpensItsPageAndComesBackWithTheAuthId() {
        String phone = "13900000012";
        Harness.setPosition(30.2741, 120.1551);
        Harness.user(phone, false, false);
        Harness.loggedIn(phone, false, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        ZimaAuthActivity auth = Robolectric.buildActivity(ZimaAuthActivity.class).setup().get();
        // Same failure-then-retry pattern as the Zhima flow, this time on the payCertify call.
        BACKEND.failNext("payCertify");
        auth.findViewById(R.id.btn_alipay_auth).performClick();
        waitFor(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        auth.findViewById(R.id.btn_alipay_auth).performClick();
        String link = BACKEND.passCertify(next(auth).getDataString());
        // This flow's link carries authId rather than biz_content, so both query forms of the
        // return link are covered.
        assertTrue(link, link.startsWith("i3qbike://auth?authId="));
        deepLink(link);
        waitFor(User::isAuth);
    }

    @Test
    public void aCertifyResultTheBackendDoesNotKnowShowsItsMessage() {
        Harness.setPosition(30.2741, 120.1551);
        Harness.loggedIn("13800000002", false, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // One link of each form, with ids the backend never issued; both must end in the backend's
        // not-found message and leave the user uncertified.
        for (String link : new String[]{"i3qbike://auth?biz_content=%7B%22biz_no%22%3A%22ZM0%22%7D",
                "i3qbike://auth?authId=AC0"}) {
            // Resetting means the wait matches only a dialog shown for this link, not the previous
            // iteration's dialog.
            ShadowDialog.reset();
            deepLink(link);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && "认证记录不存在".equals(dialogText()));
        }
        assertFalse(User.isAuth());
    }

    @Test
    public void faultReportFromTheRepairButtonWithAScannedNumber() throws Exception {
        // The geocoder yields only an address line, which the report later sends as its address.
        Harness.geocodes(null, "杭州市下城区武林广场1号");
        Harness.grant(Manifest.permission.CAMERA);
        // The shared location client outlives a test; a fresh one asks this test's geocoder.
        Harness.dropLocationClient();
        Harness.setPosition(30.2741, 120.1551);
        Harness.loggedIn("13800000003", true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The report takes its position from the main screen, so the test waits for one; the lat
        // and lng checked at the end come from setPosition.
        waitFor(() -> main.positionEntity != null);
        main.findViewById(R.id.im_repair).performClick();
        FaultReportingActivity report = Robolectric.buildActivity(FaultReportingActivity.class, next(main)).setup().get();
        // The final check expects types 0,2 for the first and third fault boxes.
        tap(report, R.id.cb_fault1);
        tap(report, R.id.cb_fault3);
        ((EditText) report.findViewById(R.id.et_content)).setText("车铃坏了");
        // Tapping the bike code field starts the scanner for a result, with request code 9.
        tap(report, R.id.tv_bike_code);
        ShadowActivity.IntentForResult scan = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MyScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(9, scan.requestCode);
        // What the scan screen answers for a bike's QR code (bike 8 is faulty already in the seed).
        shadowOf(report).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "3301000000100008").putExtra("key", "b"));
        // The backend keeps reports from earlier tests, so the size taken before submitting picks
        // out this test's report.
        int before = BACKEND.faultReports().size();
        tap(report, R.id.bt_submit);
        waitFor(report::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = BACKEND.faultReports().get(before);
        // The sent fields are joined with spaces so that one assertion covers the bike, types,
        // description, position and address.
        assertEquals("3301000000100008 0,2 车铃坏了 30.2741 120.1551 杭州市下城区武林广场1号",
                sent.get("bike") + " " + sent.get("types") + " " + sent.get("description") + " "
                        + sent.get("lat") + " " + sent.get("lng") + " " + sent.get("address"));
    }

    @Test
    public void faultReportChecksAnswerBeforeSending() {
        // The double-tap filter keeps the last tap's time, which another test's clock may have set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // While logged out, submitting leads to the login screen before any field is checked.
        User.setIsLogin(false);
        FaultReportingActivity report = Robolectric.buildActivity(FaultReportingActivity.class).setup().get();
        tap(report, R.id.bt_submit);
        assertEquals(VFcodeActivity.class.getName(), next(report).getComponent().getClassName());
        // Once logged in, an empty bike number is the first field rejected.
        Harness.loggedIn("13800000003", true, false);
        tap(report, R.id.bt_submit);
        assertEquals("请输入车辆编号", ShadowToast.getTextOfLatestToast());
        // A number MainActivity hands on from the ride.
        report = Robolectric.buildActivity(FaultReportingActivity.class,
                new Intent().putExtra("bikeNumber", "100008")).setup().get();
        // With a number but no fault type ticked, the type check fires next.
        tap(report, R.id.bt_submit);
        assertEquals("请勾选故障类型", ShadowToast.getTextOfLatestToast());
        // With a type ticked, the handed-on number itself is refused, so nothing is sent and the
        // screen stays open.
        tap(report, R.id.cb_fault2);
        tap(report, R.id.bt_submit);
        assertEquals("请输入正确车辆编号", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }
}
