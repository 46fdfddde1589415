/*
 * Robolectric tests of the SMS login screen, VFcodeActivity. The first test reaches it from the
 * main screen's scan tap and logs in with the code the backend recorded. It then checks the stored
 * User and the push alias, hands the result back to MainActivity and follows the person menu to
 * the wallet. The second test changes one digit of the code and expects a refusal, and the third
 * taps the Alipay login and waits for its failure toast. Time passes only when the helpers advance
 * the main looper's clock.
 */
package com.i3q.i3qbike;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyWalletActivity;
import com.i3q.i3qbike.activity.PersonActivity;
import com.i3q.i3qbike.activity.VFcodeActivity;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.utils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VFcodeActivityTest {

    /**
     * The number the first test logs in with; dockTheBike passes it to Harness.returnElsewhere
     * after every test, including the two that use other numbers or none.
     */
    private static final String PHONE = "13911110001";

    /**
     * Runs before every test; the field is set by name through ReflectionHelpers, so renaming it
     * in MyUtils breaks this at run time, not at compile time.
     */
    @Before
    public void newProcess() {
        // a new app process has seen no tap yet
        ReflectionHelpers.setStaticField(MyUtils.class, "lastClickTime", -1L);
    }

    /**
     * JUnit runs this after every test, also after one that failed.
     */
    @After
    public void dockTheBike() {
        Harness.returnElsewhere(PHONE);
    }

    private static void pass(long seconds) {
        // idleFor moves the main looper's clock forward and runs every task that falls due within
        // that time, which is how delayed posts such as the bubble's 3-second hide get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // One second of looper time lets work posted by the text change run before the next tap.
        pass(1);
    }

    /** Asks for a code for the phone and returns it as the SMS brings it. */
    private static String getCode(VFcodeActivity vf, String phone) {
        type(vf, R.id.ed_phone, phone);
        // Tapping with the phone field filled asks the backend for a code; the success toast below
        // shows the request was answered.
        vf.findViewById(R.id.tv_getcode).performClick();
        // waitFor fails with an AssertionError when the condition never holds, which the Alipay
        // test's retry loop catches.
        Harness.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return Harness.BACKEND.lastSmsCode(phone);
    }

    @Test
    public void scanWhileLoggedOutLogsInBySmsAndTheMainScreenReloadsTheRide() {
        Harness.rideElsewhere(PHONE, "3301000000100012");
        Harness.setPosition(30.2741, 120.1551);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.l_scan).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity must start the login screen for a result with request code 4; receiveResult
        // later hands the result back under the same intent.
        assertEquals(4, login.requestCode);
        // Built from the very intent MainActivity started, so any extras it put there reach the
        // login screen.
        VFcodeActivity vf = Robolectric.buildActivity(VFcodeActivity.class, login.intent).setup().get();

        // With the phone field still empty, the tap only raises the toast asking for a phone
        // number.
        vf.findViewById(R.id.tv_getcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(vf, R.id.ed_code, getCode(vf, PHONE));
        View ok = vf.findViewById(R.id.tv_ok);
        View bubble = vf.findViewById(R.id.bbtv_userguide);
        assertTrue(ok.isClickable());
        // The agreement box is not checked yet, so this tap only shows the hint bubble; three
        // seconds of looper time later it is gone.
        ok.performClick();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        pass(3);
        assertEquals(View.GONE, bubble.getVisibility());
        ((RadioButton) vf.findViewById(R.id.checkBox)).setChecked(true);
        ok.performClick();
        Harness.waitFor(vf::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(vf).getResultCode());
        assertTrue(User.isLogin());
        assertEquals(PHONE, User.getPhone());
        assertEquals("用户0001", User.getNickName());
        assertTrue(User.isAuth());
        assertFalse(User.isBlocked());
        assertEquals(PHONE, JPushInterface.getDeviceAlias());
        // Delivers the login screen's result to MainActivity's onActivityResult, as Android would
        // once the login screen has finished.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(vf).getResultIntent());
        Harness.waitFor(() -> main.findViewById(R.id.l_lock).getVisibility() == View.VISIBLE);

        // on to the wallet through the person menu
        main.findViewById(R.id.im_left).performClick();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        person.findViewById(R.id.ll_nav_wallet).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        TextView money = (TextView) wallet.findViewById(R.id.tv_money);
        // A user who has just logged in is expected to show a balance of 0.0 once the wallet's
        // request is answered.
        Harness.waitFor(() -> "0.0".equals(money.getText().toString()));
    }

    @Test
    public void aWrongCodeIsRefused() {
        VFcodeActivity vf = Robolectric.buildActivity(VFcodeActivity.class).setup().get();
        String code = getCode(vf, "13911110003");
        // The first digit becomes 9, or 1 if it already was 9, so the code keeps its length but
        // differs: "4821" becomes "9821" and "9821" becomes "1821".
        type(vf, R.id.ed_code, code.charAt(0) == '9' ? "1" + code.substring(1) : "9" + code.substring(1));
        ((RadioButton) vf.findViewById(R.id.checkBox)).setChecked(true);
        vf.findViewById(R.id.tv_ok).performClick();
        Harness.waitFor(() -> "登录失败，请检查手机号或验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.isLogin());
        // The screen has not finished, so the user stays on the login screen after the refusal.
        assertFalse(vf.isFinishing());
    }

    @Test
    public void alipayLoginEndsUnauthorisedWithTheLoginOptionsShownAgain() {
        VFcodeActivity vf = Robolectric.buildActivity(VFcodeActivity.class).setup().get();
        vf.findViewById(R.id.login_ali_tv).performClick();
        // the served Alipay SDK finds no Alipay app nor its service here; its answer takes seconds
        for (int tries = 1; ; tries++) {
            try {
                Harness.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
                break;
            } catch (AssertionError e) {
                if (tries == 6) {
                    throw e;
                }
            }
        }
        // After the failed authorisation the other login options are visible again.
        assertEquals(View.VISIBLE, vf.findViewById(R.id.login_other).getVisibility());
        assertFalse(User.isLogin());
    }
}
