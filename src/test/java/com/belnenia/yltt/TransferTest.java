package com.belnenia.yltt;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnenia.yltt.activity.ChatActivity;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;
import com.belnenia.yltt.find.activity.TheTransferActivity;
import com.belnenia.yltt.find.fragment.TheTransferFragment;

import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void j77_viewAListingAndContactThePoster() throws Exception {
        openTransfer();
        host.runUntil("the first page", 20000, () -> host.shows("国贸综合诊所转让"));
        Store.Row post = Store.find(Host.server.store.table("assignments"), "title", "国贸综合诊所转让");
        int views = Integer.parseInt(post.s("browse_count"));
        host.click(shownTab(), "国贸综合诊所转让");
        host.runUntil("the listing's page", 10000, () -> host.current() instanceof TheTeansferDetailsActivity);
        WebView web = host.current().findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Host.server.url() + "/?s=H5/assignment&id=" + post.s("id") + "&account_id=1", url);
        String page = fetch(url);
        assertTrue(page.contains("<h2>国贸综合诊所转让</h2>"));
        assertEquals(views + 1, Integer.parseInt(post.s("browse_count")));

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:share_funtion()", shadowOf(web).getLastLoadedUrl());
        runJs(web, page, "onJsClickFindShare");
        host.click(R.id.head_layout_right);
        int shares = ShareAction.SHARED.size();
        host.click(R.id.weixin);
        assertEquals(shares + 1, ShareAction.SHARED.size());
        ShareAction share = ShareAction.SHARED.get(shares);
        assertEquals(Host.server.url() + "/?s=H5/assignment&id=" + post.s("id"), share.mContent.mTargetUrl);
        assertEquals("国贸综合诊所转让", share.mContent.mTitle);

        runJs(web, page, "onJsClickUserChat");
        host.runUntil("the chat with the poster", 10000, () -> host.current() instanceof ChatActivity);
        assertEquals("15001", host.current().getIntent().getStringExtra("friend_id"));
        assertEquals("李院长", host.current().getIntent().getStringExtra("userName"));
    }

    /** The text of a page the stub server serves, as the WebView would load it. */
    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Plays the page's JS: its call of this bridge method, with the page's arguments. */
    private void runJs(WebView web, String page, String method) throws Exception {
        Matcher call = Pattern.compile("android\\." + method + "\\(([^)]*)\\)").matcher(page);
        assertTrue(method, call.find());
        List<String> args = new ArrayList<>();
        for (Matcher arg = Pattern.compile("'([^']*)'").matcher(call.group(1)); arg.find(); ) {
            args.add(arg.group(1));
        }
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.size()];
        Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, args.toArray());
        host.run(100);
    }
}
