package com.galveren.service;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.galveren.WqyxSDK;
import com.galveren.stub.Host;
import com.galveren.ui.mine.FloatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The floating logo, on a 320 x 470 px screen with a 48 px logo. */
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

    @Test
    public void aDragLiftedWhereTheFingerLastMovedIsNoTap() throws Exception {
        tryPlay(mHost);
        // Raw x, y and x, y in the logo's window: the window follows the finger, so down and up are at (24, 24) in it.
        float[][] at = {{24, 235, 24, 24}, {224, 335, 224, 124}, {224, 335, 24, 24}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], at[i][0], at[i][1], 0);
            event.offsetLocation(at[i][2] - at[i][0], at[i][3] - at[i][1]);
            SDKService.mImageLogo.dispatchTouchEvent(event);
        }
        mHost.pump();
        assertEquals("x=272 y=100 alpha=1.0 center", mHost.logoState());
    }

    @Test
    public void logoComesBackWithTheApp() throws Exception {
        tryPlay(mHost);
        mHost.back();
        mHost.pump();
        assertNull(mHost.logoState());
        mHost.open("com.galveren.demo.MainActivity");
        mHost.pump();
        assertEquals("x=0 y=0 alpha=1.0 center", mHost.logoState());
    }
}
