/*
 * Drives the SDK's pay entry through a simulated host. One test checks the extras the pay screen
 * receives for several typed inputs. The other confirms that pay first demands a login and then,
 * for each of the four pay overloads, rejects each empty field in argument order with its own
 * toast before finally opening the pay screen. Every case starts from and returns to the demo
 * activity.
 */
package com.galveren;

import android.app.Activity;
import android.content.Intent;

import com.galveren.demo.MainActivity;
import com.galveren.stub.Host;
import com.galveren.ui.pay.PayActivity;
import com.galveren.ui.pay.PayTest;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The start of pay: the demo's pay button and the checks of WqyxSDK.pay's four overloads. */
@RunWith(RobolectricTestRunner.class)
public class WqyxSDKPayTest {

    /**
     * TOASTS[i] is the message expected when field i is the first empty one, so its order must
     * match VALUES and the argument order that checks feeds into each overload.
     */
    private static final String[] TOASTS = {"请重新检查充值金额", "请输入游戏支付订单号", "请输入支付结果异步通知url",
            "请输入区服id", "请输入区服名称", "请输入角色id", "请输入角色名", "请输入扩展参数"};
    /**
     * These are the values filled in one at a time. Index 0 is the amount, and index 7 is the ext
     * field used only by the 8-field overloads.
     */
    private static final String[] VALUES = {"6", "G1", "http://game.example/notify", "s1", "zone1", "r1", "hero", "x1"};

    private final Host mHost = new Host();

    @Test
    public void demoPayButtonOpensThePayScreenWithEveryExtraThroughEachOverload() {
        mHost.launch();
        mHost.pump();
        // The login comes first because pay without it only gives the "请先登录" toast.
        PayTest.logIn(mHost);
        // goods, goods desc, ext as typed -> goods, goods desc, ext the pay screen gets
        String[][] cases = {
                {"gem", "60 gems", "", "gem", "60 gems", null},
                {"gem", "60 gems", "x1", "gem", "60 gems", "x1"},
                {"", "", "", null, null, null},
                {"gem", "", "x1", null, null, "x1"}};
        for (String[] c : cases) {
            // As the rows show, an empty ext arrives as no extra, and an empty goods desc drops
            // both goods and goods desc, even when goods is "gem".
            PayTest.pay(mHost, "6", c[0], c[1], c[2]);
            assertSame(PayActivity.class, mHost.top().getClass());
            Intent intent = mHost.top().getIntent();
            assertEquals("6", intent.getStringExtra("amount"));
            assertEquals(c[3], intent.getStringExtra("goods"));
            assertEquals(c[4], intent.getStringExtra("goods_desc"));
            // The order number, notify URL, server and role values are expected unchanged in every
            // case.
            assertEquals("G100", intent.getStringExtra("game_order_sn"));
            assertEquals("http://game.example/notify", intent.getStringExtra("game_api_url"));
            // The pay channel matches the channel id "1" that MainActivityTest reads from the
            // config.
            assertEquals("1", intent.getStringExtra("PAY_CHANNEL"));
            assertEquals("s1", intent.getStringExtra("game_server_id"));
            assertEquals("zone1", intent.getStringExtra("game_zone"));
            assertEquals("r1", intent.getStringExtra("role_id"));
            assertEquals("hero", intent.getStringExtra("role_name"));
            assertEquals(c[5], intent.getStringExtra("ext"));
            // Going back must land on the demo so the next case starts from the same screen.
            mHost.back();
            assertSame(MainActivity.class, mHost.top().getClass());
        }
    }

    @Test
    public void payAsksToLogInFirstThenChecksEachFieldInOrder() {
        mHost.launch();
        mHost.pump();
        // Before any login, the pay button only shows a toast and stays on the demo.
        mHost.click("btn_pay");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertSame(MainActivity.class, mHost.top().getClass());

        PayTest.logIn(mHost);
        final Activity demo = mHost.top();
        final WqyxSDK sdk = WqyxSDK.getInstance();
        // The four overloads: goods fixed with 7 or 8 checked fields, then no goods with 7 or 8
        // checked fields. Each lambda maps a[0] to the amount, and so on in order.
        checks(7, a -> sdk.pay(demo, a[0], "gem", "60 gems", a[1], a[2], a[3], a[4], a[5], a[6]));
        checks(8, a -> sdk.pay(demo, a[0], "gem", "60 gems", a[1], a[2], a[3], a[4], a[5], a[6], a[7]));
        checks(7, a -> sdk.pay(demo, a[0], a[1], a[2], a[3], a[4], a[5], a[6]));
        checks(8, a -> sdk.pay(demo, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7]));
    }

    /** Fills the overload's fields one at a time, in order: each empty one gives its toast; then a zero amount. */
    private void checks(int fields, Consumer<String[]> pay) {
        // All fields start empty, so for 7 fields the first call must toast TOASTS[0]. Once
        // args[0] is "6", the next call must toast TOASTS[1], and so on up to TOASTS[6].
        String[] args = new String[fields];
        Arrays.fill(args, "");
        for (int i = 0; i < fields; i++) {
            pay.accept(args);
            mHost.pump();
            assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
            assertSame(MainActivity.class, mHost.top().getClass());
            args[i] = VALUES[i];
        }
        pay.accept(args);
        mHost.pump();
        // Only with every field filled does the pay screen open.
        assertSame(PayActivity.class, mHost.top().getClass());
        mHost.back();
        // An amount of "0" is refused with the same toast as an empty amount.
        args[0] = "0";
        pay.accept(args);
        mHost.pump();
        assertEquals(TOASTS[0], ShadowToast.getTextOfLatestToast());
        assertSame(MainActivity.class, mHost.top().getClass());
    }
}
