package com.belnenia.yltt;

import android.widget.EditText;

import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.UserLoginActivity;

/** Shared steps: from the app's start to a logged-in user, through the screens a user taps. */
public final class LogIn {

    public static final String SEED_MOBILE = "13800000001";
    public static final String SEED_PASSWORD = "123456";
    public static final String SEED_NICKNAME = "张医生";

    private LogIn() {
    }

    /** Launches the app, passes the onboarding, and logs in as the seed user; ends on MainActivity's Me tab. */
    public static void asSeedUser(Host host) throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        openLogIn(host);
        withPassword(host, SEED_MOBILE, SEED_PASSWORD);
        host.runUntil("back on the Me tab, logged in", 20000,
                () -> host.current() instanceof MainActivity && host.shows(SEED_NICKNAME));
    }

    /** From MainActivity: the Me tab's "点击登录" opens UserLoginActivity. */
    public static void openLogIn(Host host) throws Exception {
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        host.runUntil("the Me tab", 10000, () -> host.shows("点击登录"));
        host.click("点击登录");
        host.runUntil("the log-in screen", 10000, () -> host.current() instanceof UserLoginActivity);
    }

    /** On UserLoginActivity: types the phone and password and taps the log-in button. */
    public static void withPassword(Host host, String mobile, String password) throws Exception {
        ((EditText) host.view(R.id.user_login_phone_et)).setText(mobile);
        ((EditText) host.view(R.id.user_password_code_et)).setText(password);
        host.click(R.id.user_login_btn);
    }
}
