package com.i3q.i3qbike;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.gdapi.LocationTask;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one backend stand-in per sandbox, started before the app's I3QApi reads
 * the i3q.baseUri setting, and a wait that runs the main looper while the app's network calls
 * answer on their own threads.
 */
public final class Harness {

    /**
     * Static initialization runs this before the property is set, so the URL exists by the time
     * any test touches the app.
     */
    public static final BackendServer BACKEND = BackendServer.start();

    static {
        // Read by I3QApi, which must not load before Harness does.
        System.setProperty("i3q.baseUri", BACKEND.url());
    }

    private Harness() {
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        try {
            while (true) {
                // idle runs only tasks due at the looper's current time; delayed posts need
                // idleFor, as the tests do.
                looper.idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition met on the last pass
                // still returns.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                // Gives the network threads time to answer before the next looper pass.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout message is not wrapped in another AssertionError.
            throw e;
        } catch (Exception e) {
            // An exception thrown by the condition itself also fails the test.
            throw new AssertionError(e);
        }
    }

    /** Sets the device's position, as one sets a phone's GPS. */
    public static void setPosition(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A user who logged in earlier: the state VFcodeActivity leaves behind. */
    public static void loggedIn(String phone, boolean auth, boolean blocked) {
        // Only the app's local state changes; the backend is not called.
        User.setIsLogin(true);
        User.setPhone(phone);
        User.setAuth(auth);
        User.setBlocked(blocked);
    }

    /** POSTs a form to the backend's /i3q/app/ endpoint, as any client of the service does. */
    public static JSONObject post(String endpoint, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs must alternate key and value. An odd count throws and becomes an
            // AssertionError. Only values are URL-encoded.
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.url() + "/i3q/app/" + endpoint).openConnection();
            // Setting output makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            // "\\A" makes the Scanner read the whole body as one token. An error status or an
            // empty body throws and fails the test.
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the phone in at the backend with its SMS code (a new phone becomes a user), certified and with a paid deposit if asked. */
    public static String user(String phone, boolean certified, boolean deposit) {
        ok(post("getSMScode", "phone", phone));
        JSONObject user = ok(post("loginAuth", "phone", phone, "smsCode", BACKEND.lastSmsCode(phone))).optJSONObject("data");
        // Certification happens only when the backend does not already report auth, so calling
        // this again for the same phone does not certify twice.
        if (certified && !user.optBoolean("auth")) {
            String certify = ok(post("zhimaCertify", "phone", phone, "certName", "王五", "certNo", "330106199303034567",
                    "returnUrl", "i3qbike://auth")).optString("data");
            // The provider's return link carries biz_content, which is passed on as the result
            // form field.
            ok(post("sendZimaAuthResult", "biz_content", Uri.parse(BACKEND.passCertify(certify)).getQueryParameter("biz_content")));
        }
        // The deposit order is made with amount "0".
        if (deposit) paid(phone, "deposit", "0");
        return phone;
    }

    /** An order of this type (deposit, recharge) made at the backend and paid at the provider. */
    public static void paid(String phone, String type, String amount) {
        ok(post("paymentWeiXin", "type", type, "amount", amount, "phone", phone));
        // Fails the test when the backend finds no payment to confirm for the phone.
        assertTrue(BACKEND.confirmPayment(phone));
    }

    /**
     * The phone's user rents the bike outside this app (another phone, a station terminal): a user
     * created at that login and certified once, riding on points. Returns the ride's record id.
     */
    public static String rideElsewhere(String phone, String bikeCode) {
        user(phone, true, false);
        // The handshake's data is the new record id used by unlock and the return.
        String recordId = ok(post("handshake", "phone", phone, "bikeCode", bikeCode)).optString("data");
        ok(post("unlock", "recordId", recordId, "bikeCode", bikeCode, "unLocked", "T"));
        return recordId;
    }

    /**
     * The phone's bike is docked where it was rented and the backend closes the ride (with more
     * returnBike fields, e.g. useDistance, if given); returns the settlement data, or null when
     * the phone is not riding.
     */
    public static JSONObject returnElsewhere(String phone, String... more) {
        JSONObject ride = post("getRidingMode", "phone", phone).optJSONObject("data");
        // With no ride there is nothing to return, so a finally block may call this after a test
        // that never started riding.
        if (ride == null) return null;
        List<String> form = new ArrayList<>(Arrays.asList("recordId", ride.optString("id"), "phone", phone,
                "bikeCode", ride.optString("bikeCode"), "stationCode", ride.optString("bStationCode"), "inZone", "01",
                "inSeq", ride.optString("bslot")));
        // Extra pairs go after the base fields, so the count must stay even.
        Collections.addAll(form, more);
        return ok(post("returnBike", form.toArray(new String[0]))).optJSONObject("data");
    }

    /** The backend's answer, checked to be a success (code 0). */
    private static JSONObject ok(JSONObject answer) {
        // A missing code reads as -1 and fails. The whole answer becomes the failure message.
        assertEquals(answer.toString(), 0, answer.optInt("code", -1));
        return answer;
    }

    /** Drops the app-wide location client an earlier test's MainActivity left behind; the next MainActivity makes a new one. */
    public static void dropLocationClient() {
        LocationTask.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
    }

    /** Grants the app these permissions, as the user would at Android's prompt. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Makes the geocoder find this place at any position (locality, first address line; null leaves one out). */
    public static void geocodes(String locality, String addressLine) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(locality);
        // A null line is left unset, not stored as null.
        if (addressLine != null) address.setAddressLine(0, addressLine);
        shadowOf(GeocodeSearch.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
    }

    /** Destroys the view of the fragment in this container and makes it again, as the back stack does. */
    public static void remakeFragmentView(FragmentActivity activity, int containerId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(containerId);
        // commitNow on each step completes the detach, destroying the view, before the attach
        // makes a new one.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /** The text a TextView of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
