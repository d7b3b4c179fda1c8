package com.belnenia.yltt;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belnenia.yltt.find.activity.TheTransferActivity;
import com.belnenia.yltt.find.fragment.TheTransferFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J-75 … J-80: the 转让 area, from the 发现 tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in and opens 转让 as the 发现 tab does. */
    private void openTransfer() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover);
        host.runUntil("the discover hub", 20000, () -> host.shows("诊所转让"));
        host.click("诊所转让");
        host.runUntil("the transfer hall", 20000,
                () -> host.current() instanceof TheTransferActivity && host.shows("诊所转让"));
    }

    /** The page of the tab on show. */
    private View shownTab() {
        TheTransferActivity activity = (TheTransferActivity) host.current();
        int at = ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TheTransferFragment && f.getArguments().getInt("position") == at) {
                return f.getView();
            }
        }
        throw new AssertionError("no page on show");
    }

    private int rows(View page) {
        ListView list = page.findViewById(R.id.xRecyclerView);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private void scrollToEnd() throws Exception {
        ListView list = shownTab().findViewById(R.id.xRecyclerView);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight());
        }
        host.run(200);
    }

    @Test
    public void j76_browseListings() throws Exception {
        openTransfer();
        host.runUntil("the first page", 20000, () -> rows(shownTab()) == 10);
        assertFalse("only approved posts", host.shows("待审核的诊所转让"));
        scrollToEnd();
        host.click(shownTab(), "点击加载更多");
        host.runUntil("the second page", 20000, () -> rows(shownTab()) == 12);
        scrollToEnd();
        host.runUntil("the last row", 5000, () -> host.shows("中关村口腔诊所转让"));

        host.runUntil("the list at rest", 10000, () -> shownTab().findViewById(R.id.loadmore).getTop() == 0);
        host.click(shownTab(), "科室");
        host.click(shownTab(), "消化内科");
        host.runUntil("the posts of that department", 20000, () -> rows(shownTab()) == 1);
        assertEquals(true, host.shows("天河消化内科诊所转让"));
    }
}
