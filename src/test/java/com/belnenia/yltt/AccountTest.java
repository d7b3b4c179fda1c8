package com.belnenia.yltt;

import com.belnenia.yltt.activity.UserLoginActivity;
import com.belnenia.yltt.service.DbService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs (J-08 … J-21), from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        host.stop();
    }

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
        assertEquals(user.s("token"), MyApplication.getCurrentUser().getToken());
        assertEquals("1", DbService.getInstance().getConfigItem(DbService.TABLE_USER_ID));
        assertEquals(LogIn.SEED_NICKNAME, DbService.getInstance().selectOneUserDto("1").getNickname());
    }
}
