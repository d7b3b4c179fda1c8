/*
 * Robolectric tests that drive the app's news feed, channels, articles, comments, search and
 * subscription screens against the stub server, whose rows sit in Host.server.store. Before each
 * test keepServerState copies the tables these jobs write, and after it stop shuts the host and
 * puts those rows back, so tests can run in any order. Each test acts through host clicks, opened
 * links or calls into the WebView's script interface. It then waits with host.runUntil until the
 * screen and the server rows agree. The helpers below find the visible pull-to-refresh list, read
 * the text of its rows and fake finger gestures on lists and pagers.
 */
package com.belnenia.yltt;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnenia.yltt.activity.AboutMeArticalActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.NewsChannelActivity;
import com.belnenia.yltt.activity.NewsDoRssActivity;
import com.belnenia.yltt.activity.NewsRssDetailActivity;
import com.belnenia.yltt.activity.SearchActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.view.imagezoom.ImageViewShowActivity;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.service.DbService;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, article and subscription jobs, from the app's start against the stub server. */
public class NewsTest extends HostTest {


    /** The server rows these jobs change, kept to be put back after each test. */
    private static final String[] TABLES = {"subscribers", "follows", "favorites", "reviews", "points", "searchWords", "questions"};
    /**
     * Maps a table name to the rows it held before the test; the key "articles" stands for
     * store.articles, which stop refills instead of a table() list.
     */
    private final Map<String, List<Store.Row>> saved = new HashMap<>();

    @Before
    public void keepServerState() {
        // Only the list is copied here, not its rows, so the rows in these tables are expected to
        // be added or removed rather than edited in place.
        for (String t : TABLES) {
            saved.put(t, new ArrayList<>(Host.server.store.table(t)));
        }
        // Article rows are copied one by one because tests change them in place, such as
        // reviewCount becoming "1" in j28; a list copy alone would keep those edits.
        List<Store.Row> articles = new ArrayList<>();
        for (Store.Row a : Host.server.store.articles) {
            Store.Row copy = new Store.Row();
            copy.putAll(a);
            articles.add(copy);
        }
        saved.put("articles", articles);
    }

    @After
    @Override
    public void stop() throws Exception {
        // The host goes down first, and only then are the rows swapped back under it.
        host.stop();
        for (Map.Entry<String, List<Store.Row>> t : saved.entrySet()) {
            // Each list is cleared and refilled in place, so the store keeps the same list objects
            // it already holds.
            List<Store.Row> rows = t.getKey().equals("articles") ? Host.server.store.articles : Host.server.store.table(t.getKey());
            rows.clear();
            rows.addAll(t.getValue());
        }
        // These keys sit on user rows, not in TABLES, so they are dropped by hand; j24 leaves
        // "_channels" on the seed user.
        seedUser().remove("_channels");
        Store.find(Host.server.store.users, "id", "2").remove("_messages");
    }

    @Test
    public void j23_feedByChannel() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        // Waits for the first article of the first channel before any pull, so the list exists
        // when pull looks for it.
        host.runUntil("the first channel", 20000, () -> host.current() instanceof MainActivity && host.shows("基层医院如何做好慢病管理"));
        assertFalse("page 1 holds ten rows", host.shows("每天走多少步最健康"));
        // A pull up at the list's end loads page 2; the assertion above shows its row was not on
        // page 1.
        pull(host, false);
        host.runUntil("page 2 of the first channel", 10000, () -> listShows("每天走多少步最健康"));

        host.click("政策");
        host.runUntil("the policy channel's own articles", 10000,
                () -> listShows("新版医保目录今起执行") && !listShows("基层医院如何做好慢病管理"));
        // Channel "3" is 政策: j24's saved ids "1,3,5,4,6" line up with its tabs 推荐,政策,视频,科技,健康, so
        // id 3 is the second tab. The new row is dated now, so a refresh lists it first.
        article("120", "3", "医师定期考核新规发布");
        pull(host, true);
        host.runUntil("the refreshed page 1", 10000, () -> listShows("医师定期考核新规发布"));
    }

    @Test
    public void j24_manageChannels() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover_list);
        host.click("频道");
        host.runUntil("the channel editor", 10000, () -> host.current() instanceof NewsChannelActivity);
        host.click("健康");
        host.click("热点");
        longClick("视频");
        // Leaving the editor is what sends the user back to the home tabs, which the next wait
        // checks in their new order.
        host.current().onBackPressed();
        host.runUntil("the home tabs in the new order", 10000, () -> host.current() instanceof MainActivity
                && "推荐,政策,视频,科技,健康,".equals(tabs(host.view(R.id.tab_indicator))));
        // The ids come back from the server row rather than the screen, which proves the edit was
        // saved and not only drawn.
        host.runUntil("the saved channels", 10000, () -> "1,3,5,4,6".equals(seedUser().s("_channels")));
    }

    @Test
    public void j25_readAnArticle() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover_list);
        host.runUntil("the feed", 20000, () -> host.shows("基层医院如何做好慢病管理"));
        host.click("基层医院如何做好慢病管理");
        host.runUntil("the article page", 10000, () -> host.current() instanceof VideoDetailActivity);
        WebView web = host.view(R.id.webview);
        // The article page is requested with the seed user's token as its last query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&token=" + seedUser().s("token")));
        assertTrue(page(web).contains("基层医院如何做好慢病管理。这是一篇用于演示的文章正文。"));
    }

    @Test
    public void j25_articleTheServerDoesNotHold() throws Exception {
        LogIn.asSeedUser(host);
        // No article with id 9999 is in the store, so the page must show its not-found text
        // instead of failing.
        openLink("yltt://open?type=article&id=9999");
        host.runUntil("the missing article's page", 20000,
                () -> host.current() instanceof VideoDetailActivity && host.shows("文章不存在"));
    }

    @Test
    public void j26_collectAnArticle() throws Exception {
        openFirstArticleLoggedIn();
        host.click(R.id.iv_edit_collect);
        host.runUntil("the favourite on the server", 10000,
                () -> favorites().size() == 1 && drawableOf(R.id.iv_edit_collect) == R.drawable.study_collect_pressed);
        // "101" is the id of the first feed article, the one openFirstArticleLoggedIn opens.
        assertEquals("101", favorites().get(0).s("targetId"));
        host.current().onBackPressed();
        host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        host.click(R.id.tv_collect);
        host.runUntil("the article in Me → 收藏", 10000, () -> host.shows("基层医院如何做好慢病管理"));
        host.click("基层医院如何做好慢病管理");
        host.runUntil("the collected article", 10000, () -> host.current() instanceof VideoDetailActivity
                && drawableOf(R.id.iv_edit_collect) == R.drawable.study_collect_pressed);
        host.click(R.id.iv_edit_collect);
        host.runUntil("the favourite removed", 10000,
                () -> favorites().isEmpty() && drawableOf(R.id.iv_edit_collect) == R.drawable.study_edit_collect);
    }

    @Test
    public void j27_shareAnArticle() throws Exception {
        openFirstArticleLoggedIn();
        // The count of shares before the click, so the check below needs exactly one new share.
        int shared = ShareAction.SHARED.size();
        host.click(R.id.iv_edit_share);
        host.click(R.id.weixin);
        host.runUntil("the share recorded on the server", 10000,
                () -> Store.find(Host.server.store.table("points"), "account_id", "1") != null);
        Store.Row points = Store.find(Host.server.store.table("points"), "account_id", "1");
        assertEquals("101", points.s("share_id"));
        assertEquals(shared + 1, ShareAction.SHARED.size());
    }

    @Test
    public void j28_commentOnAnArticle() throws Exception {
        List<Store.Row> reviews = Host.server.store.table("reviews");
        // Ten comments by user "2" fill the list, so 第1条 shows only after more are loaded below.
        for (int i = 1; i <= 10; i++) {
            reviews.add(review("2", "第" + i + "条读者评论"));
        }
        openFirstArticleLoggedIn();
        host.click(R.id.et_comment);
        host.runUntil("the comments", 10000, () -> host.current() instanceof VideoCommentActivity && host.shows("第10条读者评论"));
        pull(host, false);
        host.runUntil("page 2 of the comments", 10000, () -> listShows("第1条读者评论"));

        host.click(R.id.et_comment);
        ((EditText) host.view(R.id.et_write_comment)).setText("分级诊疗很关键");
        host.click(R.id.tv_send);
        host.runUntil("the new comment", 10000, () -> "发表评论成功".equals(Host.toast()) && listShows("分级诊疗很关键"));
        // reviewCount is "1" because only the comment sent through the app is counted; the ten
        // seeded rows went straight into the table.
        assertEquals("1", Store.find(Host.server.store.articles, "id", "101").s("reviewCount"));

        // Tapping another reader's comment turns the next send into a reply, prefixed with that
        // reader's name.
        host.click("第10条读者评论");
        ((EditText) host.view(R.id.et_write_comment)).setText("同意");
        host.click(R.id.tv_send);
        host.runUntil("the reply", 10000, () -> listShows("回复@医学编辑部: 同意"));
        // The reply row records "2", the userId of the comment it answers.
        assertEquals("2", Store.find(reviews, "content", "回复@医学编辑部: 同意").s("review_id"));
        // A plain comment right after the reply checks that the reply mode does not carry over.
        host.click(R.id.et_comment);
        ((EditText) host.view(R.id.et_write_comment)).setText("普通评论");
        host.click(R.id.tv_send);
        host.runUntil("a plain comment after the reply", 10000, () -> Store.find(reviews, "content", "普通评论") != null
                && listShows("普通评论"));

        // Tapping the user's own comment offers delete, then a confirm dialog.
        host.click("分级诊疗很关键");
        host.click(R.id.delete);
        host.click(R.id.ok);
        host.runUntil("the comment deleted", 10000,
                () -> Store.find(reviews, "content", "分级诊疗很关键") == null && !listShows("分级诊疗很关键"));
    }

    @Test
    public void j30_subscribeFromTheArticle() throws Exception {
        openFirstArticleLoggedIn();
        WebView web = host.view(R.id.webview);
        // Robolectric's WebView runs no script, so the test calls the interface registered as
        // "android" itself, with the same argument the page passes.
        assertTrue(page(web).contains("onJsClickSubscription('1')"));
        ((VideoDetailActivity.JSInterFace) shadowOf(web).getJavascriptInterface("android")).onJsClickSubscription("1");
        host.runUntil("the subscription on the server", 10000,
                () -> Store.find(Host.server.store.table("subscribers"), "userId", "1") != null);
        host.current().onBackPressed();
        host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_dynamic);
        // The 订阅 tab is refreshed by a pull down so that it fetches the new subscription.
        pull(host, true);
        host.runUntil("the account in the 订阅 tab", 10000, () -> listShows("健康时报"));
    }

    @Test
    public void j32_picturesFullScreen() throws Exception {
        LogIn.asSeedUser(host);
        openLink("yltt://open?type=article&id=113");
        host.runUntil("the article page", 20000, () -> host.current() instanceof VideoDetailActivity
                && shadowOf((WebView) host.view(R.id.webview)).getLastLoadedUrl() != null);
        WebView web = host.view(R.id.webview);
        // Captures the two picture URLs from the imgs array in the page's script. onJsClickImage
        // then opens the viewer at index 1, the second picture.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("var imgs = \\[\"([^\"]*)\", \"([^\"]*)\"\\]").matcher(page(web));
        assertTrue(m.find());
        ((VideoDetailActivity.JSInterFace) shadowOf(web).getJavascriptInterface("android"))
                .onJsClickImage(new String[]{m.group(1), m.group(2)}, 1);
        host.runUntil("the pictures full screen", 10000, () -> host.current() instanceof ImageViewShowActivity);
        ViewPager pager = host.view(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A left-to-right swipe moves from page 1 to page 0.
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        // Page 0 gets a drawable only after its picture comes from the server.
        host.runUntil("the server's picture shown", 20000, () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void j33_search() throws Exception {
        // A question row is seeded so that the 问答 results have a match for 健康.
        Store.Row question = new Store.Row();
        question.put("askId", "9101");
        question.put("askSubject", "健康体检报告怎么看");
        question.put("askUsername", "医学编辑部");
        question.put("askContent", "");
        question.put("askHitCount", "0");
        question.put("askAnswerCount", "0");
        question.put("askFollowCount", "0");
        question.put("askCreated", "1765000000");
        question.put("askUpdate", "1765000000");
        Host.server.store.table("questions").add(question);
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.tv_search);
        host.runUntil("the search screen", 10000, () -> host.current() instanceof SearchActivity);
        ((EditText) host.view(R.id.et_search)).setText("健康");
        host.runUntil("a suggestion", 10000, () -> host.shows("每天走多少步最健康"));
        host.run(1500); // a user reads the suggestions before tapping 搜索
        host.click(R.id.tv_search);
        host.runUntil("the article results", 10000, () -> listShows("每天走多少步最健康"));
        // The search word is kept on the device through DbService; index 0 is the most recent one.
        assertEquals("健康", DbService.getInstance().selectKeywords().get(0));
        host.click("问答");
        host.runUntil("the post results", 10000, () -> listShows("健康体检报告怎么看"));
        host.click("订阅号");
        host.runUntil("the account results", 10000, () -> listShows("健康时报"));
        ((EditText) host.view(R.id.et_search)).setText("");
        host.click("清空搜索历史");
        host.click(R.id.ok);
        // Clearing history empties the local keyword list at once, with no wait.
        assertTrue(DbService.getInstance().selectKeywords().isEmpty());
        host.click("资讯");
        // clickRow taps the list row itself, as host.click by text may hit another view with the
        // same words.
        clickRow("每天走多少步最健康");
        host.runUntil("the article", 10000, () -> host.current() instanceof VideoDetailActivity);
    }

    @Test
    public void j47_subscriptionTab() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_dynamic);
        // The tab starts empty because the seed user has no subscribers row yet.
        host.runUntil("the empty tab", 10000, () -> host.shows("您还没有订阅任何资讯哦~"));
        Store.Row elsewhere = new Store.Row();
        elsewhere.put("userId", "1");
        elsewhere.put("subscriptionId", "2");
        // The subscription is added behind the app's back while it is on the accounts screen, so
        // only a reload on return can show it.
        Host.server.store.table("subscribers").add(elsewhere);
        host.click("+ 添加订阅");
        host.runUntil("the accounts", 10000, () -> host.current() instanceof NewsDoRssActivity);
        host.current().onBackPressed();
        host.runUntil("the tab reloaded", 10000, () -> host.current() instanceof MainActivity && listShows("前沿医学"));
    }

    @Test
    public void j48_findAndSubscribeToAccounts() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_dynamic);
        host.click("+ 添加订阅");
        host.runUntil("the first category's accounts", 10000, () -> host.current() instanceof NewsDoRssActivity && host.shows("健康时报"));
        host.click("科技");
        host.runUntil("the technology accounts", 10000, () -> host.shows("前沿医学") && !host.shows("健康时报"));
        host.click("订阅");
        host.runUntil("subscribed", 10000, () -> host.shows("已订阅"));
        // Subscribing from the account list writes a follows row from user "1" to account "3".
        assertTrue(Host.server.store.table("follows").stream().anyMatch(f -> f.s("from").equals("1") && f.s("to").equals("3")));
        host.current().onBackPressed();
        host.runUntil("the account in the 订阅 tab", 10000, () -> host.current() instanceof MainActivity && listShows("前沿医学"));
    }

    @Test
    public void j49_accountHomePage() throws Exception {
        LogIn.asSeedUser(host);
        openLink("yltt://open?type=rss&id=2");
        host.runUntil("the account's page", 20000, () -> host.current() instanceof NewsRssDetailActivity
                && host.shows("前沿医学") && host.shows("医学研究与新技术") && host.shows("基因编辑技术的临床应用前景"));
        host.click("订阅");
        host.runUntil("subscribed", 10000, () -> host.shows("已订阅"));
        // Subscribing on the account page writes a subscribers row for user "1" and account "2".
        assertEquals("2", Store.find(Host.server.store.table("subscribers"), "userId", "1").s("subscriptionId"));
        host.click("基因编辑技术的临床应用前景");
        host.runUntil("the article", 10000, () -> host.current() instanceof VideoDetailActivity
                && shadowOf((WebView) host.view(R.id.webview)).getLastLoadedUrl() != null);
        // The article opened from the account page is id 113, the same one j32 opens by link.
        assertTrue(shadowOf((WebView) host.view(R.id.webview)).getLastLoadedUrl().contains("id=113"));
    }

    @Test
    public void j51_myArticlesAndSubscriptions() throws Exception {
        // Article 121 is marked as the seed user's own, so it shows in the user's articles, and
        // the feed's 基层医院 article does not.
        Store.Row mine = article("121", "2", "我的随诊笔记");
        mine.put("account_id", "1");
        LogIn.asSeedUser(host);
        host.click(R.id.tv_article_count);
        host.runUntil("my articles", 10000, () -> host.current() instanceof AboutMeArticalActivity
                && listShows("我的随诊笔记") && listShows("门诊常见问题答疑"));
        assertFalse(listShows("基层医院如何做好慢病管理"));
        longClick("我的随诊笔记");
        host.click(R.id.ok);
        host.runUntil("the article deleted", 10000, () -> "删除成功".equals(Host.toast()) && !listShows("我的随诊笔记"));
        // Checks the very row object that article added, so the server removed it and not a copy.
        assertFalse(Host.server.store.articles.contains(mine));
        host.click("订阅");
        host.runUntil("my subscription accounts", 10000, () -> listShows("张医生的专栏"));
    }

    // --- helpers ---


    static Store.Row seedUser() {
        // The seed user is the row with id "1"; that is why tests look for userId, account_id and
        // from "1".
        return Store.find(Host.server.store.users, "id", "1");
    }

    /**
     * Keeps only the seed user's favourites, so rows of other users in the table do not change the
     * count.
     */
    private static List<Store.Row> favorites() {
        List<Store.Row> mine = new ArrayList<>();
        for (Store.Row f : Host.server.store.table("favorites")) {
            if (f.s("userId").equals("1")) {
                mine.add(f);
            }
        }
        return mine;
    }

    /** A comment on article 101 by this user, as another reader would post it. */
    private static Store.Row review(String userId, String content) {
        // Each row gets a fresh id from the store. An empty review_id marks a top-level comment,
        // while replies carry the id seen in j28.
        Store.Row r = new Store.Row();
        r.put("id", Host.server.store.newId());
        r.put("module", "0");
        r.put("targetId", "101");
        r.put("userId", userId);
        r.put("content", content);
        r.put("created", "1765000000");
        r.put("review_id", "");
        return r;
    }

    /** Logged in as the seed user, the first article of the feed opened. */
    private void openFirstArticleLoggedIn() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover_list);
        host.runUntil("the feed", 20000, () -> host.shows("基层医院如何做好慢病管理"));
        host.click("基层医院如何做好慢病管理");
        host.runUntil("the article page", 10000, () -> host.current() instanceof VideoDetailActivity
                && host.view(R.id.layout_edit).isShown());
    }

    private int drawableOf(int id) {
        // Works only if the drawable was set from a resource, since the shadow reads the id it was
        // created from.
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The tab titles of a TabPageIndicator, in order. */
    private static String tabs(android.view.View indicator) {
        // The indicator's first child is the strip that holds one TextView per tab. Every title
        // gets a trailing comma, as in "推荐,政策,视频,科技,健康,".
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) indicator).getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(((android.widget.TextView) strip.getChildAt(i)).getText()).append(',');
        }
        return sb.toString();
    }

    /** A long press on the row with this text in the shown list. */
    private void longClick(String text) throws Exception {
        android.view.View row = row(text);
        ListView list = (ListView) row.getParent();
        // The list's own long-click listener is called where one is set; otherwise the row's long
        // click is used.
        int position = list.getPositionForView(row);
        if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else {
            row.performLongClick();
        }
        // Gives the app 100 ms to react before the next step.
        host.run(100);
    }

    /** A tap on the row with this text in the shown list. */
    private void clickRow(String text) throws Exception {
        android.view.View row = row(text);
        ListView list = (ListView) row.getParent();
        // performClick returns false when the row has no click listener of its own, and the tap
        // then goes to the list's item-click path.
        if (!row.performClick()) {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        host.run(100);
    }

    private android.view.View row(String text) {
        // When a pull-to-refresh list is shown, only its rows are searched, so a hidden pager page
        // with the same text is not hit. Otherwise every window is searched.
        ListView list = shownList() != null ? shownList().getRefreshableView() : null;
        for (android.view.View root : list == null ? host.windows() : java.util.Collections.<android.view.View>singletonList(list)) {
            for (android.view.View v : root.getTouchables()) {
                if (v.getParent() instanceof ListView && texts(v).contains(text)) {
                    return v;
                }
            }
        }
        // Fails with the text and the current screen, so a missing row is clear in the test
        // output.
        throw new AssertionError("no row \"" + text + "\" on " + Host.describe(host.current()));
    }

    /** A finger swipes the pager from left to right, to the previous page. */
    private void swipe(ViewPager pager) throws Exception {
        // Fingers move from x=10 in five steps of a sixth of the width and lift at 10+5/6 width.
        // For a width of 600 that is 110, 210 … 510 over 60 ms.
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * pager.getWidth() / 6f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10 + pager.getWidth() * 5 / 6f, y, 0));
        host.run(100);
    }

    /** A new article in a channel, as an editor would publish it on the server. */
    static Store.Row article(String id, String channel, String subject) {
        Store.Row a = new Store.Row();
        // Article 104 serves as the template, so the new row has every field a stored article has;
        // only id, channel, subject and date change.
        a.putAll(Store.find(Host.server.store.articles, "id", "104"));
        a.put("id", id);
        a.put("channel", channel);
        a.put("subject", subject);
        // The date is in seconds and set to now, so the new article sorts as the newest.
        a.put("created", String.valueOf(System.currentTimeMillis() / 1000));
        Host.server.store.articles.add(a);
        return a;
    }

    /** The shown pull-to-refresh list on the current screen. */
    private PullToRefreshListView shownList() {
        PullToRefreshListView found = null;
        for (android.view.View root : host.windows()) {
            // The first window that holds a shown list wins; later windows are still walked but
            // cannot replace it.
            found = found != null ? found : shownList(root);
        }
        return found;
    }

    private static PullToRefreshListView shownList(android.view.View v) {
        if (!v.isShown()) {
            return null;
        }
        // Pager pages lie side by side, so page k has its left edge at k times the width. With
        // page 1 current and a width of 720, only the child at left 720 counts.
        if (v.getParent() instanceof android.support.v4.view.ViewPager
                && v.getLeft() != ((android.support.v4.view.ViewPager) v.getParent()).getCurrentItem() * v.getWidth()) {
            return null;
        }
        if (v instanceof PullToRefreshListView) {
            return (PullToRefreshListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                PullToRefreshListView found = shownList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the shown list's adapter holds a row with this text (rows off screen included). */
    private boolean listShows(String text) throws Exception {
        ListView list = shownList().getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter, so rows scrolled off screen are read as
            // well.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        // Texts are joined with newlines and matched as substrings, so a short text also matches
        // any row whose text contains it.
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A finger pulls the shown list: down at its top to refresh, or up at its end to load more. */
    private void pull(Host host, boolean down) throws Exception {
        PullToRefreshListView list = shownList();
        ListView lv = list.getRefreshableView();
        // Twenty scrolls of a full height reach the top or the end of any list these tests show,
        // so the pull starts at the edge.
        for (int i = 0; i < 20; i++) {
            lv.scrollListBy(down ? -lv.getHeight() : lv.getHeight());
        }
        host.run(200);
        float x = list.getWidth() / 2f;
        // For a height of 800, a pull down goes from 200 to 600 through 400, and a pull up goes
        // from 600 to 200.
        float from = down ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
        float to = down ? from + list.getHeight() / 2f : from - list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        host.run(100);
    }

    /** A link tapped in a browser: the system hands it to the activity whose filter takes it. */
    static void openLink(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_VIEW with CATEGORY_BROWSABLE matches the filter a link from a browser must pass.
        // The resolved class then makes the intent explicit.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String name = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // NEW_TASK is needed because the activity is started from the application, not from an
        // activity.
        app.startActivity(view.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The page a WebView on the current screen loaded, fetched from the server as the WebView would. */
    static String page(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes the whole stream one token; an empty response throws
            // instead of returning "".
            return s.useDelimiter("\\A").next();
        }
    }
}
