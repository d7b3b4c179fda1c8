package com.belnenia.yltt;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What every job test class shares: the stub server anew from its seed, a host, and the app ended after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }
}
