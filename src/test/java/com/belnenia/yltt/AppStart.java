package com.belnenia.yltt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app from its launcher against the stub server for a while
 * (-Dstart.seconds, 30 by default), as a new user who passes the guide and picks a job and a topic,
 * printing each screen reached and saving its picture under target/screens/.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.printScreens = true;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 30);
        host.launch();
        StartTest.throughOnboarding(host);
        host.run(end - System.currentTimeMillis());
        host.stop();
    }
}
