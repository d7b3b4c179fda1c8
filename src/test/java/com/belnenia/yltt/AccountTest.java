/*
 * Robolectric tests that drive the app from launch through each account flow: password and WeChat
 * log-in, sign-up, password reset, setting a first password, changing a password, binding and
 * changing a phone, log-out, and forced log-out. Each test runs against the stub server, then
 * checks both the app's own user state and the server's user rows. Helpers type into fields by
 * view id, read the SMS code the stub recorded for a phone, and seed accounts whose password hash
 * matches what the app sends. Every wait goes through host.runUntil with a named condition and a
 * time limit.
 */
package com.belnenia.yltt;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenia.yltt.activity.AboutSettingActivity;
import com.belnenia.yltt.activity.BoundTelNnmberActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.ModificationTelNnmberActivity;
import com.belnenia.yltt.activity.UserDetailActivity;
import com.belnenia.yltt.activity.UserForUpdateInfoActivity;
import com.belnenia.yltt.activity.UserLoginActivity;
import com.belnenia.yltt.activity.UserRegAndPwdActivity;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The account jobs, from the app's start against the stub server. */
public class AccountTest extends HostTest {


    @Test
    public void j08_logInWithPhoneAndPassword() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        LogIn.openLogIn(host);
        LogIn.withPassword(host, LogIn.SEED_MOBILE, "654321");
        host.runUntil("the server's refusal", 10000, () -> "手机号或密码错误".equals(Host.toast()));
        assertTrue(host.current() instanceof UserLoginActivity);

        LogIn.withPassword(host, LogIn.SEED_MOBILE, LogIn.SEED_PASSWORD);
        host.runUntil("the Me tab with the nickname", 20000, () -> host.shows(LogIn.SEED_NICKNAME));
        Store.Row user = Store.find(Host.server.store.users, "mobile", LogIn.SEED_MOBILE);
        // The app must hold the token the server issued, and the local database must record the
        // seed user's row under id "1".
        assertEquals(user.s("token"), MyApplication.getCurrentUser().getToken());
        assertEquals("1", DbService.getInstance().getConfigItem(DbService.TABLE_USER_ID));
        assertEquals(LogIn.SEED_NICKNAME, DbService.getInstance().selectOneUserDto("1").getNickname());
    }

    @Test
    public void j09_logInWithWeChat() throws Exception {
        logInWithWeChat();
        Store.Row user = Store.find(Host.server.store.users, "token", MyApplication.getCurrentUser().getToken());
        // The server row records the social log-in type, the app treats the account as unbound,
        // and the binding screen's name field shows the server's nickname.
        assertEquals("1", user.s("_openType"));
        assertEquals("0", MyApplication.getCurrentUser().getIsBind());
        assertEquals(user.s("nickname"), ((EditText) host.view(R.id.user_login_name)).getText().toString());

        host.current().onBackPressed();
        host.runUntil("the server's log-out", 10000, () -> user.s("token").isEmpty());
        host.runUntil("the app's log-out", 10000, () -> MyApplication.getCurrentUser() == null);
        host.runUntil("the log-in screen", 10000, () -> host.current() instanceof UserLoginActivity);
        host.click(R.id.iv_weixin_login);
        host.runUntil("the same account's phone binding", 20000, () -> host.current() instanceof BoundTelNnmberActivity);
        assertEquals(user.s("token"), MyApplication.getCurrentUser().getToken());
    }

    @Test
    public void j10_register() throws Exception {
        openLogInScreen();
        host.click("注册");
        host.runUntil("the sign-up screen", 10000, () -> host.current() instanceof UserRegAndPwdActivity);
        typePhoneAndCode("13900000010");
        host.runUntil("the SMS notice", 10000, () -> "验证码已发送".equals(Host.toast()));
        type(R.id.user_password_code_et, "reg100");
        type(R.id.user_login_name, "李护士");
        host.click(R.id.user_login_btn);
        host.runUntil("the main screen, signed up", 20000,
                () -> host.current() instanceof MainActivity && MyApplication.getCurrentUser() != null);
        assertTrue(ShadowToast.showedToast("注册成功"));
        host.click(R.id.btn_discover_list);
        String top = Store.find(Host.server.store.articles, "is_top", "1").s("subject");
        host.runUntil("the feed's articles", 10000, () -> host.shows(top));
        Store.Row user = Store.find(Host.server.store.users, "mobile", "13900000010");
        assertEquals("李护士", user.s("nickname"));
        assertEquals("the password the log-in screen sends", hash("reg100"), user.s("_password"));
        assertEquals(user.s("token"), MyApplication.getCurrentUser().getToken());
    }

    @Test
    public void j10_wrongCaptchaRegistersNothing() throws Exception {
        openLogInScreen();
        host.click("注册");
        host.runUntil("the sign-up screen", 10000, () -> host.current() instanceof UserRegAndPwdActivity);
        String code = typePhoneAndCode("13900000099");
        // The typed code always differs from the one sent: "111111" if the stub sent "000000",
        // otherwise "000000". The server must refuse it and create no user.
        type(R.id.user_login_code_et, code.equals("000000") ? "111111" : "000000");
        type(R.id.user_password_code_et, "reg999");
        type(R.id.user_login_name, "王医生");
        host.click(R.id.user_login_btn);
        host.runUntil("the refusal", 10000, () -> "验证码错误".equals(Host.toast()));
        assertTrue(host.current() instanceof UserRegAndPwdActivity);
        assertNull(Store.find(Host.server.store.users, "mobile", "13900000099"));
    }

    @Test
    public void j11_resetForgottenPassword() throws Exception {
        account("13900000011", "old111");
        openLogInScreen();
        host.click("忘记密码？");
        host.runUntil("the reset screen", 10000, () -> host.current() instanceof UserRegAndPwdActivity);
        typePhoneAndCode("13900000011");
        type(R.id.user_password_code_et, "new111");
        host.click(R.id.user_login_btn);
        host.runUntil("the toast", 10000, () -> "密码修改成功".equals(Host.toast()));
        host.runUntil("back on the log-in screen", 10000, () -> host.current() instanceof UserLoginActivity);
        assertEquals("13900000011", ((TextView) host.view(R.id.user_login_phone_et)).getText().toString());

        LogIn.withPassword(host, "13900000011", "new111");
        host.runUntil("logged in", 20000, () -> host.current() instanceof MainActivity && host.shows("用户0011"));
    }

    @Test
    public void j12_setFirstPassword() throws Exception {
        logInWithWeChat();
        bindPhone("13900000012", "");
        host.click(R.id.btn_setting);
        host.click("设置");
        host.click("修改密码");
        host.runUntil("the set-password screen", 10000, () -> host.current() instanceof UserRegAndPwdActivity);
        assertEquals("13900000012", ((TextView) host.view(R.id.user_login_phone_et)).getText().toString());
        typePhoneAndCode("13900000012");
        type(R.id.user_password_code_et, "first12");
        host.click(R.id.user_login_btn);
        host.runUntil("back in the settings", 10000, () -> host.current() instanceof AboutSettingActivity);
        assertEquals("密码设置成功", Host.toast());
        assertEquals(hash("first12"), Store.find(Host.server.store.users, "mobile", "13900000012").s("_password"));
        String uid = MyApplication.getCurrentUser().getId();
        assertEquals("1", DbService.getInstance().selectOneUserDto(uid).getHadPwd());
    }

    @Test
    public void j13_changePassword() throws Exception {
        Store.Row user = account("13900000013", "old131");
        logInAs("13900000013", "old131");
        host.click(R.id.btn_setting);
        host.click("设置");
        host.click("修改密码");
        host.runUntil("the change-password screen", 10000, () -> host.current() instanceof UserForUpdateInfoActivity);
        type(R.id.update_password_et1, "old131");
        type(R.id.update_password_et2, "new131");
        type(R.id.update_password_et3, "new131");
        host.click(R.id.ok_btn);
        host.runUntil("the confirmation", 10000, () -> host.shows("密码修改成功"));
        host.click("确定");
        host.runUntil("back in the settings", 10000, () -> host.current() instanceof AboutSettingActivity);
        assertEquals(hash("new131"), user.s("_password"));
    }

    @Test
    public void j14_bindPhoneAfterSocialLogIn() throws Exception {
        logInWithWeChat();
        Store.Row user = Store.find(Host.server.store.users, "token", MyApplication.getCurrentUser().getToken());
        bindPhone("13900000014", "bind14");
        assertEquals("13900000014", user.s("mobile"));
        assertEquals(hash("bind14"), user.s("_password"));
        assertEquals("1", MyApplication.getCurrentUser().getIsBind());
        assertEquals("13900000014", DbService.getInstance().selectOneUserDto(user.s("id")).getMobile());
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.run(100);
        assertNull(Host.describe(host.current()), host.current());
    }

    @Test
    public void j16_changeBoundPhone() throws Exception {
        Store.Row user = account("13900000016", "pass16");
        logInAs("13900000016", "pass16");
        host.click("用户0016");
        host.runUntil("the profile", 10000, () -> host.current() instanceof UserDetailActivity);
        host.click("手机号");
        host.runUntil("the phone change", 10000, () -> host.current() instanceof ModificationTelNnmberActivity);
        typePhoneAndCode("13900000116");
        host.click(R.id.user_login_btn);
        host.runUntil("the new masked phone", 10000,
                () -> host.current() instanceof UserDetailActivity && host.shows("139****0116"));
        assertEquals("修改成功", Host.toast());
        assertEquals("13900000116", user.s("mobile"));
    }

    @Test
    public void j20_logOut() throws Exception {
        LogIn.asSeedUser(host);
        Store.Row user = Store.find(Host.server.store.users, "mobile", LogIn.SEED_MOBILE);
        host.click(LogIn.SEED_NICKNAME);
        host.runUntil("the profile", 10000, () -> host.current() instanceof UserDetailActivity);
        host.click("退出登录");
        host.click("确定");
        host.runUntil("the logged-out Me tab", 10000,
                () -> host.current() instanceof MainActivity && host.shows("点击登录"));
        assertEquals("注销成功", Host.toast());
        host.runUntil("the server's log-out", 10000, () -> user.s("token").isEmpty());
        assertLoggedOut(user);
    }

    @Test
    public void j21_kickedOut() throws Exception {
        LogIn.asSeedUser(host);
        Store.Row user = Store.find(Host.server.store.users, "mobile", LogIn.SEED_MOBILE);
        EMClient.getInstance().loggedInOnAnotherDevice();
        host.runUntil("the notice", 10000, () -> host.shows("下线通知"));
        host.click("确定");
        host.runUntil("the logged-out Me tab", 10000, () -> host.shows("点击登录"));
        host.runUntil("the server's log-out", 10000, () -> user.s("token").isEmpty());
        assertLoggedOut(user);
    }

    /** The server dropped the user's token, the app holds no user and asks with the guest token again. */
    private static void assertLoggedOut(Store.Row user) {
        assertEquals("", user.s("token"));
        assertNull(MyApplication.getCurrentUser());
        // The app's public token must now point at a row the stub created as a guest, not at the
        // old user.
        Store.Row guest = Store.find(Host.server.store.users, "token", RetrofitUtils.getPublicParams().get("token"));
        assertTrue(guest.containsKey("_guest"));
    }

    private void openLogInScreen() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        LogIn.openLogIn(host);
    }

    private void logInAs(String mobile, String password) throws Exception {
        openLogInScreen();
        LogIn.withPassword(host, mobile, password);
        // The nickname check reads the current user, so it cannot pass until a user is set.
        host.runUntil("logged in", 20000, () -> host.current() instanceof MainActivity
                && MyApplication.getCurrentUser() != null && host.shows(MyApplication.getCurrentUser().getNickname()));
    }

    /** From the start to the log-in screen's WeChat icon, with WeChat on the phone; ends on the forced phone binding. */
    private void logInWithWeChat() throws Exception {
        openLogInScreen();
        installWeChat();
        host.click(R.id.iv_weixin_login);
        host.runUntil("the phone binding", 20000, () -> host.current() instanceof BoundTelNnmberActivity);
    }

    /** WeChat on the phone, as its sign-in needs. */
    static void installWeChat() {
        // A bare PackageInfo whose application package name matches is enough for the shadow
        // package manager to list WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** On BoundTelNnmberActivity: phone, SMS code and password, then 绑定; ends on the main screen. */
    private void bindPhone(String mobile, String password) throws Exception {
        typePhoneAndCode(mobile);
        type(R.id.user_password_code_et, password);
        host.click(R.id.user_login_btn);
        host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
    }

    /** Types the phone, asks for the SMS code, and types the code that the server sent to that phone. */
    private String typePhoneAndCode(String mobile) throws Exception {
        type(R.id.user_login_phone_et, mobile);
        host.click(R.id.user_code_btn);
        // Waits until the stub's captcha map holds an entry for this phone, then types that code.
        host.runUntil("the SMS code", 10000, () -> Host.server.store.captchas.containsKey(mobile));
        String code = Host.server.store.captchas.get(mobile);
        type(R.id.user_login_code_et, code);
        return code;
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private void type(int id, String text) {
        ((EditText) host.view(id)).setText(text);
    }

    /** An account of this test's own with a phone and password, as the log-in screen hashes it. */
    private static Store.Row account(String mobile, String password) {
        Store.Row user = new Store.Row();
        user.put("id", Host.server.store.newId());
        // The nickname is 用户 followed by the phone's last four digits: 13900000011 gives 用户0011,
        // which the tests look for on screen.
        user.put("nickname", "用户" + mobile.substring(7));
        user.put("mobile", mobile);
        user.put("_password", hash(password));
        synchronized (Host.server.store) {
            Host.server.store.users.add(user);
        }
        return user;
    }

    private static String hash(String password) {
        // Appends a fixed salt to the plain password and takes the MD5, so seeded rows and
        // assertions match the value the app sends to the server.
        return MD5.getMD5(password + "YOUR_PASSWORD_SALT");
    }
}
