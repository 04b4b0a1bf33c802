/*
 * Checks the user centre's account page and the bind-phone, modify-password and real-name screens
 * it opens, after a try-play login and a touch on the floating logo. Each flow reads its result
 * from the latest toast and from the page's "[id] text" lines in Host.screen(). The check tests
 * fix one input at a time, so each toast in turn shows the order of the screen's checks.
 * Verification codes are read back from Host.server() for the mobile they were sent to.
 */
package com.galveren.ui.mine;

import com.galveren.demo.MainActivity;
import com.galveren.service.SDKService;
import com.galveren.service.SDKServiceTest;
import com.galveren.stub.Host;
import com.galveren.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre's home page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Host mHost = new Host();

    private void openUserCentre() throws Exception {
        SDKServiceTest.tryPlay(mHost);
        mHost.touchLogo(0, 0);
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Sends a verification code to the mobile and types the one the stand-in logged. */
    private void typeCode(String mobile) {
        // Needs a phone already typed or shown on the screen, since the code is sent to it.
        mHost.click("tv_get_verification_code");
        assertToast("验证码发送成功");
        mHost.type("edit_verification_code", Host.server().lastCode(mobile));
    }

    @Test
    public void homeShowsTheAccountAndSwitchAccountLogsOut() throws Exception {
        openUserCentre();
        String screen = mHost.screen();
        // (?s) lets .* cross lines; the account line shows the try-play name, sw and eight digits.
        assertTrue(screen.matches("(?s).*\\[tv_account] 账号：sw\\d{8}\n.*"));
        assertTrue(screen.contains("[tv_cash_coupon] 0\n绑定手机\n[tv_bind_phone] 未绑定\n实名认证\n[tv_real_name_authentication] 未认证"));

        // Switching account logs out fully: the demo is back on top, with no logo and no
        // SDKService instance.
        mHost.click("切换账号");
        assertToast("退出登录");
        assertTrue(mHost.top() instanceof MainActivity);
        assertNull(mHost.logoState());
        assertNull(SDKService.getInstance());
    }

    @Test
    public void bindAndUnbindPhone() throws Exception {
        openUserCentre();
        mHost.click("ll_bind_phone");
        assertTrue(mHost.top() instanceof BindPhoneActivity);
        mHost.type("edit_phone", "13800138001");
        typeCode("13800138001");
        mHost.click("btn_submit");
        assertToast("绑定成功");
        assertTrue(mHost.screen().contains("[tv_bind_phone] 已绑定"));

        // With a phone bound, the same row opens the unbind view, which shows the bound number.
        mHost.click("ll_bind_phone");
        assertTrue(mHost.screen().contains("[tv_phone] 13800138001"));
        typeCode("13800138001");
        mHost.click("解除绑定");
        assertToast("解绑成功");
        assertTrue(mHost.screen().contains("[tv_bind_phone] 未绑定"));
    }

    @Test
    public void modifiedPasswordLogsInAfterwards() throws Exception {
        openUserCentre();
        // Read before the change, so the test can later check that the login form is prefilled
        // with this account.
        String account = (String) SharedPreferencesUtil.get("account", "");
        mHost.click("ll_modify_password");
        mHost.type("edit_old_pasword", "secret1");
        mHost.type("edit_new_password", "secret2");
        mHost.type("edit_confirm_password", "secret2");
        mHost.click("确认修改");
        assertToast("密码修改成功");
        assertTrue(mHost.top() instanceof FloatActivity);

        mHost.click("切换账号");
        // Opens the demo's login screen by its button label; the screen comes back with the
        // account filled in.
        mHost.click("登录");
        assertTrue(mHost.screen().contains("[edit_account] " + account));
        mHost.type("edit_password", "secret1");
        mHost.click("btn_login");
        assertToast("密码错误");
        mHost.type("edit_password", "secret2");
        mHost.click("btn_login");
        assertTrue(mHost.top() instanceof MainActivity);
        assertNotNull(mHost.logoState());
    }

    @Test
    public void realNameAuthentication() throws Exception {
        openUserCentre();
        mHost.click("ll_real_name_authentication");
        mHost.type("edit_name", "张三");
        mHost.type("edit_id_card", "11010519491231002X");
        mHost.click("btn_submit");
        assertToast("认证成功");
        assertTrue(mHost.screen().contains("[tv_real_name_authentication] 已认证"));
        // Once verified, the row only shows a toast, and the user centre stays on top.
        mHost.click("ll_real_name_authentication");
        assertToast("已认证");
        assertTrue(mHost.top() instanceof FloatActivity);
    }

    @Test
    public void bindAndUnbindPhoneChecks() throws Exception {
        openUserCentre();
        mHost.click("ll_bind_phone");
        mHost.click("tv_get_verification_code");
        assertToast("请输入您的手机号码");
        // Eleven digits yet refused as malformed, so the check looks beyond length.
        mHost.type("edit_phone", "12800138002");
        mHost.click("tv_get_verification_code");
        assertToast("请输入正确的手机号码");
        mHost.click("btn_submit");
        assertToast("请输入正确的手机号码");
        mHost.type("edit_phone", "13800138002");
        mHost.click("btn_submit");
        assertToast("请输入您的验证码");
        // 12345 was never sent, so the code is refused.
        mHost.type("edit_verification_code", "12345");
        mHost.click("btn_submit");
        assertToast("验证码错误");
        // Binds with a real code, so the unbind checks below run on a bound phone.
        typeCode("13800138002");
        mHost.click("btn_submit");

        mHost.click("ll_bind_phone");
        mHost.click("解除绑定");
        assertToast("请输入您的验证码");
        mHost.type("edit_verification_code", "12345");
        mHost.click("解除绑定");
        assertToast("验证码错误");
        // Leaving the unbind view after refusals keeps the phone bound.
        mHost.click("iv_back");
        assertTrue(mHost.screen().contains("[tv_bind_phone] 已绑定"));
    }

    @Test
    public void modifyPasswordChecks() throws Exception {
        openUserCentre();
        mHost.click("ll_modify_password");
        // Each row types one field, presses modify and expects a toast. Fields keep earlier rows'
        // values, so each row fixes the previous failure and exposes the next check.
        String[][] steps = {
                {"edit_old_pasword", "", "请输入原密码"},
                {"edit_old_pasword", "abc", "请输入正确的原密码"},
                {"edit_old_pasword", "secret9", "请输入新密码"},
                {"edit_new_password", "new-pw", "请输入正确的新密码"},
                {"edit_new_password", "secret2", "请确认密码"},
                {"edit_confirm_password", "sec", "请输入正确的确认密码"},
                {"edit_confirm_password", "secret3", "两次输入密码不一致，请重新输入"},
                {"edit_confirm_password", "secret2", "原密码错误"},
        };
        // secret9 is well formed but wrong, and it is reported only after every local check has
        // passed.
        for (String[] step : steps) {
            mHost.type(step[0], step[1]);
            mHost.click("btn_modify");
            assertToast(step[2]);
        }
        mHost.click("iv_back");
        assertTrue(mHost.top() instanceof FloatActivity);
    }

    @Test
    public void realNameChecks() throws Exception {
        openUserCentre();
        mHost.click("ll_real_name_authentication");
        mHost.click("btn_submit");
        assertToast("请输入真实姓名");
        mHost.type("edit_name", "张三");
        mHost.click("btn_submit");
        assertToast("请输入身份证号码");
        mHost.type("edit_id_card", "110105194912310021");
        mHost.click("btn_submit");
        // The id number is refused as malformed only after both fields are non-empty.
        assertToast("请输入正确的身份证号码");
        mHost.click("iv_back");
        // Backing out after refusals leaves the status unverified.
        assertTrue(mHost.screen().contains("[tv_real_name_authentication] 未认证"));
    }
}
