package com.galveren.service;

import com.galveren.WqyxSDK;
import com.galveren.stub.Host;
import com.galveren.ui.mine.FloatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 11: the floating logo, on a 320 x 470 px screen with a 48 px logo. */
@RunWith(RobolectricTestRunner.class)
public class SDKServiceTest {

    private final Host mHost = new Host();

    /** A new user's start: the demo, 登录, 一键试玩 with password secret1. */
    public static void tryPlay(Host host) {
        host.launch();
        host.pump();
        host.click("登录");
        host.click("一键试玩");
        host.type("edit_password", "secret1");
        host.click("cb_user_agreement");
        host.click("btn_register");
    }

    @Test
    public void logoAfterLoginOpensTheUserCentreMovesSnapsHalfHidesAndStops() throws Exception {
        tryPlay(mHost);
        assertEquals("x=0 y=0 alpha=1.0 center", mHost.logoState());

        mHost.touchLogo(0, 0);
        assertTrue(mHost.top() instanceof FloatActivity);
        mHost.back();

        // The window follows the finger; released with its centre at (174, 310), nearer the right edge
        // (146 px) than the bottom (160 px): x = 320 - 48. Five seconds on, half past that edge.
        mHost.touchLogo(200, 100);
        assertEquals("x=272 y=75 alpha=1.0 center", mHost.logoState());
        mHost.pump(5000);
        assertEquals("x=296 y=75 alpha=0.5 right", mHost.logoState());

        WqyxSDK.getInstance().releaseAllResourse();
        mHost.pump();
        assertNull(mHost.logoState());
        assertNull(SDKService.getInstance());
    }

    @Test
    public void logoSnapsToTheNearestEdgeAndLeavesWithTheApp() throws Exception {
        tryPlay(mHost);
        // Released with its centre at (39, 10): nearer the top than the left edge, y = -235 + 24.
        mHost.touchLogo(20, -300);
        assertEquals("x=15 y=-211 alpha=1.0 center", mHost.logoState());
        mHost.pump(5000);
        assertEquals("x=-24 y=-211 alpha=0.5 left", mHost.logoState());

        mHost.back();
        assertNull(mHost.top());
        mHost.pump();
        assertNull(mHost.logoState());
    }
}
