package com.belnenia.yltt;

import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J-35 … J-45, J-64, J-65: the community's boards, posts and answers, drafts, and publishing. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

    private final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** From MainActivity: the 社区 tab, its first board's posts listed. */
    static void openCommunity(Host host) throws Exception {
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_qa_list);
        host.runUntil("the boards and the first board's posts", 20000,
                () -> host.shows("临床讨论") && host.shows("高血压患者如何调整用药"));
    }

    @Test
    public void j35_boardsAndPosts() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        openCommunity(host);
        assertTrue(host.shows("病例分享") && host.shows("急诊分诊流程的经验"));
        host.click("高血压患者如何调整用药");
        host.runUntil("the post", 20000, () -> host.current() instanceof QAQDetailActivity && host.shows("医学编辑部"));
        assertEquals("13", stubserver.Store.find(Host.server.store.table("questions"), "askId", "301").s("askHitCount"));
    }
}
