package com.belnenia.yltt;

import android.app.Activity;

import com.belnenia.yltt.activity.AppGuideActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.UserLikeTagListActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A fresh install from its launcher to the main screen's articles. */
public class StartTest extends HostTest {


    /** A new user's first steps: through the guide and the tag choice, as the README's start takes them. */
    static void throughOnboarding(Host host) throws Exception {
        host.runUntil("the guide", 20000, () -> host.current() instanceof AppGuideActivity);
        host.click(R.id.guide_btn);
        host.runUntil("the job choice", 10000, () -> host.shows("医生"));
        host.click("医生");
        host.click("下一步");
        host.runUntil("the topics", 10000, () -> host.current() instanceof UserLikeTagListActivity && host.shows("内科"));
        host.click("内科");
        host.click("完成");
    }

    @Test
    public void freshInstallReachesTheNewsFeed() throws Exception {
        host.launch();
        throughOnboarding(host);
        String top = Store.find(Host.server.store.articles, "is_top", "1").s("subject");
        host.runUntil("the first channel's articles", 20000,
                () -> host.current() instanceof MainActivity && host.shows(top));
        Activity main = host.current();
        for (int id : new int[]{R.id.btn_discover_list, R.id.btn_qa_list, R.id.btn_dynamic, R.id.btn_discover, R.id.btn_setting}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue("the guest's tags are saved", Store.find(Host.server.store.users, "tagIds", "111") != null);
    }
}
