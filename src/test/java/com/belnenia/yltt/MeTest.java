/*
 * UI tests that start the app, log in as the seed user where needed, and drive the Me tab,
 * profile, follow, collection, feedback, about and invite screens through Host, then check both
 * the screens and the stub server's Store. keep snapshots the users, four tables and the articles
 * before each test, and stop puts them back after it, so every test starts from the same server
 * state. freshInstall resets the app's static database helper and current user around each test,
 * so no test sees the last one's database. Peers outside the app act through post, which speaks
 * HTTP to the same stub server the app uses.
 */
package com.belnenia.yltt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belnenia.yltt.activity.AboutMeAppAboutActivity;
import com.belnenia.yltt.activity.AboutMeCollectionActivity;
import com.belnenia.yltt.activity.AboutMeFeedBackActivity;
import com.belnenia.yltt.activity.AboutMeFollowActivity;
import com.belnenia.yltt.activity.AboutMeUserCenterClipActivity;
import com.belnenia.yltt.activity.AboutSettingActivity;
import com.belnenia.yltt.activity.FansActivity;
import com.belnenia.yltt.activity.InvitionWebView;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.MessageCenterActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.UserCenterFollowActivity;
import com.belnenia.yltt.activity.UserDetailActivity;
import com.belnenia.yltt.activity.UserForUpdateCityActivity;
import com.belnenia.yltt.activity.UserForUpdateInfoActivity;
import com.belnenia.yltt.activity.UserLikeTagListActivity;
import com.belnenia.yltt.activity.UserTagListActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;
import stubserver.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and profile jobs, from the app's start. */
public class MeTest extends HostTest {

    /**
     * The Store tables these tests change; keep and stop snapshot and restore only these, so a
     * table a test changes must be listed here or its rows remain for the next test.
     */
    private static final String[] TABLES = {"follows", "favorites", "feedback", "askFollows"};
    /**
     * Each entry pairs the live user Row with a copy of it; stop refills the same live object from
     * the copy, so anything still holding that Row sees the seed values again.
     */
    private final List<Row[]> savedUsers = new ArrayList<>();
    /**
     * Shallow copies of each table's list: restoring brings back which rows a table holds, while a
     * row edited in place stays as edited.
     */
    private final Map<String, List<Row>> savedTables = new HashMap<>();
    /**
     * Kept so the article j54 adds is removed again.
     */
    private List<Row> savedArticles;

    /** The server's state these tests change, kept to be put back: each test starts from the seed. */
    @Before
    public void keep() throws Exception {
        // Reset before the snapshot as well as after, so statics left by an earlier test class
        // don't reach this test.
        freshInstall();
        Store s = Host.server.store;
        // Each user is stored with a copy whose List values are new lists, so an entry appended
        // during the test, such as to "_messages", never reaches the saved copy.
        for (Row u : s.users) {
            savedUsers.add(new Row[]{u, copy(u)});
        }
        for (String t : TABLES) {
            savedTables.put(t, new ArrayList<>(s.table(t)));
        }
        savedArticles = new ArrayList<>(s.articles);
    }

    @After
    @Override
    public void stop() throws Exception {
        // The host is stopped first, then the statics are reset, then the server's state is put
        // back.
        host.stop();
        freshInstall();
        Store s = Host.server.store;
        // Clearing the list and re-adding only the saved rows also drops users a test added, such
        // as the fan in j57 and j58.
        s.users.clear();
        for (Row[] u : savedUsers) {
            // Clearing before putAll removes keys the test added, such as the "token" that
            // peerToken sets on user 2.
            u[0].clear();
            u[0].putAll(u[1]);
            s.users.add(u[0]);
        }
        // Each table gets back its saved list of rows, in the saved order.
        for (String t : TABLES) {
            s.table(t).clear();
            s.table(t).addAll(savedTables.get(t));
        }
        s.articles.clear();
        s.articles.addAll(savedArticles);
    }

    /**
     * The app as newly installed: its database helper and current user are statics that would
     * otherwise carry the last test's database (onboarding done, a user logged in) into the next.
     */
    private static void freshInstall() throws Exception {
        // Each triple is a class, a static field name and the value to store in it: the helper and
        // current user go to null, and the helper's context becomes the test application.
        for (Object[] f : new Object[][]{{DbService.class, "instance", null},
                {DbService.class, "mContext", RuntimeEnvironment.getApplication()},
                {MyApplication.class, "mCurrentUser", null}}) {
            // getDeclaredField with setAccessible reaches private fields; set(null, ...) works
            // because the fields are static.
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        // The application's static map is emptied too, so nothing put in it during one test is
        // seen by the next.
        MyApplication.hashMap.clear();
    }

    /**
     * One level deep: List values get a new ArrayList, while other values are shared, and a list's
     * elements stay the same objects.
     */
    private static Row copy(Row r) {
        Row c = new Row();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            c.put(e.getKey(), e.getValue() instanceof List ? new ArrayList<>((List<?>) e.getValue()) : e.getValue());
        }
        return c;
    }

    private static Store store() {
        return Host.server.store;
    }

    /**
     * Looks up the live user Row by "id", so what it returns reflects changes the app has sent to
     * the server.
     */
    private static Row user(String id) {
        return Store.find(store().users, "id", id);
    }

    /** Logs in as the seed user and opens the Me tab. */
    private void toMeTab() throws Exception {
        // Log-in ends on MainActivity; the tap on btn_setting is the same one openLogIn uses to
        // reach the Me tab.
        LogIn.asSeedUser(host);
        host.click(R.id.btn_setting);
    }

    /**
     * Polls for up to 15000 ms; the quoted text becomes the wait's label.
     */
    private void waitFor(String text) throws Exception {
        host.runUntil("\"" + text + "\"", 15000, () -> host.shows(text));
    }

    /**
     * isInstance accepts subclasses and is false while no activity is current, so the wait just
     * continues.
     */
    private void waitFor(Class<? extends Activity> screen) throws Exception {
        host.runUntil(screen.getSimpleName(), 15000, () -> screen.isInstance(host.current()));
    }

    /** A request by someone outside the app (a peer with his own token), as his own client would send it. */
    private static String post(String token, String s, String... params) throws Exception {
        // A form body with the token first; params are read as key/value pairs, and a trailing odd
        // key is skipped by the i + 1 bound. ("userId","1","cancel","0") gives
        // "token=T&userId=1&cancel=0"; only the values are URL-encoded.
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The server picks the action from the s query parameter, which is appended as given, so
        // "Accounts/follow" goes out with its slash.
        HttpURLConnection http = (HttpURLConnection) new URL(Host.server.url() + "/?s=" + s).openConnection();
        // Asking for output turns the request into a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a rejected request fails
        // the test here.
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1, collecting every byte before decoding.
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            // Decoding once at the end keeps a UTF-8 character that spans two reads whole.
            return text.toString("UTF-8");
        }
    }

    /** The seed's other user, with a token of his own to act through the server. */
    private static String peerToken() {
        // Gives user 2 a token the server accepts; stop's restore takes it away again.
        user("2").put("token", "peer-token-2");
        return "peer-token-2";
    }

    @Test
    public void j54_meOverview() throws Exception {
        // A copy of article 101 with a new id, owned by account "1" in channel "99"; putAll leaves
        // the seed article itself unchanged.
        Row article = new Row();
        article.putAll(Store.find(store().articles, "id", "101"));
        article.put("id", store().newId());
        article.put("account_id", "1");
        article.put("channel", "99");
        store().articles.add(article);

        // Counts the server's articles for account "1", the new one included, so the Me tab must
        // show the server's count; if the seed held two, the wait is for "3\n文章".
        int mine = 0;
        for (Row a : store().articles) {
            mine += a.s("account_id").equals("1") ? 1 : 0;
        }

        toMeTab();
        waitFor(mine + "\n文章");
        assertTrue(host.shows(LogIn.SEED_NICKNAME));
        assertTrue(host.shows("0\n帖子"));
        assertTrue(host.shows("心内科医生"));
        // The unread badge is hidden before any push message arrives.
        assertEquals(View.GONE, host.current().findViewById(R.id.tv_unread).getVisibility());
        // The push service's part: a "followed you" message as JPush hands it to the app.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "医学编辑部关注了你")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"4\",\"id\":\"2\",\"username\":\"医学编辑部\"}"));
        // The broadcast above has to turn the badge visible within 10 seconds.
        host.runUntil("the unread badge", 10000,
                () -> host.current().findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j17_editNicknameSexIntroAndRegion() throws Exception {
        toMeTab();
        host.click(R.id.ll_user);
        waitFor(UserDetailActivity.class);

        host.click(R.id.rl_nickname);
        waitFor(UserForUpdateInfoActivity.class);
        EditText nickname = host.view(R.id.update_username_et);
        // A 16-character text is set first, and then the whole range is replaced through the
        // Editable, as typing over a selection would.
        nickname.setText("abcdefghijklmnop");
        nickname.getText().replace(0, nickname.length(), "李医生");
        host.click(R.id.head_layout_right);
        // Both conditions are needed: the save has to return to the profile and show the new name.
        host.runUntil("the new nickname", 15000, () -> host.current() instanceof UserDetailActivity && host.shows("李医生"));

        host.click(R.id.rl_sex);
        waitFor(UserForUpdateInfoActivity.class);
        // This choice is the one the server later stores as "female".
        host.click(R.id.update_sex_layout2);
        host.runUntil("the new sex", 15000, () -> host.current() instanceof UserDetailActivity && host.shows("女"));

        host.click(R.id.usercenter_layout11);
        waitFor(UserForUpdateInfoActivity.class);
        ((EditText) host.view(R.id.update_intro_et)).setText("儿科医生");
        host.click(R.id.head_layout_right);
        host.runUntil("the new intro", 15000, () -> host.current() instanceof UserDetailActivity && host.shows("儿科医生"));

        host.click(R.id.rl_address);
        waitFor(UserForUpdateCityActivity.class);
        // The region is picked in three levels, province, city and district; the profile shows
        // them joined by two spaces.
        host.click("上海");
        waitFor("上海市");
        host.click("上海市");
        waitFor("浦东新区");
        host.click("浦东新区");
        host.runUntil("the new region", 15000, () -> host.current() instanceof UserDetailActivity && host.shows("上海  上海市  浦东新区"));
        // Area changes last, so once the server holds it, the earlier fields can be checked
        // without further waiting.
        host.runUntil("the server's user", 15000, () -> "12".equals(user("1").s("area")));

        Row server = user("1");
        assertEquals("李医生", server.s("nickname"));
        assertEquals("female", server.s("sex"));
        assertEquals("儿科医生", server.s("description"));
        assertEquals("8", server.s("province"));
        assertEquals("9", server.s("city"));
        // The local database copy of the user must match the server.
        UserInfo local = DbService.getInstance().selectOneUserDto("1");
        assertEquals("李医生", local.getNickname());
        assertEquals("female", local.getSex());
        assertEquals("12", local.getArea());

        host.click(R.id.head_layout_back);
        // The Me tab must pick up the new nickname after the profile closes.
        host.runUntil("the Me tab with the new name", 15000, () -> host.current() instanceof MainActivity && host.shows("李医生"));
    }

    @Test
    public void j18_changeAvatarFromTheAlbum() throws Exception {
        // A 300 by 200 PNG of one colour in the cache directory stands in as the album picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        toMeTab();
        host.click(R.id.ll_user);
        waitFor(UserDetailActivity.class);
        host.click(R.id.rl_user_info);
        host.click(R.id.item_popupwindows_Photo);
        // The popup's photo item starts the album request; after 300 ms, answer returns RESULT_OK
        // with the file's Uri as that request's result.
        host.run(300);
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(AboutMeUserCenterClipActivity.class);
        host.click("确定");
        // Done once the server's usericon holds an address under the server's "/uploads/".
        host.runUntil("the uploaded avatar", 20000, () -> user("1").s("usericon").startsWith(Host.server.url() + "/uploads/"));

        String url = user("1").s("usericon");
        // The store keys files by path: dropping the server URL and its following slash (length +
        // 1) turns "<url>/uploads/a.png" into "uploads/a.png".
        assertNotNull(store().files.get(url.substring(Host.server.url().length() + 1)));
        host.runUntil("the local user's avatar", 10000,
                () -> url.equals(DbService.getInstance().selectOneUserDto("1").getUsericon()));
    }

    @Test
    public void j19_changeTagsFromTheProfile() throws Exception {
        toMeTab();
        host.click(R.id.ll_user);
        waitFor(UserDetailActivity.class);
        // Kept so the wait below needs this same profile instance back, not a new one.
        Activity profile = host.current();
        assertTrue(host.shows("医疗 医生"));
        host.click(R.id.industryname);
        host.runUntil("the job choice", 15000, () -> host.current() instanceof UserTagListActivity && host.shows("护士"));
        host.click("护士");
        host.click("下一步");
        host.runUntil("the topics", 15000, () -> host.current() instanceof UserLikeTagListActivity && host.shows("护理"));
        host.click("护理");
        host.click("完成");
        host.runUntil("back on the profile with its new tags", 15000, () -> host.current() == profile && "医疗 护士".equals(
                ((TextView) profile.findViewById(R.id.industryname)).getText().toString()));
        assertEquals("护士", user("1").s("jobName"));
        assertEquals("12", user("1").s("jobId"));
        // Everything but digits and commas is stripped, so a stored "[121]" compares as "121".
        assertEquals("121", user("1").s("tagIds").replaceAll("[^0-9,]", ""));
    }

    /** From the Me tab: 设置. */
    private void toSettings() throws Exception {
        // tv_setting on the Me tab leads to the settings screen.
        host.click(R.id.tv_setting);
        waitFor(AboutSettingActivity.class);
    }

    @Test
    public void j22_clearCache() throws Exception {
        // No log-in here: the Me tab and settings are reached as a guest.
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        toSettings();
        host.click("清除缓存");
        host.click(R.id.ok);
        // Host.toast gives the text of the most recent toast.
        host.runUntil("the toast", 15000, () -> "清理成功".equals(Host.toast()));
    }

    @Test
    public void j55_someonesProfileFromAnAnswersAuthor() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        // Tapping the answer author's photo on the seed post opens that author's profile.
        QaTest.openSeedPost(host);
        host.click(R.id.photo);
        waitFor(QAUsercenterActivity.class);
        waitFor("1\n帖子");
        assertTrue(host.shows("李护士"));
        assertTrue(host.shows("急诊科护士"));
        assertTrue(host.shows("0\n文章"));
        assertTrue(host.shows("1\n评论"));
        assertTrue(host.shows("加关注"));
        host.click("1\n帖子");
        waitFor("急诊分诊流程的经验");
    }

    /** Opens the profile of the seed's other user through the message a peer's follow leaves. */
    private void toPeersProfile() throws Exception {
        // The peer follows user 1 before the app logs in, so the server holds a message for the
        // app to pull at log-in.
        post(peerToken(), "Accounts/follow", "userId", "1", "cancel", "0");
        toMeTab();
        // The message list only fills after log-in, so the wait comes before opening the message
        // centre.
        host.runUntil("the message pulled at log-in", 15000, () -> !DbService.getInstance().selectMessages().isEmpty());
        host.click(R.id.rl_message);
        waitFor(MessageCenterActivity.class);
        host.click("医学编辑部 关注了你");
        waitFor(QAUsercenterActivity.class);
        waitFor("医学编辑部");
    }

    @Test
    public void j56_followAndUnfollow() throws Exception {
        toPeersProfile();
        waitFor("加关注");
        host.click(R.id.followimage);
        // The toast text begins with a space, as do " 已关注" and " 取消关注成功".
        host.runUntil("the follow", 15000, () -> " 关注成功".equals(Host.toast()));
        assertTrue(host.shows(" 已关注"));
        // Counting edges instead of testing for one also catches a duplicate follow row.
        assertEquals(1, edges("1", "2"));
        // An empty token suffices to read user 2's homepage, which must now count one fan.
        assertTrue(post("", "Accounts/getHomepageInfo", "userId", "2").contains("\"fans_list\":\"1\""));
        List<?> box = (List<?>) user("2").get("_messages");
        // The newest entry in user 2's message box is the follow just made: type 4, sent by user
        // "1".
        Map<?, ?> message = (Map<?, ?>) box.get(box.size() - 1);
        assertEquals(4, message.get("msgType"));
        assertEquals("1", message.get("userId"));

        host.click(R.id.followimage);
        host.runUntil("the unfollow", 15000, () -> " 取消关注成功".equals(Host.toast()));
        assertEquals(0, edges("1", "2"));
        // The peer asking to follow himself is turned away with the server's message.
        assertTrue(post("peer-token-2", "Accounts/follow", "userId", "2", "cancel", "0").contains("您不能自己关注自己"));
    }

    /**
     * Counts follow rows from one user to another; a duplicate row adds one more.
     */
    private static int edges(String from, String to) {
        int n = 0;
        for (Row f : store().table("follows")) {
            n += f.s("from").equals(from) && f.s("to").equals(to) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void j57_aUsersFollowingAndFans() throws Exception {
        // A third user with his own token follows user 2, so the peer's profile shows one fan
        // beside the one follow made by toPeersProfile.
        Row fan = new Row();
        fan.put("id", store().newId());
        fan.put("nickname", "王护士");
        fan.put("description", "护理部");
        fan.put("token", "fan-token");
        store().users.add(fan);
        post("fan-token", "Accounts/follow", "userId", "2", "cancel", "0");
        toPeersProfile();
        waitFor("粉丝  1");
        assertTrue(host.shows("关注  1"));
        // Following list: the seed user is the one the peer follows.
        host.click(R.id.guanzhu_or_fensi);
        waitFor(UserCenterFollowActivity.class);
        waitFor(LogIn.SEED_NICKNAME);
        host.click(R.id.head_layout_back);
        waitFor(QAUsercenterActivity.class);
        // Fans list: the fan added above, whose row opens his profile with his description.
        host.click(R.id.fans_number);
        waitFor(FansActivity.class);
        waitFor("王护士");
        host.click("王护士");
        host.runUntil("the fan's profile", 15000,
                () -> host.current() instanceof QAUsercenterActivity && host.shows("护理部"));
    }

    @Test
    public void j58_myFollows() throws Exception {
        // The fan follows user 1 through the server, while the seed's follow of user 2 and of post
        // 303 go straight into the tables.
        Row fan = new Row();
        fan.put("id", store().newId());
        fan.put("nickname", "王护士");
        fan.put("token", "fan-token");
        store().users.add(fan);
        post("fan-token", "Accounts/follow", "userId", "1", "cancel", "0");
        Row edge = new Row();
        edge.put("from", "1");
        edge.put("to", "2");
        store().table("follows").add(edge);
        Row post = new Row();
        post.put("userId", "1");
        post.put("askId", "303");
        store().table("askFollows").add(post);
        toMeTab();
        host.click(R.id.tv_follow);
        waitFor(AboutMeFollowActivity.class);
        waitFor("一例罕见皮疹病例");
        // "人" switches the list to followed users and "粉丝" to fans; switching back reloads the
        // followed users.
        host.click("人");
        waitFor("医学编辑部");
        host.click("粉丝");
        waitFor("王护士");
        host.click("人");
        host.click("医学编辑部");
        waitFor(QAUsercenterActivity.class);
        // The peer's one fan is the seed's follow edge added above.
        waitFor("粉丝  1");
        assertTrue(host.shows("已关注"));
    }

    @Test
    public void j59_myCollection() throws Exception {
        // One favourite article and one favourite answer, each with its own created value.
        favorite("article", "101", "1765000000");
        favorite("answer", "401", "1765000100");
        String subject = Store.find(store().articles, "id", "101").s("subject");

        toMeTab();
        host.click(R.id.tv_collect);
        waitFor(AboutMeCollectionActivity.class);
        waitFor(subject);
        assertTrue(host.shows("高血压患者如何调整用药"));
        assertTrue(host.shows("回答"));
        host.click(subject);
        waitFor(VideoDetailActivity.class);
        // Back is sent straight to the activity.
        host.current().onBackPressed();
        waitFor(AboutMeCollectionActivity.class);

        longPress("高血压患者如何调整用药");
        waitFor("是否删除该回答?");
        host.click(R.id.ok);
        host.runUntil("the removal", 15000, () -> "删除成功".equals(Host.toast()) && !host.shows("高血压患者如何调整用药"));
        // Only the article's favourite remains after the answer's removal.
        assertEquals(1, store().table("favorites").size());
        assertEquals("101", store().table("favorites").get(0).s("targetId"));
    }

    /** A long press on the list row that shows this text. */
    private void longPress(String text) throws Exception {
        // Searches only the rows the first ListView has laid out, so a row scrolled out of view is
        // not found; the listener is called directly with the row's position and the adapter's id
        // for it.
        android.widget.ListView list = find(host.current().getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof android.view.ViewGroup && texts((android.view.ViewGroup) row).contains(text)) {
                int position = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                host.run(100);
                return;
            }
        }
        // No laid-out row has a TextView whose whole text equals the given text.
        throw new AssertionError("no row \"" + text + "\"");
    }

    /**
     * Depth-first, collecting the full text of each TextView, which includes subclasses such as
     * Button; nested groups are searched in child order.
     */
    private static List<String> texts(android.view.ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            } else if (v instanceof android.view.ViewGroup) {
                out.addAll(texts((android.view.ViewGroup) v));
            }
        }
        return out;
    }


    /**
     * A favourite owned by user "1" of the given type and target.
     */
    private static void favorite(String type, String id, String created) {
        Row f = new Row();
        f.put("userId", "1");
        f.put("type", type);
        f.put("targetId", id);
        f.put("created", created);
        store().table("favorites").add(f);
    }

    @Test
    public void j60_sendFeedback() throws Exception {
        toMeTab();
        toSettings();
        host.click("意见反馈");
        waitFor(AboutMeFeedBackActivity.class);
        // An empty feedback is refused with a toast, and nothing reaches the server.
        host.click(R.id.btn);
        assertEquals("请填写您的意见反馈", Host.toast());
        assertTrue(store().table("feedback").isEmpty());

        ((EditText) host.view(R.id.et)).setText("希望增加夜间模式");
        host.click(R.id.btn);
        // The success dialog's ok returns to the settings screen.
        waitFor("提交成功");
        Row sent = store().table("feedback").get(0);
        assertEquals("希望增加夜间模式", sent.s("data"));
        assertEquals("1", sent.s("userId"));
        host.click(R.id.ok);
        waitFor(AboutSettingActivity.class);
    }

    @Test
    public void j61_about() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        toSettings();
        host.click("关于我们");
        waitFor(AboutMeAppAboutActivity.class);
        assertTrue(host.shows("关于我们"));
        // The version line starts with the app's name from resources.
        assertTrue(((TextView) host.view(R.id.tv_version)).getText().toString().startsWith(
                RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }

    @Test
    public void j62_messageCentre() throws Exception {
        toPeersProfile();
        // Opening the message in toPeersProfile marks it read.
        assertFalse("the message is read", DbService.getInstance().hasUnReadMessage());
        // The server drops user 1's message box once it is fetched, so the message isn't delivered
        // twice.
        assertNull("delivered once", user("1").get("_messages"));
    }

    @Test
    public void j73_inviteFriends() throws Exception {
        toMeTab();
        host.click(R.id.tv_invite);
        // The Me tab may not yet have the invite page's address, in which case the tap only shows
        // a toast; 2000 ms later the second tap has it.
        if (!(host.current() instanceof InvitionWebView)) {
            // The page's address comes with the Me tab's reply: before it, the tab asks to tap again.
            assertEquals("正在获取邀请页面，请稍后再试", Host.toast());
            host.run(2000);
            host.click(R.id.tv_invite);
        }
        waitFor(InvitionWebView.class);
        android.webkit.WebView web = find(host.current().getWindow().getDecorView(), android.webkit.WebView.class);
        // The address the WebView was last told to load.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Host.server.url() + "/?s=H5/invite&id=1", url);

        // The same page fetched as text; the pattern finds its onJsClickShare call with five
        // single-quoted arguments, none containing a quote.
        String page = post("", "H5/invite", "id", "1");
        Matcher call = Pattern.compile("window\\.android\\.onJsClickShare\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        // The app registers its bridge under the name "android"; its method is called by
        // reflection with the page's own arguments, as the page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // ShareAction.SHARED collects each share; its size before the call shows when a new one
        // arrives.
        int before = ShareAction.SHARED.size();
        bridge.getClass().getMethod("onJsClickShare", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, call.group(1), call.group(2), call.group(3), call.group(4), call.group(5));
        host.runUntil("the share", 10000, () -> ShareAction.SHARED.size() > before);
        ShareAction share = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        // The share goes to WEIXIN, links to the invite page, and has a title that begins with the
        // user's nickname.
        assertEquals(SHARE_MEDIA.WEIXIN, share.mPlatform);
        assertEquals(url, share.mContent.mTargetUrl);
        assertTrue(share.mContent.mTitle.startsWith(LogIn.SEED_NICKNAME));
    }

    /** The first view of this kind on the screen. */
    private static <T extends View> T find(View v, Class<T> kind) {
        // Pre-order search: the view itself first, then each child's subtree in order; null when
        // no view in the tree is of that kind.
        if (kind.isInstance(v)) {
            return kind.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
