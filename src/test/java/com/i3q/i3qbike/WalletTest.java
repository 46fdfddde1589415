/*
 * Robolectric tests of the wallet and pay screens, run against Harness.BACKEND. They cover the
 * balance and deposit refund with its cancel, the wallet without a deposit, wallet details paged
 * with one failed page, recharge by Alipay and WeChat, and a deposit bought from the main screen's
 * rent choice dialog. Each test reaches a screen by following the intent its previous screen
 * started (next). Every controller opened that way is kept in opened and torn down after the test.
 * Dialogs are found by their message text and confirmed with their OK button, and WeChat's pay
 * result is faked as the intent its SDK would deliver.
 */
package com.i3q.i3qbike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.i3q.i3qbike.activity.DepositActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyWalletActivity;
import com.i3q.i3qbike.activity.PersonActivity;
import com.i3q.i3qbike.activity.RechargeActivity;
import com.i3q.i3qbike.activity.WalletDetailsActivity;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.i3q.i3qbike.Harness.BACKEND;
import static com.i3q.i3qbike.Harness.text;
import static com.i3q.i3qbike.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsBackendStateAndRefundTurnsIntoCancelRefund() {
        // Harness.user gives back the phone number the rest of the test works with.
        String phone = Harness.user("13900009104", false, true);
        Harness.paid(phone, "recharge", "12.5");
        MyWalletActivity wallet = openWallet(phone, true, false);
        // The 12.5 paid as a recharge before the wallet opened shows as its balance.
        assertEquals("12.5", text(wallet, R.id.tv_money));
        assertEquals("已缴纳", text(wallet, R.id.tv_yj));

        wallet.findViewById(R.id.tv_yj).performClick();
        confirm("您确定退款吗?");
        // Once the refund request is answered, the same button turns into a cancel-refund button
        // and the deposit label says it is being returned.
        waitFor(() -> text(wallet, R.id.tv_yj).equals("取消退款"));
        assertEquals("押金(退还中)", text(wallet, R.id.tv_yajin));

        wallet.findViewById(R.id.tv_yj).performClick();
        confirm("是否确定取消退款?");
        waitFor(() -> text(wallet, R.id.tv_yj).equals("已缴纳"));
        assertEquals("押金", text(wallet, R.id.tv_yajin));
    }

    @Test
    public void withoutDepositTheWalletOffersNoRechargeAndNoRefund() {
        // openWallet logs in with auth and blocked both set, yet after the wallet has loaded the
        // test expects User.isBlocked to be false.
        MyWalletActivity wallet = openWallet(Harness.user("13900009105", false, false), true, true);
        assertEquals("未缴纳", text(wallet, R.id.tv_yj));
        assertFalse(User.isBlocked());
        wallet.findViewById(R.id.btn_cz).performClick();
        confirm("您未缴纳押金");
        wallet.findViewById(R.id.tv_yj).performClick();
        assertEquals("当前城市未开通使用押金租车", ShadowToast.getTextOfLatestToast());
        // Neither tap may start a screen; both stay on dialogs or toasts.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void detailsPageThroughTheirPagesAndSayWhenThereAreNoMore() {
        String phone = Harness.user("13900009101", false, false);
        // Eleven payments make one page of 10 rows plus a second page holding exactly one row.
        for (int i = 1; i <= 11; i++) Harness.paid(phone, "recharge", "" + i);
        MyWalletActivity wallet = openWallet(phone, false, false);
        wallet.findViewById(R.id.tv_right).performClick();
        WalletDetailsActivity details = next(wallet, WalletDetailsActivity.class);
        waitFor(() -> details.adapter.getItemCount() == 10);
        // a page the server fails stops the spinner and is asked for again by the next scroll
        BACKEND.failNext("getAccountDetails");
        scrollToEnd(details.mRecyclerView);
        waitFor(() -> !details.mSwipeRefreshWidget.isRefreshing());
        // Going back to the top and idling first makes the next scroll to the end a fresh stop
        // there, which asks for the failed page again.
        details.mRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(details.mRecyclerView);
        waitFor(() -> details.adapter.getItemCount() == 11);
        // A further scroll finds no third page; the toast says so and the count stays at 11.
        scrollToEnd(details.mRecyclerView);
        waitFor(() -> "没有更多钱包明细".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, details.adapter.getItemCount());
    }

    @Test
    public void rechargeGoesToWeChatOrAlipayAndWeChatsResultRefreshesTheWallet() {
        String phone = Harness.user("13900009102", false, true);
        MyWalletActivity wallet = openWallet(phone, false, false);
        // A new user's balance starts at 0.0.
        assertEquals("0.0", text(wallet, R.id.tv_money));
        wallet.findViewById(R.id.btn_cz).performClick();
        RechargeActivity recharge = next(wallet, RechargeActivity.class);

        // The served Alipay SDK answers unpaid here: 5000 within 3 s of its last call (the clock
        // starts near 0 in a test), else 4000 (系统繁忙); the order stays unpaid.
        recharge.findViewById(R.id.r_ipay).performClick();
        recharge.findViewById(R.id.btn_submit).performClick();
        confirm("余额充值失败");

        // Afterwards WeChat is the chosen payment, since serverFailsTheOrders taps r_weixin last.
        serverFailsTheOrders(recharge, "余额充值失败");

        // The balance of 20.0 seen at the end is what this choice is expected to add.
        recharge.findViewById(R.id.rl_3).performClick();
        recharge.findViewById(R.id.btn_submit).performClick();
        waitForWeChat();
        // A cancelled WeChat payment is a failed recharge; the following ERR_OK answer is taken as
        // a success.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        confirm("余额充值失败");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        confirm("余额充值成功");
        // The success dialog alone does not change the balance; it stays 0.0 until the backend
        // confirms the payment, and then reads 20.0.
        assertEquals("0.0", text(openWallet(phone, false, true), R.id.tv_money));
        assertTrue(BACKEND.confirmPayment(phone));
        assertEquals("20.0", text(openWallet(phone, false, true), R.id.tv_money));
    }

    @Test
    public void depositFromTheRentChoiceDialogGoesToAlipayOrWeChat() {
        String phone = Harness.user("13900009103", false, false);
        Harness.setPosition(30.2741, 120.1551);
        Harness.loggedIn(phone, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This user has no deposit, so the scan tap opens the rent choice dialog, whose layout_jyj
        // entry leads to DepositActivity.
        main.findViewById(R.id.l_scan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_jyj).performClick();
        DepositActivity deposit = next(main, DepositActivity.class);
        assertEquals("99元", text(deposit, R.id.tv_money));

        deposit.findViewById(R.id.r_ipay).performClick();
        deposit.findViewById(R.id.btn_submit).performClick();
        confirm("押金充值失败");
        // the Alipay radio button tapped itself picks Alipay as well
        deposit.findViewById(R.id.r_weixin).performClick();
        deposit.findViewById(R.id.radiobutton2).performClick();
        deposit.findViewById(R.id.btn_submit).performClick();
        confirm("押金充值失败");

        // WeChat is left chosen for the submit that follows.
        serverFailsTheOrders(deposit, "押金充值失败");

        deposit.findViewById(R.id.btn_submit).performClick();
        waitForWeChat();
        // The payment is confirmed on the backend before WeChat answers, so the success dialog
        // comes after the backend already holds the deposit.
        assertTrue(BACKEND.confirmPayment(phone));
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        confirm("押金充值成功");
        assertTrue(User.isBlocked());
    }

    // ---- helpers ----

    /** Screens opened by a test; the pay screens' receivers stay in the process-wide LocalBroadcastManager until destroyed. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in the order Android uses, in the order
        // the screens were opened.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    /** The person menu's wallet entry, tapped by a logged-in user. */
    private MyWalletActivity openWallet(String phone, boolean auth, boolean blocked) {
        // Sets the logged-in user directly, without going through the login screen.
        Harness.loggedIn(phone, auth, blocked);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.ll_nav_wallet).performClick();
        MyWalletActivity wallet = next(person, MyWalletActivity.class);
        // Returns only after tv_money shows some text, so callers can read the balance straight
        // away.
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        return wallet;
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity returns null when no screen was started, so the next line then
        // fails with a NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, and the controller is kept so
        // closeScreens can destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static Dialog dialog(String message) {
        // getShownDialogs can also list dialogs that are no longer showing, hence the isShowing
        // check; dialogs without a Dialog_text view are skipped, and the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) d.findViewById(R.id.Dialog_text);
            if (d.isShowing() && text != null && message.equals(text.getText().toString())) return d;
        }
        return null;
    }

    /** Waits for the dialog with this message and taps its OK button. */
    private static void confirm(String message) {
        waitFor(() -> dialog(message) != null);
        // The dialog is looked up again here because waitFor only reports whether the condition
        // held, not the dialog it found.
        dialog(message).findViewById(R.id.Dialog_BtnOk).performClick();
    }

    /**
     * With Alipay chosen on the pay screen, the server fails the order, then the WeChat one: each
     * ends as a failed payment with this message.
     */
    private static void serverFailsTheOrders(Activity screen, String message) {
        // failNext makes only the backend's next call of that name fail, so each of the two orders
        // is failed exactly once.
        BACKEND.failNext("paymentAlipay");
        screen.findViewById(R.id.btn_submit).performClick();
        confirm(message);
        screen.findViewById(R.id.r_weixin).performClick();
        BACKEND.failNext("paymentWeiXin");
        screen.findViewById(R.id.btn_submit).performClick();
        confirm(message);
    }

    /** Scrolls the list to its last row; the screen asks for the next page when the scroll stops there. */
    private static void scrollToEnd(RecyclerView list) {
        // The last index is itemCount - 1; with 10 rows loaded it scrolls to row 9.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Waits until the app hands its order to WeChat (not installed here, so sendReq fails). */
    private static void waitForWeChat() {
        // The WeChat SDK logs under this tag when the app hands over its request, which shows the
        // order reached the SDK.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    /** WeChat hands its pay result to the app's result activity, with the extras its SDK checks. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode among them, as extras the result activity
        // reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        Intent intent = new Intent().setClassName("com.i3q.i3qbike", "com.i3q.i3qbike.wxapi.WXPayEntryActivity").putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                // the SDK's own checksum over content, version and package
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
        // The intent must resolve against the app's manifest, so the result activity has to be
        // declared under exactly this class name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // Building and setting up the activity delivers the intent as WeChat would; this
        // controller is not added to opened, so closeScreens never destroys it.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }
}
