/*
 * Logs in through the demo with a try-play account, fills its order fields and presses pay, then
 * drives PayActivity and PayWayActivity. Choosing a way closes the pay screen and starts a new one
 * carrying the same order extras. Web ways load the server's pay page in a WebView whose order_sn
 * is read back. Leaving by the return address or by back reports the order's status through a
 * toast and the demo's "status" log. Coin and coupon ways spend balances set with
 * Host.server().setBalance. GameRechargeActivity starts pay on channel "0", where the pay way
 * screen hides the coin and coupon rows.
 */
package com.galveren.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galveren.demo.MainActivity;
import com.galveren.stub.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay (pay way, web pay, platform coin and coupon) and platform recharge, driven from the demo. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Order extras that each new PayActivity must carry over from the one it replaces.
     */
    static final String[] EXTRAS = {"amount", "goods", "goods_desc", "game_order_sn", "game_api_url", "PAY_CHANNEL",
            "game_server_id", "game_zone", "role_id", "role_name", "ext"};

    private final Host mHost = new Host();

    /** On the launched demo, logs in with a new try-play account as a new user would; returns its name. */
    public static String logIn(Host host) {
        host.click("登录");
        host.click("一键试玩");
        String name = ((TextView) host.find("tv_account")).getText().toString();
        host.type("edit_password", "secret1");
        host.click("cb_user_agreement");
        host.click("btn_register");
        // Registration logs in and returns to the demo's screen.
        assertSame(MainActivity.class, host.top().getClass());
        return name;
    }

    /** Fills the demo's order fields (goods, goods desc and ext as given) and presses its pay button. */
    public static void pay(Host host, String amount, String goods, String goodsDesc, String ext) {
        host.type("edit_money", amount);
        host.type("edit_goods", goods);
        host.type("edit_goods_desc", goodsDesc);
        // The fields not passed in are fixed, so orders in these tests differ only in amount,
        // goods, description and ext.
        host.type("edit_game_order_sn", "G100");
        host.type("edit_game_api_url", "http://game.example/notify");
        host.type("edit_server_id", "s1");
        host.type("edit_game_zone", "zone1");
        host.type("edit_role_id", "r1");
        host.type("edit_role_name", "hero");
        host.type("edit_ext", ext);
        host.click("btn_pay");
    }

    private String logInAndPay() {
        mHost.launch();
        mHost.pump();
        String user = logIn(mHost);
        pay(mHost, "6", "gem", "60 gems", "x1");
        assertSame(PayActivity.class, mHost.top().getClass());
        return user;
    }

    private void chooseWay(String row) {
        // Picks a pay way by its row on PayWayActivity, which returns to a new PayActivity.
        mHost.click("rly_pay_way");
        assertSame(PayWayActivity.class, mHost.top().getClass());
        mHost.click(row);
        assertSame(PayActivity.class, mHost.top().getClass());
    }

    private String text(String name) {
        return ((TextView) mHost.find(name)).getText().toString();
    }

    private String payPage(Class<?> page, String webView) {
        assertSame(page, mHost.top().getClass());
        // Robolectric's shadow keeps the last URL the WebView was asked to load, and its order_sn
        // names the order the server created.
        String url = shadowOf((WebView) mHost.find(webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Host.server().url() + "/pay?order_sn="));
        return Uri.parse(url).getQueryParameter("order_sn");
    }

    private void returnsUnpaid() {
        assertSame(PayActivity.class, mHost.top().getClass());
        // Both the toast and the status log must report the order unpaid.
        assertEquals("待付款", ShadowToast.getTextOfLatestToast());
        assertEquals("待付款", lastStatus());
    }

    /** What the demo's pay listener logged last. */
    private static String lastStatus() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("status");
        // Null when nothing was logged; otherwise the newest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payWayScreenShowsTheBalancesAndAChoiceReturnsToANewPayScreen() {
        mHost.launch();
        mHost.pump();
        String user = logIn(mHost);
        // Balances are set before paying so that the pay way screen shows them: 12 in coin and 3.5
        // in coupon.
        Host.server().setBalance(user, "12", "3.5");
        pay(mHost, "6", "gem", "60 gems", "x1");
        Activity first = mHost.top();
        assertEquals("￥6", text("tv_money"));

        mHost.click("rly_pay_way");
        assertSame(PayWayActivity.class, mHost.top().getClass());
        // Opening the pay way screen destroys the first pay screen, so a choice must start a new
        // one.
        assertTrue(first.isDestroyed());
        for (String row : new String[]{"lly_pay_alipay", "lly_pay_wechat", "lly_pay_union", "lly_pay_platform", "lly_pay_cash_coupon"}) {
            mHost.find(row);
        }
        assertEquals("(余额：12)", text("tv_balance_platform"));
        assertEquals("(余额：3.5)", text("tv_balance_cash_coupon"));

        mHost.click("lly_pay_wechat");
        Activity second = mHost.top();
        assertSame(PayActivity.class, second.getClass());
        assertNotSame(first, second);
        assertEquals("微信支付", text("tv_pay_name"));
        assertEquals("￥6", text("tv_money"));
        // The new screen carries each order extra unchanged.
        for (String extra : EXTRAS) {
            assertEquals(extra, first.getIntent().getStringExtra(extra), second.getIntent().getStringExtra(extra));
        }
    }

    @Test
    public void webPayOpensTheOrdersPageAndReturningReportsItUnpaid() {
        String user = logInAndPay();
        chooseWay("lly_pay_alipay");
        assertEquals("支付宝支付", text("tv_pay_name"));
        mHost.click("btn_pay");
        // AlipayActivity's web view is also named wv_wechat_pay, as on WechatPayActivity.
        String order = payPage(AlipayActivity.class, "wv_wechat_pay");
        // Loading the server's return address for this order ends web pay, and the unpaid order is
        // reported back on the pay screen.
        mHost.web(Host.server().url() + "/xmrk.abc456/return?order_sn=" + order);
        returnsUnpaid();

        chooseWay("lly_pay_wechat");
        mHost.click("btn_pay");
        payPage(WechatPayActivity.class, "wv_wechat_pay");
        // Back alone also ends web pay and reports the status.
        mHost.back();
        returnsUnpaid();

        chooseWay("lly_pay_union");
        mHost.click("btn_pay");
        order = payPage(UnionPayActivity.class, "web_union");
        // The union page's URL also carries the user's name as username.
        assertEquals(user, Uri.parse(shadowOf((WebView) mHost.find("web_union")).getLastLoadedUrl()).getQueryParameter("username"));
        mHost.web(Host.server().url() + "/xmrk.abc456/return?order_sn=" + order);
        returnsUnpaid();
    }

    @Test
    public void aPaidOrderClosesThePayScreenAndReportsPaid() {
        logInAndPay();
        chooseWay("lly_pay_union");
        mHost.click("btn_pay");
        // The order is marked paid before leaving, so the status check finds it paid and the pay
        // screen closes to the demo.
        Host.server().setOrderPaid(payPage(UnionPayActivity.class, "web_union"));
        mHost.back();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已付款", lastStatus());
        assertSame(MainActivity.class, mHost.top().getClass());
    }

    @Test
    public void platformCoinAndCouponPayFromTheBalanceOrShowTheRefusal() {
        String user = logInAndPay();
        chooseWay("lly_pay_platform");
        assertEquals("平台币支付", text("tv_pay_name"));
        mHost.click("btn_pay");
        // No balance was set, so coin pay is refused without an order page, and the pay screen
        // stays.
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("平台币余额不足", lastStatus());
        assertSame(PayActivity.class, mHost.top().getClass());

        Host.server().setBalance(user, "10", "8");
        // With 10 in coin, the order for 6 is paid from the balance, and the pay screen closes.
        mHost.click("btn_pay");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已付款", lastStatus());
        assertSame(MainActivity.class, mHost.top().getClass());

        // The demo's pay button starts another order from its fields.
        mHost.click("btn_pay");
        chooseWay("lly_pay_cash_coupon");
        assertEquals("礼券支付", text("tv_pay_name"));
        mHost.click("btn_pay");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertSame(MainActivity.class, mHost.top().getClass());

        mHost.click("btn_pay");
        mHost.click("rly_pay_way");
        // Both balances dropped by the order's 6: coin 10 minus 6 is 4, and coupon 8 minus 6 is 2.
        assertEquals("(余额：4)", text("tv_balance_platform"));
        assertEquals("(余额：2)", text("tv_balance_cash_coupon"));
        mHost.click("lly_pay_cash_coupon");
        mHost.click("btn_pay");
        // 2 left is less than 6, so coupon pay is refused.
        assertEquals("礼券余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("礼券余额不足", lastStatus());
    }

    @Test
    public void platformRechargeLeadsToPayOnChannelZeroAndBackToTheAmounts() {
        mHost.launch();
        mHost.pump();
        logIn(mHost);
        Activity game = mHost.top();
        // Started from the game's screen the way a game would start it, then pumped so it shows.
        game.startActivity(new Intent(game, GameRechargeActivity.class));
        mHost.pump();
        mHost.click("rb_rmb_fifty");
        // The recharge screen shows two decimals, while the pay screen shows ￥50.
        assertEquals("￥50.00", text("tv_amount"));
        mHost.click("btn_immediate_recharge");
        assertSame(PayActivity.class, mHost.top().getClass());
        // Recharge pays on channel 0.
        assertEquals("0", mHost.top().getIntent().getStringExtra("PAY_CHANNEL"));
        assertEquals("￥50", text("tv_money"));

        mHost.click("rly_pay_way");
        mHost.find("lly_pay_alipay");
        mHost.find("lly_pay_union");
        // On channel 0 the coin and coupon rows are GONE, while the web ways stay.
        assertEquals(View.GONE, mHost.top().findViewById(id("lly_pay_platform")).getVisibility());
        assertEquals(View.GONE, mHost.top().findViewById(id("lly_pay_cash_coupon")).getVisibility());
        mHost.click("lly_pay_wechat");
        // The new pay screen keeps channel 0.
        assertEquals("0", mHost.top().getIntent().getStringExtra("PAY_CHANNEL"));
        mHost.click("btn_pay");
        payPage(WechatPayActivity.class, "wv_wechat_pay");
        mHost.back();
        returnsUnpaid();

        // Back from the pay screen returns to the recharge screen.
        mHost.back();
        assertSame(GameRechargeActivity.class, mHost.top().getClass());
        mHost.click("rb_rmb_another");
        assertSame(InputeRechargeAmountActivity.class, mHost.top().getClass());
        // The spaces around the amount do not matter: 25 becomes ￥25.00.
        mHost.type("edit_recharge_amount", " 25 ");
        mHost.click("btn_confirm");
        assertEquals("￥25.00", text("tv_amount"));
        mHost.click("btn_immediate_recharge");
        assertEquals("￥25", text("tv_money"));
        chooseWay("lly_pay_union");
        assertEquals("0", mHost.top().getIntent().getStringExtra("PAY_CHANNEL"));
        mHost.click("btn_pay");
        payPage(UnionPayActivity.class, "web_union");
    }

    @Test
    public void rechargeScreensRefuseNoAmountAndChannelZeroDropsACoinOrCouponChoice() {
        logInAndPay();
        // Chooses coupon on an ordinary order and backs out to the demo before opening recharge.
        chooseWay("lly_pay_cash_coupon");
        mHost.back();
        Activity game = mHost.top();
        game.startActivity(new Intent(game, GameRechargeActivity.class));
        mHost.pump();
        // With no amount chosen yet, recharge is refused and the screen stays.
        mHost.click("btn_immediate_recharge");
        assertEquals("请先选择充值金额", ShadowToast.getTextOfLatestToast());
        assertSame(GameRechargeActivity.class, mHost.top().getClass());

        mHost.click("rb_rmb_another");
        // Empty, zero and very large amounts are each refused with their own toast, and the input
        // screen stays.
        mHost.click("btn_confirm");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        mHost.type("edit_recharge_amount", "0");
        mHost.click("btn_confirm");
        assertEquals("充值金额要大于0元", ShadowToast.getTextOfLatestToast());
        mHost.type("edit_recharge_amount", "99999999999");
        mHost.click("btn_confirm");
        assertEquals("请重新检查充值金额", ShadowToast.getTextOfLatestToast());
        assertSame(InputeRechargeAmountActivity.class, mHost.top().getClass());
        mHost.type("edit_recharge_amount", "8");
        mHost.click("btn_confirm");
        mHost.click("btn_immediate_recharge");
        // The coupon way chosen above is not used on channel 0; the pay screen offers the same way
        // as AlipayActivity.
        assertEquals("支付宝支付", text("tv_pay_name"));
        mHost.click("btn_pay");
        payPage(AlipayActivity.class, "wv_wechat_pay");
    }

    private int id(String name) {
        // Resolves a view name to its id in the top activity's package, so findViewById can read
        // the visibility of rows.
        return mHost.top().getResources().getIdentifier(name, "id", mHost.top().getPackageName());
    }
}
