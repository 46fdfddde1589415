/*
 * Drives the person menu screens under Robolectric against the backend reached through Harness. It
 * covers the user center and nickname change, the trip list with its refresh, load-more and track
 * map, points and their details, settings and logout, the web pages, the customer call dialog and
 * WeChat sharing. Tests move between screens with open(), which clicks a view, takes the intent
 * the click started and builds the activity it names, so a click that starts another screen fails
 * at once. Tests needing a ridden account call rider(), which makes the ride only once and returns
 * the wallet JSON the screens are compared to. Screens that load from the backend are checked only
 * after Harness.waitFor sees the expected state.
 */
package com.i3q.i3qbike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.i3q.i3qbike.activity.AboutActivity;
import com.i3q.i3qbike.activity.BaseWebViewActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyPointActivity;
import com.i3q.i3qbike.activity.MyPointDetailActivity;
import com.i3q.i3qbike.activity.MyScheduleActivity;
import com.i3q.i3qbike.activity.NickNameActivity;
import com.i3q.i3qbike.activity.PersonActivity;
import com.i3q.i3qbike.activity.ReturnBikeTipActivity;
import com.i3q.i3qbike.activity.SettingActivity;
import com.i3q.i3qbike.activity.TrackPointsActivity;
import com.i3q.i3qbike.activity.UserCenterActivity;
import com.i3q.i3qbike.activity.UserGuideActivity;
import com.i3q.i3qbike.activity.VFcodeActivity;
import com.i3q.i3qbike.base.NavtiveMethod;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.network.I3QApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.i3q.i3qbike.Harness.BACKEND;
import static com.i3q.i3qbike.Harness.text;
import static com.i3q.i3qbike.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its own screens with setup(); what carries from one call to the next is the
 * backend's data for RIDER, the logged-in user and the ridden flag.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonMenuTest {

    /** A user of these tests alone, with one finished ride paid with points. */
    private static final String RIDER = "13900000101";
    /**
     * Set once rider() has made the ride, so later calls skip it while the flag stays set; rider()
     * reads and writes it under the class lock.
     */
    private static boolean ridden;

    @Test
    public void userCenterShowsTheUserAndChangesTheNickname() throws Exception {
        // The wallet's data object is the reference for the numbers the user center shows.
        JSONObject w = rider().getJSONObject("data");
        UserCenterActivity center = open(person(), R.id.iv_avatar, UserCenterActivity.class);
        waitFor(() -> text(center, R.id.tv_nickname).length() > 0);
        assertEquals(w.getString("name"), text(center, R.id.tv_nickname));
        // The phone is shown masked: of 13900000101 the first three digits 139 and the last four
        // 0101 stay, and the middle four become stars.
        assertEquals("139****0101", text(center, R.id.tv_phone));
        assertEquals("已实名认证", text(center, R.id.tv_ident));
        assertEquals("*五", text(center, R.id.tv_name));
        // Values are compared as Java prints them, so the screen must show the int and double
        // fields unformatted, e.g. a carbon of 2.0 as "2.0".
        assertEquals(w.getInt("points") + "", text(center, R.id.tv_points));
        assertEquals(w.getDouble("carbon") + "", text(center, R.id.tv_carbon));
        assertEquals(w.getDouble("kLost") + "", text(center, R.id.tv_kLost));

        NickNameActivity nick = open(center, R.id.rl_nick, NickNameActivity.class);
        String name = "骑手小王";
        ((EditText) nick.findViewById(R.id.txt_nickname)).setText(name);
        nick.findViewById(R.id.btn_usebike).performClick();
        // The nickname screen finishes only after the change succeeded; the new name is then
        // checked both in the app's User and in the backend's own wallet record.
        waitFor(nick::isFinishing);
        assertEquals(name, User.getNickName());
        assertEquals(name, Harness.post("getWallet", "phone", RIDER).getJSONObject("data").getString("name"));

        // a name the backend refuses: the message stays until it is dismissed
        NickNameActivity refused = open(center, R.id.rl_nick, NickNameActivity.class);
        ((EditText) refused.findViewById(R.id.txt_nickname)).setText("一二三四五六七八九十一二三四五六七");
        refused.findViewById(R.id.btn_usebike).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("修改昵称失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_text)).getText().toString());
        // The screen stays open while the dialog shows and finishes only once OK is tapped.
        assertFalse(refused.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_BtnOk).performClick();
        waitFor(refused::isFinishing);

        // a user the backend doesn't know is sent to the login; leaving it leaves the user center
        Harness.loggedIn("13900000199", false, false);
        UserCenterActivity unknown = open(person(), R.id.iv_avatar, UserCenterActivity.class);
        // The one-element array lets the lambda store what it found; assigning inside the
        // condition keeps the intent that ended the wait, since getNextStartedActivityForResult
        // takes it off the queue.
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (login[0] = shadowOf(unknown).getNextStartedActivityForResult()) != null);
        assertEquals(VFcodeActivity.class.getName(), login[0].intent.getComponent().getClassName());
        // Answers the login request as if the user backed out, which must make the user center
        // finish too.
        shadowOf(unknown).receiveResult(login[0].intent, Activity.RESULT_CANCELED, null);
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void tripsRefreshEndWithNoMoreAndOpenTheirTrack() throws Exception {
        rider();
        MyScheduleActivity trips = open(person(), R.id.ll_nav_trip, MyScheduleActivity.class);
        RecyclerView rv = (RecyclerView) trips.findViewById(R.id.rv);
        // One row: the single ride made by rider().
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) trips.findViewById(R.id.swipe_refresh_widget);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Checked right after onRefresh returns: the list is hidden while the reload runs and
        // shown again when it ends.
        assertEquals(View.INVISIBLE, rv.getVisibility());
        waitFor(() -> rv.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        assertEquals(1, rv.getAdapter().getItemCount());

        // Runs the main-looper work due within 100 ms so the list has laid out its row before it
        // is dragged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Dragging past the only row asks for the next page, which the backend answers with
        // nothing more.
        drag(rv);
        waitFor(() -> "没有更多行程记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rv.getAdapter().getItemCount());

        // a refresh the server fails shows the list again and stops the spinner
        BACKEND.failNext("getBikeUsageRecordPage");
        // Turned on by hand this time so the test sees the failure path turn the spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> rv.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        // a load-more the server fails asks for the same page next time; scrolling again while it
        // is pending asks for nothing more
        BACKEND.failNext("getBikeUsageRecordPage");
        // Trace: page is 0 after the refresh; the first drag moves it to 1 and sends the request
        // that will fail; the second drag, while that is pending, leaves it at 1 instead of 2; the
        // failure puts it back to 0, so the next load-more asks for page 1 again.
        drag(rv);
        drag(rv);
        assertEquals(1, (int) ReflectionHelpers.getField(trips, "page"));
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, (int) ReflectionHelpers.getField(trips, "page"));

        // The row shows the last ten digits of the bike number used in rider(): 3301000000100012
        // gives 0000100012.
        View row = rv.getChildAt(0);
        assertEquals("0000100012", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
        row.performClick();
        // The row click started TrackPointsActivity; building it from that intent carries the ride
        // record over as Android would.
        Intent intent = shadowOf(trips).getNextStartedActivity();
        TrackPointsActivity track = Robolectric.buildActivity(TrackPointsActivity.class, intent).setup().get();
        assertEquals("0000100012", text(track, R.id.tv_usingBike));
        assertEquals(((TextView) row.findViewById(R.id.tv_time)).getText().toString(), text(track, R.id.tv_btime));
        // The 1200 m passed as useDistance when rider() returned the bike.
        assertEquals("1200", text(track, R.id.tv_distance));
        assertEquals("0", text(track, R.id.usetime));
        // One polyline, drawn from the ride's track points once they arrive.
        waitFor(() -> ((MapView) track.findViewById(R.id.map)).getMap().getPolylines().size() == 1);

        // a ride the backend has no points for: the screen shows no track, and getPoints throws
        // nothing (the presenter would log what it throws)
        Intent none = new Intent().putExtra("bean", new Gson().fromJson("{\"subRecordId\":-1}", TravelHistoryResponse.RecordHistoryBean.class));
        TrackPointsActivity empty = Robolectric.buildActivity(TrackPointsActivity.class, none).setup().get();
        // ShadowLog keeps every entry of the current test, so this count also covers the earlier
        // TrackPointsActivity.
        waitFor(() -> ShadowLog.getLogsForTag("TrackPointsActivity").stream().filter(l -> l.msg.equals("getPoints")).count() == 2);
        assertTrue(((MapView) empty.findViewById(R.id.map)).getMap().getPolylines().isEmpty());
        // Nothing logged under the error tag means getPoints threw nothing for the empty ride.
        assertTrue(ShadowLog.getLogsForTag("error").isEmpty());
    }

    @Test
    public void pointsShowTheWalletPointsAndTheirDetails() throws Exception {
        JSONObject w = rider().getJSONObject("data");
        MyPointActivity points = open(person(), R.id.ll_nav_point, MyPointActivity.class);
        // Waits until the points screen shows the wallet's points as an unformatted int.
        waitFor(() -> text(points, R.id.tv_points).equals(w.getInt("points") + ""));
        MyPointDetailActivity detail = open(points, R.id.ll_point_detail, MyPointDetailActivity.class);
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Lets the list lay out its row before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The single detail row is the point spent on rider()'s ride.
        assertEquals("积分-1", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_cost)).getText().toString());
    }

    @Test
    public void settingsTurnTheWeatherOffShowAboutAndLogOut() throws Exception {
        Harness.loggedIn(RIDER, true, false);
        PersonActivity person = person();
        SettingActivity settings = open(person, R.id.ll_nav_setting, SettingActivity.class);
        // The click turns the weather switch off; the setting must outlive the logout below, since
        // the main screen checked afterwards is built later.
        settings.findViewById(R.id.sw_weather).performClick();

        AboutActivity about = open(settings, R.id.ll_about, AboutActivity.class);
        assertEquals("V1.0.1", text(about, R.id.vcode));

        // Logging out clears the login flag at once and closes the settings screen.
        settings.findViewById(R.id.btn_logout).performClick();
        assertFalse(User.isLogin());
        assertTrue(settings.isFinishing());

        // the map left without its weather effect
        System.setProperty("amap.weather", "小雨");
        try {
            MainActivity main = main();
            // A second of main-looper clock gives any weather effect time to appear before the map
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(((MapView) main.findViewById(R.id.map)).getMap().getParticleOverlays().isEmpty());
        } finally {
            System.clearProperty("amap.weather");
        }
    }

    @Test
    public void webPagesLoadTheirAddresses() throws Exception {
        Harness.loggedIn(RIDER, true, false);
        // Each menu entry must load its own fixed address from I3QApi into the screen's web view.
        assertEquals(I3QApi.USER_GUIDE_URL, loaded(open(person(), R.id.ll_nav_guide, UserGuideActivity.class), R.id.wb_usergGuide));
        assertEquals(I3QApi.USER_MESSAGE_CENTER, loaded(open(person(), R.id.ll_nav_message, BaseWebViewActivity.class), R.id.wb_protocol));
        assertEquals(I3QApi.USER_NEWS_CENTER, loaded(open(person(), R.id.ll_nav_news, BaseWebViewActivity.class), R.id.wb_protocol));
        // The addresses are built on the test backend's url, so the pages come from it.
        assertTrue(I3QApi.USER_GUIDE_URL.startsWith(BACKEND.url()));

        // Logged out, the trip and message entries open the login screen instead of their own
        // screens.
        User.setIsLogin(false);
        open(person(), R.id.ll_nav_trip, VFcodeActivity.class);
        VFcodeActivity login = open(person(), R.id.ll_nav_message, VFcodeActivity.class);
        // The login screen's link opens the user protocol page.
        assertEquals(I3QApi.USER_PROTOCOL_URL, loaded(open(login, R.id.xieyi, BaseWebViewActivity.class), R.id.wb_protocol));

        // the first run's ad: its tip opens the return-bike tips, closed by the count-down button
        MainActivity main = main();
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.tieshi).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReturnBikeTipActivity tip = Robolectric.buildActivity(ReturnBikeTipActivity.class, intent).setup().get();
        assertEquals(I3QApi.USER_HCTS, loaded(tip, R.id.returnbikewebview));
        TextView button = (TextView) tip.findViewById(R.id.countdownbutton);
        // The button starts disabled with a five-second count-down in its label.
        assertEquals("我知道了(5s)", button.getText().toString());
        assertFalse(button.isEnabled());
        // Moving the looper clock five seconds ends the count-down and enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        assertTrue(tip.isFinishing());
        // The main screen's own button opens the same page as the ad's tip.
        assertEquals(I3QApi.USER_HCTS, loaded(open(main, R.id.im_hcts, BaseWebViewActivity.class), R.id.wb_protocol));
    }

    @Test
    public void callDialogDialsTheCustomerPhoneOfTheBackend() throws Exception {
        // Granted first, so tapping the number can place the call directly with ACTION_CALL.
        Harness.grant(android.Manifest.permission.CALL_PHONE);
        MainActivity main = main();
        main.findViewById(R.id.im_customer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = dialog.findViewById(R.id.btn_call_number);
        // The number comes from the backend, through the customerPhone preference that main()
        // waits for.
        assertEquals("0571-87654321", number.getText().toString());
        number.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-87654321", call.getDataString());
    }

    @Test
    public void shareButtonSharesThePageToWeChat() throws Exception {
        BaseWebViewActivity news = open(person(), R.id.ll_nav_news, BaseWebViewActivity.class);
        // the page shows its share button through the app's script bridge
        WebView page = (WebView) news.findViewById(R.id.wb_protocol);
        ((NavtiveMethod) shadowOf(page).getJavascriptInterface("native")).openShareButton(true);
        // Runs what the bridge call posted to the main thread, which shows the share button.
        shadowOf(Looper.getMainLooper()).idle();
        View share = news.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Picks the WeChat session target in the share dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_session_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver logs the shared url with scene 0, WeChat's session scene, and whether it
        // was sent.
        assertTrue(ShadowLog.getLogsForTag("WxShareReceiver").stream().anyMatch(l ->
                l.msg.equals("share " + I3QApi.USER_NEWS_CENTER + " scene 0 sent:false")));
    }

    // ---- helpers ----

    private static PersonActivity person() {
        // setup() runs create, start and resume, so the menu is showing when returned.
        return Robolectric.buildActivity(PersonActivity.class).setup().get();
    }

    /** Clicks the view and starts the screen the click asked for, as Android would. */
    private static <A extends Activity> A open(Activity from, int id, Class<A> expected) {
        // getNextStartedActivity takes the intent off the queue, so each open consumes one start;
        // a click that starts nothing leaves a null intent and fails on the next line.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the click's intent passes its extras on to the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The main screen located in Hangzhou, after it has read the customer phone. */
    private static MainActivity main() {
        // Hangzhou coordinates, with the city and district names the geocoder is to answer for
        // them.
        Harness.setPosition(30.2741, 120.1551);
        Harness.geocodes("杭州市", "杭州市下城区");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once the customer phone has been stored, so callers can use the call dialog
        // and see the backend's data.
        waitFor(() -> !"".equals(com.i3q.i3qbike.utils.SharedPreferencesHelper.get("customerPhone", "")));
        return main;
    }

    private static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** A finger dragging the list up and letting go. */
    private static void drag(View v) {
        // Down at y 300, a move to y 200 two seconds later, and up there: the finger goes up 100
        // px, scrolling the list toward its end.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    /**
     * Logs the rider in, has the rider certified and makes one ride (bike 0000100012 from station
     * 0006 and back, 1200 m) through the backend's own API; answers the rider's wallet.
     */
    private static synchronized JSONObject rider() throws Exception {
        // Logs in on every call, since a test may have switched the logged-in user.
        Harness.loggedIn(RIDER, true, false);
        // The ride is taken and returned through the backend rather than the app's screens, so the
        // screens see only its record.
        if (!ridden) {
            Harness.rideElsewhere(RIDER, "3301000000100012");
            Harness.returnElsewhere(RIDER, "useDistance", "1200");
            ridden = true;
        }
        // The whole wallet answer; callers read its data object.
        return Harness.post("getWallet", "phone", RIDER);
    }
}
