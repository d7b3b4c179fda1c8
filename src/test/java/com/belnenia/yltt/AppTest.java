/*
 * Drives the whole app under Robolectric against the stub server, acting as the user through host
 * clicks and checking both the screens reached and the rows the server's Store holds. Most tests
 * start either from a fresh launch through the onboarding guide or from LogIn.asSeedUser. Tests
 * share the seed user's row in the store and change its certification fields before logging in, so
 * the app reads that state from the server. stop() puts that row back after every test. Helper
 * methods play the parts outside the app: the gallery (pickPicture), the push service (push,
 * tapNotification) and the reviewer (underReview).
 */
package com.belnenia.yltt;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import com.belnenia.yltt.activity.AppAdvicesActivity;
import com.belnenia.yltt.activity.AuthenticationDataActivity;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.BoundTelNnmberActivity;
import com.belnenia.yltt.activity.CertifiedSuccessfulActivity;
import com.belnenia.yltt.activity.ChatActivity;
import com.belnenia.yltt.activity.DialogActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.MessageCenterActivity;
import com.belnenia.yltt.activity.OriImageActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.UserLoginActivity;
import com.belnenia.yltt.activity.UserRegAndPwdActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.activity.WebViewActivity;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.find.activity.BossAuthenticationDataActivity;
import com.belnenia.yltt.find.activity.BossRenZhengActivity;
import com.belnenia.yltt.find.activity.BossShenHeZhuangTaiActivity;
import com.belnenia.yltt.find.activity.RecruitmentActivity;
import com.belnenia.yltt.service.DbService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-level, discover, certification, chat, web page and push jobs, from the app's start. */
public class AppTest extends HostTest {


    /** Ends the app and its IM session, and gives the seed user back its certification state. */
    @After
    @Override
    public void stop() throws Exception {
        host.stop();
        EMClient.getInstance().logout(false);
        // Runs after every test, so the next test sees the seed user uncertified again:
        // is_authentication goes back to "0", the _boss mark is dropped, and that user's
        // authImages rows are removed, whichever test wrote them.
        Store.Row user = seedUser();
        user.put("is_authentication", "0");
        user.remove("_boss");
        Host.server.store.table("authImages").removeIf(r -> r.s("userId").equals(user.s("id")));
    }

    /**
     * Looks the row up by mobile on each call; tests call put() on the result and expect the
     * server to answer with the new values, so they use the row itself rather than a copy.
     */
    private static Store.Row seedUser() {
        return Store.find(Host.server.store.users, "mobile", LogIn.SEED_MOBILE);
    }

    /** The text of a page the stub server serves, as the WebView would fetch it. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String loadedUrl(Activity a) {
        // Gives only the address last passed to the WebView, so tests check the page text
        // separately with fetch.
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** Picks a picture the test makes for the grid's "+" tile, playing the gallery. */
    private void pickPicture(int grid, int color) throws Exception {
        GridView g = host.view(grid);
        // The count includes the "+" tile, which is last: with an empty grid the count is 1 and
        // position 0 is tapped. The wait makes the laid-out children match the adapter, so
        // getChildAt can find that tile.
        int before = g.getAdapter().getCount();
        host.runUntil("the grid's tiles", 5000, () -> g.getChildCount() == before);
        tapTile(g, before - 1);
        host.click("从相册中选择");
        // nanoTime keeps the file name unique when one test picks several pictures; the 2x2
        // one-colour PNG lets each grid get a distinct picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(new int[]{color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pending gallery request the way a successful pick would, with the file's Uri
        // as data.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Done once the grid holds one more entry, e.g. the count goes from 1 to 2 for the first
        // picture.
        host.runUntil("the picture in the grid", 10000, () -> g.getAdapter().getCount() == before + 1);
    }

    private void tapTile(GridView g, int position) throws Exception {
        View tile = g.getChildAt(position);
        View iv = tile.findViewById(R.id.iv);
        // Uses the picture's own listener when the tile layout sets one, and otherwise clicks the
        // tile view itself; run(100) then lets the work posted by the click go ahead.
        if (iv.hasOnClickListeners()) {
            iv.performClick();
        } else {
            tile.performClick();
        }
        host.run(100);
    }

    /** The 发现 tab, once it holds the server's 招聘 state for the user who is logged in now. */
    private void openDiscover(String plusMsg) throws Exception {
        host.click(R.id.btn_discover);
        host.runUntil("the discover items with 招聘 " + plusMsg, 10000, () -> {
            // The 发现 tab is fragment 3 of the main screen; the list sits inside the
            // pull-to-refresh wrapper.
            View tab = ((MainActivity) host.current()).tabFragments[3].getView();
            ListView list = ((PullToRefreshListView) tab.findViewById(R.id.listView)).getRefreshableView();
            // Scans only while 临床指南 is on screen, and the first 招聘 item decides the result. The
            // tests pass "4" while logged out or uncertified, "6" with is_authentication "3", "0"
            // with "1", and "1" once _boss is also "1".
            for (int i = 0; i < list.getCount() && host.shows("临床指南"); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof DiscoverInfo && "招聘".equals(((DiscoverInfo) item).getSubject())) {
                    return plusMsg.equals(((DiscoverInfo) item).getPlusMsg());
                }
            }
            return false;
        });
    }

    @Test
    public void j52_discoverHub() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        openDiscover("4");
        // Logged out, 诊所转让 gives the log-in toast and opens the log-in screen; after logging in
        // the app returns to the main screen.
        host.click("诊所转让");
        assertEquals("您还未登录，请登录", Host.toast());
        host.runUntil("the log-in screen", 5000, () -> host.current() instanceof UserLoginActivity);
        LogIn.withPassword(host, LogIn.SEED_MOBILE, LogIn.SEED_PASSWORD);
        host.runUntil("back on discover, logged in", 20000,
                () -> host.current() instanceof MainActivity && MyApplication.getCurrentUser() != null);

        host.click("临床指南");
        host.runUntil("the guide page", 10000, () -> host.current() instanceof WebViewActivity);
        String token = seedUser().s("token");
        // The guide's address carries id=1 and the seed user's token as the server stored it at
        // log-in, and the page the server builds greets that user by nickname.
        assertEquals(Host.server.url() + "/?s=H5/discover&id=1&token=" + token, loadedUrl(host.current()));
        assertTrue(fetch(loadedUrl(host.current())).contains(LogIn.SEED_NICKNAME + "，欢迎阅读"));
        // The right header button opens the 积分规则 dialog, which ok closes.
        host.click(R.id.head_layout_right);
        assertTrue(host.shows("积分规则"));
        host.click(R.id.ok);
    }

    @Test
    public void j53_recruitmentNeedsCertification() throws Exception {
        LogIn.asSeedUser(host);
        openDiscover("4");
        host.click("招聘");
        // The seed user starts with is_authentication "0", so 招聘 asks to certify first, and ok
        // leads to the form.
        assertTrue(host.shows("发布招聘需先完成身份认证，是否现在去认证？"));
        host.click(R.id.ok);
        host.runUntil("the certification form", 5000, () -> host.current() instanceof RenZhengActivity);
    }

    @Test
    public void j66_practitionerCertification() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.rl_auth);
        host.runUntil("the certification form", 5000, () -> host.current() instanceof RenZhengActivity);
        // An empty submit is refused with a toast before anything is uploaded.
        host.click(R.id.submit_button);
        assertEquals("执业证书不能为空", Host.toast());

        // One picture goes to the licence grid and one to the ID-card grid, each with its own
        // colour.
        pickPicture(R.id.gridView, Color.BLUE);
        pickPicture(R.id.gridView2, Color.GREEN);
        host.click(R.id.submit_button);
        host.runUntil("the confirmation", 20000, () -> host.shows("好"));
        host.click("好");
        host.runUntil("the review status", 5000, () -> host.current() instanceof ShenHeZhuangTaiActivity);
        // After the upload the server marks the user "3", the state the review screen stands for.
        assertEquals("3", seedUser().s("is_authentication"));
        Store.Row images = Store.find(Host.server.store.table("authImages"), "userId", seedUser().s("id"));
        // The concatenation splits into single paths only when work_imgs ends with a comma: "a," +
        // "b," gives "a,b,", and split yields a and b because Java drops the trailing empty piece.
        for (String path : (images.s("work_imgs") + images.s("idcard_imgs")).split(",")) {
            assertTrue(path, Host.server.store.files.containsKey(path));
        }
        // The app's in-memory user must carry the new state too, not only the server row.
        assertEquals(3, MyApplication.getCurrentUser().getIs_authentication());
    }

    /** The reviewer's part, outside the app: an application under review with two pictures. */
    private static void underReview(String kind) {
        // Builds the authImages row as a reviewer would find it: one saved file in each list, each
        // path followed by a comma, and kind naming the form.
        Store store = Host.server.store;
        Store.Row r = new Store.Row();
        r.put("userId", seedUser().s("id"));
        r.put("kind", kind);
        r.put("work_imgs", store.saveFile(new byte[]{1}) + ",");
        r.put("idcard_imgs", store.saveFile(new byte[]{2}) + ",");
        store.table("authImages").add(r);
    }

    @Test
    public void j67_reviewStatusAndMaterial() throws Exception {
        underReview("doctor");
        seedUser().put("is_authentication", "3");
        LogIn.asSeedUser(host);
        // With is_authentication "3" the home screen shows 审核中 at log-in.
        assertTrue(host.shows("审核中"));
        openDiscover("6");
        host.click("招聘");
        // While the application is under review, 招聘 then ok leads to the status screen instead of
        // the form.
        host.click(R.id.ok);
        host.runUntil("the review status", 5000, () -> host.current() instanceof ShenHeZhuangTaiActivity);
        host.click("查看资料");
        // The screen counts as loaded only once the second grid has an adapter, that is, once the
        // server's answer has arrived.
        host.runUntil("the submitted pictures", 10000, () -> host.current() instanceof AuthenticationDataActivity
                && ((GridView) host.view(R.id.gridView2)).getAdapter() != null);
        GridView work = host.view(R.id.gridView);
        // work_imgs is "path,", so the grid shows exactly one picture.
        assertEquals(1, work.getAdapter().getCount());
        host.runUntil("the tiles", 5000, () -> work.getChildCount() == 1);
        tapTile(work, 0);
        host.runUntil("the picture viewer", 5000, () -> host.current() instanceof OriImageActivity);
        Store.Row images = Store.find(Host.server.store.table("authImages"), "userId", seedUser().s("id"));
        // The viewer gets the picture base path plus the stored path with its comma removed.
        assertEquals(AppConfig.getPicBasePath() + images.s("work_imgs").replace(",", ""),
                host.current().getIntent().getStringArrayListExtra("url").get(0));
    }

    @Test
    public void j69_bossCertification() throws Exception {
        // A certified practitioner ("1") goes from 招聘 straight to the boss form, with no prompt.
        seedUser().put("is_authentication", "1");
        LogIn.asSeedUser(host);
        openDiscover("0");
        host.click("招聘");
        host.runUntil("the boss form", 5000, () -> host.current() instanceof BossRenZhengActivity);
        pickPicture(R.id.gridView, Color.RED);
        host.click(R.id.submit_button);
        host.runUntil("the confirmation", 20000, () -> host.shows("好"));
        host.click("好");
        host.runUntil("the boss review status", 5000, () -> host.current() instanceof BossShenHeZhuangTaiActivity);
        // The boss upload sets _boss to "3" on the server; the data screen then shows the one
        // picture sent.
        assertEquals("3", seedUser().s("_boss"));
        host.click("查看资料");
        host.runUntil("the boss pictures", 10000, () -> host.current() instanceof BossAuthenticationDataActivity
                && ((GridView) host.view(R.id.gridView)).getAdapter() != null);
        assertEquals(1, ((GridView) host.view(R.id.gridView)).getAdapter().getCount());
    }

    /** The push service's part: JPush hands the app's receiver a notification or a custom message. */
    private static void push(String action, String message, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside this app; the package name also goes in as the
        // category, with the text and the JSON extras under JPush's keys.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    private static EditText firstEditText(View v) {
        // Depth-first and in order: it returns the first EditText found, and null when a leaf or
        // an empty group holds none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the notification with this title in the status bar. */
    private void tapNotification(String title) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so such a notification is skipped
            // without a NullPointerException.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                // Sending the content intent stands for the user's tap; run(100) lets the opened
                // screen start.
                n.contentIntent.send();
                host.run(100);
                return;
            }
        }
        // Fails the test when no posted notification has that title.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void j02_splashAd() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        // On the first run the app downloads the ad picture to the path it stores under
        // InitializeImgUrl; the wait ends once that file exists.
        host.runUntil("the ad picture downloaded", 20000, () -> new File(SharedPrefUtils.getString(
                RuntimeEnvironment.getApplication(), "InitializeImgUrl", "")).isFile());
        // Two back presses leave the app, as j07 shows, so the next launch is a fresh start that
        // finds the saved ad.
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.run(100);

        host.launch();
        host.runUntil("the ad", 20000, () -> host.current() instanceof AppAdvicesActivity);
        // The countdown text shows the ad before it times out; tapping the picture opens the ad's
        // link.
        host.runUntil("the countdown", 3000, () -> host.shows("跳过(2s)"));
        host.click(R.id.iv);
        host.runUntil("the ad's page", 5000, () -> host.current() instanceof WebViewActivity);
        String link = Host.server.url() + "/?s=H5/ad";
        assertEquals(link, loadedUrl(host.current()));
        assertTrue(fetch(link).contains("健康体检季"));
        host.current().onBackPressed();
        // Leaving the ad page goes back to the main screen, which the ad opened underneath.
        host.runUntil("the main screen under the page", 5000, () -> host.current() instanceof MainActivity);
    }

    @Test
    public void j06_deepLink() throws Exception {
        // A cold start through a deep link passes through onboarding first, then opens the linked
        // article; the empty askcount parameter is part of the link.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("yltt://open?type=article&id=102&askcount=")));
        StartTest.throughOnboarding(host);
        host.runUntil("the linked article", 20000, () -> host.current() instanceof VideoDetailActivity);
        assertEquals("102", host.current().getIntent().getStringExtra("article_id"));
        host.current().onBackPressed();
        host.runUntil("the main screen", 5000, () -> host.current() instanceof MainActivity);

        // With the app already running, a second link opens its own article, 101, not the first
        // one again.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("yltt://open?type=article&id=101&askcount=")));
        host.runUntil("the second linked article", 10000, () -> host.current() instanceof VideoDetailActivity);
        assertEquals("101", host.current().getIntent().getStringExtra("article_id"));
    }

    @Test
    public void j07_exitAndForcedBinding() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        // The start-up update check logs exactly once under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
        Activity main = host.current();
        // The first back press only warns with a toast; the second finishes the main screen,
        // leaving no current activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", Host.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        host.run(100);
        assertNull(Host.describe(host.current()), host.current());

        host.launch();
        LogIn.openLogIn(host);
        // With WeChat present, its log-in leads to the phone binding screen.
        AccountTest.installWeChat();
        host.click(R.id.iv_weixin_login);
        host.runUntil("the phone binding", 20000, () -> host.current() instanceof BoundTelNnmberActivity);
        // Finishes every open screen from the top down until none is left or the top one is
        // already finishing.
        for (Activity a = host.current(); a != null && !a.isFinishing(); a = host.current()) {
            a.finish();
            host.run(50);
        }
        host.launch();
        host.runUntil("the phone binding again at start", 20000, () -> host.current() instanceof BoundTelNnmberActivity);
        // A relaunch goes back to the binding screen while a live main screen stays underneath it.
        assertTrue(host.activities.stream().anyMatch(c -> c.get() instanceof MainActivity && !c.get().isFinishing()));
    }

    /** A refusal pushed: its notification opens the failure screen, whose button re-opens the form. */
    private void refusalReopens(String title, String extras, Class<? extends Activity> form) throws Exception {
        // A custom message makes the app post a notification whose title is the message text,
        // which is why the same string is then tapped.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, title, extras);
        host.run(200);
        tapNotification(title);
        host.runUntil("the failure", 5000, () -> host.current() instanceof AutnenticationFailureActivity);
        host.click("重新认证");
        host.runUntil("the form again", 5000, () -> form.isInstance(host.current()));
        host.current().onBackPressed();
        host.runUntil("the main screen", 5000, () -> host.current() instanceof MainActivity);
    }

    @Test
    public void j68_certificationResult() throws Exception {
        underReview("doctor");
        seedUser().put("is_authentication", "3");
        LogIn.asSeedUser(host);

        // The server already says "refused" when the refusals arrive; type 13 carries the
        // practitioner result and type 15 the boss result.
        seedUser().put("is_authentication", "2");
        refusalReopens("您的身份认证未通过", "{\"type\":\"13\",\"id\":\"2\",\"content\":\"您的身份认证未通过\"}", RenZhengActivity.class);
        refusalReopens("Boss认证失败", "{\"type\":\"15\",\"content\":\"您的Boss认证失败\"}", BossRenZhengActivity.class);

        // Both certifications are approved on the server before the approval message is pushed.
        seedUser().put("is_authentication", "1");
        seedUser().put("_boss", "1");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的身份认证已通过", "{\"type\":\"13\",\"id\":\"1\",\"content\":\"您的身份认证已通过\"}");
        host.run(200);
        host.click(R.id.rl_message);
        // Every pushed result message is kept, so the message centre lists the approval, the
        // practitioner refusal and the boss refusal.
        host.runUntil("both messages in the centre", 5000, () -> host.current() instanceof MessageCenterActivity
                && host.shows("您的身份认证已通过") && host.shows("您的身份认证未通过"));
        assertTrue("the Boss refusal once", host.shows("您的Boss认证失败"));
        host.current().onBackPressed();
        host.runUntil("the main screen", 5000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        // The Me tab refreshes to 已认证, and rl_auth then opens the success screen instead of the
        // form.
        host.runUntil("the Me tab's new state", 10000, () -> host.shows("已认证"));
        host.click(R.id.rl_auth);
        host.runUntil("the success", 5000, () -> host.current() instanceof CertifiedSuccessfulActivity);
        assertTrue(host.shows("恭喜您，认证成功！"));
        host.current().onBackPressed();
        host.runUntil("the main screen", 5000, () -> host.current() instanceof MainActivity);
        // Once both are approved, 招聘 opens the resume list directly.
        openDiscover("1");
        host.click("招聘");
        host.runUntil("the resumes", 5000, () -> host.current() instanceof RecruitmentActivity);
    }

    @Test
    public void j70_chat() throws Exception {
        LogIn.asSeedUser(host);
        // A type 4 message with id 2 announces a follower; tapping it opens that user's page.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "医学编辑部关注了你", "{\"type\":\"4\",\"id\":\"2\",\"content\":\"医学编辑部关注了你\"}");
        host.run(200);
        tapNotification("医学编辑部关注了你");
        host.runUntil("the follower's page", 10000, () -> host.current() instanceof QAUsercenterActivity && host.shows("医学编辑部"));
        host.click(R.id.liaotian);
        host.runUntil("the chat", 5000, () -> host.current() instanceof ChatActivity);
        android.support.v4.app.Fragment chat = ((ChatActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container);
        // Types into the first text field of the chat fragment and sends it with 发送.
        firstEditText(chat.getView()).setText("您好，想咨询转载的事");
        host.click("发送");
        host.runUntil("the message stored by the server", 10000,
                () -> Store.find(Host.server.store.table("chats"), "content", "您好，想咨询转载的事") != null);
        Store.Row sent = Store.find(Host.server.store.table("chats"), "content", "您好，想咨询转载的事");
        // The server stores the sent message with the two user ids and type 1.
        assertEquals("1", sent.s("own_id"));
        assertEquals("2", sent.s("friend_id"));
        assertEquals("1", sent.s("type"));
        assertTrue(host.shows("您好，想咨询转载的事"));
        // Delivers a reply from u2 to u1; the open chat shows it without a reload.
        EMClient.getInstance().chatManager().deliver("u2", EMMessage.createTxtSendMessage("可以，请说明用途", "u1"));
        host.runUntil("the peer's reply in the open chat", 5000, () -> host.shows("可以，请说明用途"));
    }

    @Test
    public void j71_unreadChats() throws Exception {
        LogIn.asSeedUser(host);
        View badge = host.view(R.id.head_layout_tv_unread);
        // The unread badge is hidden until an incoming chat message arrives, and shows after a
        // short run.
        assertFalse(badge.isShown());
        EMClient.getInstance().chatManager().deliver("u2", EMMessage.createTxtSendMessage("在吗？", "u1"));
        host.run(100);
        assertTrue(badge.isShown());
    }

    @Test
    public void j72_webPages() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        LogIn.openLogIn(host);
        host.click("注册");
        host.runUntil("the sign-up screen", 10000, () -> host.current() instanceof UserRegAndPwdActivity);
        host.click(R.id.tv_readme2);
        host.runUntil("the agreement", 5000, () -> host.current() instanceof WebViewActivity && host.shows("用户协议"));
        String agreement = loadedUrl(host.current());
        // The agreement reached from sign-up is a server page; its address starts with the
        // userAgreement path and may carry more parameters.
        assertTrue(agreement, agreement.startsWith(Host.server.url() + "/?s=About/userAgreement"));
        assertTrue(fetch(agreement).contains("注册即表示您同意"));

        // An opened notification of type 3 with a title but no address opens the web page with an
        // empty url extra, and the app toasts 参数异常.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "", "{\"type\":\"3\",\"title\":\"活动\"}");
        host.runUntil("the page without an address", 5000, () -> host.current() instanceof WebViewActivity
                && host.current().getIntent().getStringExtra("url").isEmpty());
        assertEquals("参数异常", Host.toast());
    }

    @Test
    public void j74_pushPopUp() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "", "{\"type\":\"1\",\"id\":\"101\",\"title\":\"基层医院如何做好慢病管理\"}");
        // A received notification of type 1 raises a pop-up with its title and is saved as an
        // unread message with jump id 101.
        host.runUntil("the pop-up", 5000, () -> host.current() instanceof DialogActivity && host.shows("基层医院如何做好慢病管理"));
        assertEquals("101", DbService.getInstance().selectMessages().get(0).getJumpId());
        assertTrue(DbService.getInstance().hasUnReadMessage());
        // Confirming opens the article with that id and marks the message read.
        host.click(R.id.ok);
        host.runUntil("the article", 5000, () -> host.current() instanceof VideoDetailActivity);
        assertEquals("101", host.current().getIntent().getStringExtra("article_id"));
        assertFalse(DbService.getInstance().hasUnReadMessage());
    }
}
