/*
 * Signs up a trial account through the demo, checks that the floating logo is showing, then calls
 * releaseAllResourse. After that the logo must be gone and the pay button must ask for a login
 * again, showing that the login state was cleared too.
 */
package com.galveren;

import com.galveren.stub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job: releaseAllResourse stops the floating logo and clears the login flag. */
@RunWith(RobolectricTestRunner.class)
public class WqyxSDKTest {

    private final Host mHost = new Host();

    @Test
    public void releaseAllResourseStopsTheLogoAndPayAsksToLogIn() {
        mHost.launch();
        mHost.pump();
        // Login screen, try-play, password, agreement box and register: the steps that log a new
        // user in.
        mHost.click("btn_login");
        mHost.click("btn_try_pay");
        mHost.type("edit_password", "secret1");
        mHost.click("cb_user_agreement");
        mHost.click("btn_register");
        // A non-null logo state means the floating logo is on screen.
        assertNotNull(mHost.logoState());

        WqyxSDK.getInstance().releaseAllResourse();
        mHost.pump();

        // releaseAllResourse plus one pump must be enough to remove the logo.
        assertNull(mHost.logoState());
        mHost.click("btn_pay");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
