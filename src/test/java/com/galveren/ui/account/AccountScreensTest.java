/*
 * Drives the SDK's login, try-play, register, register-by-mobile, agreement and forgotten-password
 * screens through Host, which clicks and types by view name and reports the top activity. Every
 * test starts from a freshly launched demo. Each flow test ends with assertLoggedIn, which checks
 * the saved preferences, the count of onSuccess log lines and the floating logo. The check tests
 * press a screen's button again after fixing one input at a time, so the toasts in turn prove the
 * order of that screen's checks. Typed names and phone numbers come from one static counter, so
 * they are new in each run.
 */
package com.galveren.ui.account;

import android.widget.CheckBox;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.demo.MainActivity;
import com.galveren.stub.Host;
import com.galveren.utils.MD5Util;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account screens as a new user drives them from the demo's login button: one test per job, then each screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Seeded from the clock modulo 1000000 and shared by newName and newMobile, so values differ
     * between runs and each call gets a fresh one. With a seed of 123456, newName() gives
     * acct123456, and a following newMobile() gives 13900123457.
     */
    static int sNext = (int) (System.currentTimeMillis() % 1000000);
    final Host host = new Host();

    @Before
    public void freshStart() {
        // Launching and then pumping lets the demo's activity come up and its posted work run
        // before the first click.
        host.launch();
        host.pump();
    }

    static String newName() {
        return "acct" + (sNext++);
    }

    static String newMobile() {
        // Pads the counter to eight digits after 139, giving an eleven-digit number the screens
        // accept as a phone. The counter starts below 1000000, so it keeps eight digits.
        return String.format("139%08d", sNext++);
    }

    void openLogin() {
        // The demo's login button is on MainActivity both at start and after every successful
        // login, so flows can call this again and again.
        host.click("btn_login");
        assertTop(LoginActivity.class);
    }

    void assertTop(Class<?> type) {
        assertEquals(type, host.top().getClass());
    }

    String text(String name) {
        // The cast to TextView also covers EditText fields, so this reads both labels and typed
        // inputs.
        return ((TextView) host.find(name)).getText().toString();
    }

    /** Logged in as account, the listener's onSuccess called for the n-th time, the floating logo shown. */
    void assertLoggedIn(String account, String password, int n) {
        assertTop(MainActivity.class);
        assertEquals(account, SharedPreferencesUtil.get("account", ""));
        // The saved pass is the MD5 of the typed password, not the password itself.
        assertEquals(MD5Util.getMd5(password), SharedPreferencesUtil.get("pass", ""));
        assertEquals(true, SharedPreferencesUtil.get("isLogin", false));
        String userId = (String) SharedPreferencesUtil.get("user_id", "");
        assertTrue(userId, userId.matches("\\d+"));
        // n counts the listener's onSuccess calls so far in this test, one per successful login or
        // registration. The newest call must name this user's id and account.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("login-onSuccess");
        assertEquals(n, logged.size());
        assertEquals("UserInfoBean{userid='" + userId + "', username='" + account + "'}", logged.get(n - 1).msg);
        assertNotNull("floating logo shown", host.logoState());
    }

    /** Try-play's path, also the start of register by mobile: a new account bound to a new phone. */
    String registerByMobile(String password) {
        openLogin();
        host.click("tv_register_by_mobile");
        assertTop(RegisterByMobileActivity.class);
        String mobile = newMobile();
        host.type("edit_phone", mobile);
        host.click("tv_get_verification_code");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Right after sending, the code button shows a countdown in seconds.
        assertTrue(text("tv_get_verification_code"), text("tv_get_verification_code").matches("\\d+秒"));
        // Advancing the clock by 60000 ms ends the countdown, and the button then offers to
        // resend.
        host.pump(60000);
        assertEquals("重新发送", text("tv_get_verification_code"));
        // The code is read from the server for this mobile, so the register request carries a
        // valid one.
        host.type("edit_verification_code", Host.server().lastCode(mobile));
        host.type("edit_password", password);
        host.click("cb_user_agreement");
        host.click("btn_register");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The mobile is returned because it becomes the new account's name.
        return mobile;
    }

    @Test
    public void loginSavesTheUserAndRefillsTheFormNextTime() {
        openLogin();
        host.click("btn_try_pay");
        String account = text("tv_account");
        host.type("edit_password", "secret1");
        host.click("cb_user_agreement");
        host.click("btn_register");
        // Logs out and removes the floating logo, so the login below is a fresh one and not an
        // already logged-in state.
        WqyxSDK.getInstance().releaseAllResourse();
        host.pump();
        assertNull(host.logoState());

        openLogin();
        host.type("edit_account", account);
        host.type("edit_password", "secret1");
        host.click("btn_login");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // This is the second onSuccess; the first came from the try-play registration above.
        assertLoggedIn(account, "secret1", 2);

        openLogin();
        assertEquals(account, text("edit_account"));
        // The form comes back with the saved account and with the saved hash in place of the
        // password, and logging in with that hash succeeds.
        assertEquals(MD5Util.getMd5("secret1"), text("edit_password"));
        host.click("btn_login");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(account, "secret1", 3);

        openLogin();
        host.type("edit_password", "secret2");
        host.click("btn_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("密码错误", ShadowLog.getLogsForTag("onFail").get(0).msg);
        // The default of true means this passes only if the failed login wrote false, not merely
        // if the key were missing.
        assertEquals(false, SharedPreferencesUtil.get("isLogin", true));
        assertTop(LoginActivity.class);
    }

    @Test
    public void tryPlayCreatesTheShownAccountAndLogsIn() {
        openLogin();
        host.click("btn_try_pay");
        assertTop(TryPlayActivity.class);
        host.click("iv_back");
        assertTop(LoginActivity.class);
        host.click("btn_try_pay");
        String account = text("tv_account");
        // Try-play accounts are sw followed by eight digits.
        assertTrue(account, account.matches("sw\\d{8}"));
        host.click("tv_user_agreement");
        assertTop(RegisterAgreementActivity.class);
        host.click("img_close");
        assertTop(TryPlayActivity.class);
        host.click("tv_register");
        assertTop(RegisterActivity.class);
        host.click("iv_back");
        assertTop(TryPlayActivity.class);
        // Back from RegisterActivity returns to the same try-play screen, so the offered account
        // is not fetched again.
        assertEquals(account, text("tv_account"));

        host.type("edit_password", "secret1");
        host.click("cb_user_agreement");
        host.click("btn_register");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(account, "secret1", 1);
    }

    void register(String account) {
        // Reaches RegisterActivity through try-play's register link and submits the given account
        // with a fixed password. It works from the demo's main screen whether or not a user is
        // logged in.
        openLogin();
        host.click("btn_try_pay");
        host.click("tv_register");
        assertTop(RegisterActivity.class);
        host.type("edit_account", account);
        host.type("edit_password", "secret1");
        host.click("cb_user_agreement");
        host.click("btn_register");
    }

    @Test
    public void registerCreatesTheTypedAccountAndRefusesItTwice() {
        String account = newName();
        register(account);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(account, "secret1", 1);

        // The same name a second time is refused, and the screen stays open for a correction.
        register(account);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertTop(RegisterActivity.class);
    }

    @Test
    public void registerByMobileLogsInAndTheNewAccountLogsInWithItsPhone() {
        String mobile = registerByMobile("secret1");
        assertTop(MainActivity.class);
        // A mobile registration saves the phone both as the account and as the bound mobile phone.
        assertEquals(mobile, SharedPreferencesUtil.get("account", ""));
        assertEquals(mobile, SharedPreferencesUtil.get("mobilephone", ""));
        assertEquals(true, SharedPreferencesUtil.get("isLogin", false));
        assertEquals(1, ShadowLog.getLogsForTag("login-onSuccess").size());

        openLogin();
        host.type("edit_account", mobile);
        host.type("edit_password", "secret1");
        host.click("btn_login");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(mobile, "secret1", 2);
    }

    @Test
    public void agreementShowsTheServerTextAndGivesTheRegisterFormBack() {
        openLogin();
        host.click("btn_try_pay");
        host.click("tv_register");
        host.type("edit_account", "typed1");
        host.type("edit_password", "typed22");
        host.click("cb_user_agreement");
        host.click("tv_user_agreement");
        assertTop(RegisterAgreementActivity.class);
        assertTrue(text("tv_content"), text("tv_content").startsWith("用户服务协议"));
        host.click("img_close");
        assertTop(RegisterActivity.class);
        // The agreement screen returns to the same RegisterActivity, so the typed fields and the
        // checked box are kept.
        assertEquals("typed1", text("edit_account"));
        assertEquals("typed22", text("edit_password"));
        assertTrue(((CheckBox) host.find("cb_user_agreement")).isChecked());

        // Two backs lead from RegisterActivity to try-play and then to login, from where the
        // mobile register screen is opened.
        host.click("iv_back");
        host.click("iv_back");
        host.click("tv_register_by_mobile");
        host.click("tv_user_agreement");
        host.back();
        assertTop(RegisterByMobileActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithACodeSentToTheBoundPhone() {
        String mobile = registerByMobile("secret1");
        openLogin();
        host.click("tv_forget_password");
        assertTop(ForgetPasswordHaveBindPhoneActivity.class);
        host.type("edit_phone", mobile);
        host.click("tv_get_verification_code");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        host.type("edit_verification_code", Host.server().lastCode(mobile));
        host.type("edit_password", "newpass1");
        host.click("btn_confirm");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTop(LoginActivity.class);
        // After the reset, the login screen is back on top with the phone filled in. Logging in
        // without typing shows the new password was filled too, and this is the second login after
        // registerByMobile's.
        assertEquals(mobile, text("edit_account"));
        host.click("btn_login");
        assertLoggedIn(mobile, "newpass1", 2);

        openLogin();
        host.type("edit_password", "secret1");
        host.click("btn_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    // ---- each screen's checks: the first failing one shows its toast and the screen stays ----

    void assertRefused(String button, String toast, Class<?> screen) {
        // Only the latest toast is compared, together with an unchanged top screen.
        host.click(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTop(screen);
    }

    @Test
    public void loginChecksComeInOrder() {
        openLogin();
        assertRefused("btn_login", "请输入账户", LoginActivity.class);
        // A malformed account still gets past the first check, because both fields' emptiness is
        // checked before either format.
        host.type("edit_account", "a!");
        assertRefused("btn_login", "请输入密码", LoginActivity.class);
        host.type("edit_password", "x");
        assertRefused("btn_login", "请输入正确的账号", LoginActivity.class);
        // A valid phone number makes the account well formed, leaving the one-character password
        // to fail.
        host.type("edit_account", newMobile());
        assertRefused("btn_login", "请输入正确的密码", LoginActivity.class);
        host.type("edit_password", "secret1");
        // With both fields well formed, the request reaches the server, which knows no such new
        // number.
        assertRefused("btn_login", "账号不存在", LoginActivity.class);
    }

    @Test
    public void tryPlayChecks() {
        openLogin();
        host.click("btn_try_pay");
        assertRefused("btn_register", "请输入密码", TryPlayActivity.class);
        host.type("edit_password", "ab");
        assertRefused("btn_register", "请输入正确的密码", TryPlayActivity.class);
        host.type("edit_password", "secret1");
        // The agreement box is checked last, after both password checks.
        assertRefused("btn_register", "请先阅读并同意《用户注册服务协议》", TryPlayActivity.class);
    }

    @Test
    public void registerChecksAndItsTryPlayLink() {
        openLogin();
        host.click("btn_try_pay");
        String account = text("tv_account");
        host.click("tv_register");
        assertRefused("btn_register", "请输入用户名", RegisterActivity.class);
        host.type("edit_account", "a!");
        assertRefused("btn_register", "请输入密码", RegisterActivity.class);
        host.type("edit_password", "x");
        // As on login, both fields must be non-empty before the name's format is checked.
        assertRefused("btn_register", "请输入正确的用户名", RegisterActivity.class);
        host.type("edit_account", newName());
        assertRefused("btn_register", "请输入正确的密码", RegisterActivity.class);
        host.type("edit_password", "secret1");
        assertRefused("btn_register", "请先阅读并同意《用户注册服务协议》", RegisterActivity.class);

        host.click("tv_try_play");
        assertTop(TryPlayActivity.class);
        String fetched = text("tv_account");
        // The try-play link fetches a new sw account rather than reusing the one offered at the
        // start.
        assertTrue(fetched, fetched.matches("sw\\d{8}") && !fetched.equals(account));
    }

    @Test
    public void registerByMobileChecksAndItsTryPlayLink() {
        openLogin();
        host.click("tv_register_by_mobile");
        Class<?> screen = RegisterByMobileActivity.class;
        // The code button and the register button both check the phone first, with the same
        // toasts.
        assertRefused("tv_get_verification_code", "请输入您的手机号码", screen);
        assertRefused("btn_register", "请输入您的手机号码", screen);
        host.type("edit_phone", "1234");
        assertRefused("tv_get_verification_code", "请输入正确的手机号码", screen);
        assertRefused("btn_register", "请输入正确的手机号码", screen);
        String mobile = newMobile();
        host.type("edit_phone", mobile);
        assertRefused("btn_register", "请输入您的验证码", screen);
        host.click("tv_get_verification_code");
        String code = Host.server().lastCode(mobile);
        // Types whichever of 000000 and 000001 differs from the real code, so the code is surely
        // wrong; for a real code of 000000 it types 000001.
        host.type("edit_verification_code", code.equals("000000") ? "000001" : "000000");
        assertRefused("btn_register", "请输入您的密码", screen);
        host.type("edit_password", "ab");
        assertRefused("btn_register", "请输入合法的密码", screen);
        host.type("edit_password", "secret1");
        assertRefused("btn_register", "请先阅读并同意《用户注册服务协议》", screen);
        host.click("cb_user_agreement");
        // All local checks pass, so the wrong code is reported by the server through the
        // listener's onFail, and isLogin is saved as false.
        assertRefused("btn_register", "验证码错误", screen);
        assertEquals("验证码错误", ShadowLog.getLogsForTag("onFail").get(0).msg);
        assertEquals(false, SharedPreferencesUtil.get("isLogin", true));

        host.click("tv_try_play");
        assertTop(TryPlayActivity.class);
        // Back from the linked try-play screen returns to the mobile register screen, and back
        // again returns to login.
        host.click("iv_back");
        assertTop(screen);
        host.click("iv_back");
        assertTop(LoginActivity.class);
    }

    @Test
    public void forgottenPasswordChecks() {
        openLogin();
        host.click("tv_forget_password");
        Class<?> screen = ForgetPasswordHaveBindPhoneActivity.class;
        assertRefused("tv_get_verification_code", "请输入您的手机号码", screen);
        assertRefused("btn_confirm", "请输入您的手机号码", screen);
        host.type("edit_phone", "1234");
        assertRefused("tv_get_verification_code", "请输入正确的手机号码", screen);
        assertRefused("btn_confirm", "请输入正确的手机号码", screen);
        host.type("edit_phone", newMobile());
        // For a well-formed but unbound number, the code button asks the server at once. Confirm
        // first runs its local checks on the code and the new password, and only then reports the
        // same refusal.
        assertRefused("tv_get_verification_code", "该手机号未绑定账号", screen);
        assertRefused("btn_confirm", "请输入您的验证码", screen);
        // These six digits pass the local code check; no code was sent to this number.
        host.type("edit_verification_code", "123456");
        assertRefused("btn_confirm", "请输入您的新密码", screen);
        host.type("edit_password", "ab");
        assertRefused("btn_confirm", "请输入正确的新密码", screen);
        host.type("edit_password", "secret1");
        assertRefused("btn_confirm", "该手机号未绑定账号", screen);
        host.click("iv_back");
        assertTop(LoginActivity.class);
    }
}
