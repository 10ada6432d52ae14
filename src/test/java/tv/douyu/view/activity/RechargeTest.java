/*
 * Places recharge orders under Robolectric, with the payment SDKs' answers set through
 * setPayAnswer. It covers WeChat through RechargeActivity, UnionPay through an OrderPayActivity
 * built from order extras, and refusals for an unknown account or missing pay switches. Every test
 * signs out and then in as the viewer, and the @After method sets both answers back to cancel.
 * That reset keeps a "success" set in one test from carrying into the next. Started activities are
 * read from Robolectric shadows, and activity results are handed back by hand.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.android.wxapi.WXPayEntryActivity;
import plugin.tv.douyu.android.R;
import tv.douyu.model.bean.PaySwitch;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;

/** Job 10: a recharge order is placed and the payment stand-ins leave it unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RechargeTest {

    /**
     * Public for JUnit; its api store is read to confirm the balance did not change.
     */
    @Rule
    public StandIns servers = new StandIns();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Permissions.grantAll();
        // Signing out before signing in makes every test start through the same calls, whatever an
        // earlier test left.
        SignIn.out();
        SignIn.as("viewer", "viewer123");
    }

    @After
    public void cancelledAgain() {
        // Restores both payment answers to cancel after every test, so the success answer set in
        // the UnionPay test applies to that test only.
        UPPayAssistEx.setPayAnswer("cancel");
        WXAPIFactory.setPayAnswer(BaseResp.ERR_USER_CANCEL);
    }

    private RechargeActivity rechargeScreen() {
        // as FirstRechargeDialog and the "more" tab open it
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(app, RechargeActivity.class)).setup().get();
        // The rate text appears only once the goods have loaded, so it marks the screen as ready.
        Wait.until("the goods are loaded", () -> ((TextView) recharge.findViewById(R.id.tv_yc_no)).getText().toString().contains("1元=1鱼翅"));
        return recharge;
    }

    /** The order screen with what an order carries (account, gold, price, limits, pay switches). */
    private OrderPayActivity orderScreen(PaySwitch paySwitch) {
        // Limits travel as strings while the price is a double; paySwitch may be null, which the
        // last test uses to check refusal.
        Intent intent = new Intent(app, OrderPayActivity.class);
        intent.putExtra("recharge_id", "小鱼观众");
        intent.putExtra("order_name", "30");
        intent.putExtra("pay_price", 30d);
        intent.putExtra("weixin_max_pay", "3000");
        intent.putExtra("union_max_pay", "5000");
        intent.putExtra("paySwitch", paySwitch);
        return Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
    }

    /**
     * Values under which the order screen's pay button goes to UnionPay, as both UnionPay orders
     * below expect.
     */
    private static PaySwitch unionPayOnly() {
        PaySwitch paySwitch = new PaySwitch();
        paySwitch.aliPay = "1";
        paySwitch.weixinPay = "1";
        paySwitch.unionPay = "0";
        return paySwitch;
    }

    /** Hands the UnionPay screen's answer back to the screen that started it. */
    private static void unionPayAnswers(Activity payer) {
        // The UnionPay screen is started for a result and must be that screen.
        ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The start is recorded on both the for-result list and the plain list. Draining the plain
        // one keeps later getNextStartedActivity calls from returning this intent; without it, the
        // assertNull and the result-screen check would see PayActivity.
        shadowOf(payer).getNextStartedActivity(); // the same start, off the other list
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // Builds the pay screen, then feeds its result code and intent back to the payer as
        // onActivityResult would receive them.
        shadowOf(payer).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void aWeChatRechargeIsOrderedAndLeftUnpaid() {
        RechargeActivity recharge = rechargeScreen();
        assertEquals("小鱼观众", ((TextView) recharge.findViewById(R.id.tv_my_account)).getText().toString());
        // the viewer's 鱼翅 (yu_ci 500), not its 鱼丸 (gold1 100)
        assertEquals("余额：500鱼翅", ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString());
        Views.assertOnScreen("WeChat Pay", recharge.findViewById(R.id.rly_pay_wx));
        recharge.findViewById(R.id.rly_pay_wx).performClick();
        Views.assertOnScreen("pay", recharge.findViewById(R.id.recharge_btn));
        recharge.findViewById(R.id.recharge_btn).performClick();

        // The WeChat answer is started through the application rather than the recharge activity,
        // so it is awaited on the application's shadow.
        Wait.until("WeChat answers", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        // After showing the cancel toast, the entry activity finishes itself.
        assertTrue(entry.isFinishing());
        // The store still holds the viewer's 500, so a cancelled payment credits nothing.
        assertEquals("500", servers.api.getStore().user("10001").getString("yu_ci"));
    }

    @Test
    public void aUnionPayOrderIsCancelledUnlessTheBankAnswersPaid() {
        OrderPayActivity order = orderScreen(unionPayOnly());
        // The order name "30" is shown with the currency's unit appended.
        assertEquals("30鱼翅", ((TextView) order.findViewById(R.id.tv_order_name)).getText().toString());
        order.findViewById(R.id.btn_pay).performClick();
        Wait.until("the order goes to UnionPay", () -> shadowOf(order).peekNextStartedActivityForResult() != null);
        unionPayAnswers(order);
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        // A cancelled payment opens no result screen.
        assertNull(shadowOf(order).getNextStartedActivity());

        // From here on UnionPay answers success; the @After method undoes this.
        UPPayAssistEx.setPayAnswer("success");
        OrderPayActivity paid = orderScreen(unionPayOnly());
        paid.findViewById(R.id.btn_pay).performClick();
        Wait.until("the order goes to UnionPay", () -> shadowOf(paid).peekNextStartedActivityForResult() != null);
        unionPayAnswers(paid);
        // On success the order opens the result screen, passing the recharged account through, and
        // then finishes.
        Intent result = shadowOf(paid).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("小鱼观众", result.getStringExtra("recharge_id"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void rechargingAnUnknownAccountOrWithoutPayWaysIsRefused() {
        RechargeActivity recharge = rechargeScreen();
        Views.assertOnScreen("recharge for another", recharge.findViewById(R.id.rly_recharge_to_me));
        recharge.findViewById(R.id.rly_recharge_to_me).performClick();
        Views.assertOnScreen("the other account", recharge.findViewById(R.id.edit_other_account));
        ((TextView) recharge.findViewById(R.id.edit_other_account)).setText("nobody_here");
        Views.assertOnScreen("pay", recharge.findViewById(R.id.recharge_btn));
        // Paying for an account name that does not exist must be refused before any payment
        // starts.
        recharge.findViewById(R.id.recharge_btn).performClick();
        Wait.until("the account is refused", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started on the application, so no payment screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without pay switches, the order screen shows its failure toast and finishes during
        // setup.
        OrderPayActivity order = orderScreen(null);
        assertEquals("获取支付方式失败", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }
}
