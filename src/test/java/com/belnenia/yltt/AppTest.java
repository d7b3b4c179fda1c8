package com.belnenia.yltt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belnenia.yltt.activity.AuthenticationDataActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.OriImageActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.UserLoginActivity;
import com.belnenia.yltt.activity.WebViewActivity;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.find.activity.BossAuthenticationDataActivity;
import com.belnenia.yltt.find.activity.BossRenZhengActivity;
import com.belnenia.yltt.find.activity.BossShenHeZhuangTaiActivity;
import com.belnenia.yltt.find.activity.TheTransferActivity;
import com.belnenia.yltt.service.DbService;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-level, discover, certification, chat, web page and push jobs (J-02 … J-74), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /** Ends the app, logs out as the app does, and gives the seed user back its certification state. */
    @After
    public void stop() {
        host.stop();
        if (MyApplication.getCurrentUser() != null) {
            DbService.getInstance().clearDb();
        }
        EMClient.getInstance().logout(false);
        Store.Row user = seedUser();
        user.put("is_authentication", "0");
        user.remove("_boss");
        Host.server.store.table("authImages").removeIf(r -> r.s("userId").equals(user.s("id")));
    }

    private static Store.Row seedUser() {
        return Store.find(Host.server.store.users, "mobile", LogIn.SEED_MOBILE);
    }

    /** The text of a page the stub server serves, as the WebView would fetch it. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String loadedUrl(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** Picks a picture the test makes for the grid's "+" tile, playing the gallery. */
    private void pickPicture(int grid, int color) throws Exception {
        GridView g = host.view(grid);
        int before = g.getAdapter().getCount();
        host.runUntil("the grid's tiles", 5000, () -> g.getChildCount() == before);
        tapTile(g, before - 1);
        host.click("从相册中选择");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(new int[]{color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        host.runUntil("the picture in the grid", 10000, () -> g.getAdapter().getCount() == before + 1);
    }

    private void tapTile(GridView g, int position) throws Exception {
        View tile = g.getChildAt(position);
        View iv = tile.findViewById(R.id.iv);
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
            View tab = ((MainActivity) host.current()).tabFragments[3].getView();
            ListView list = ((PullToRefreshListView) tab.findViewById(R.id.listView)).getRefreshableView();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof DiscoverInfo && host.shows("临床指南")) {
                    DiscoverInfo item = (DiscoverInfo) list.getItemAtPosition(i);
                    if ("招聘".equals(item.getSubject()) && plusMsg.equals(item.getPlusMsg())) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void j52_discoverHub() throws Exception {
        LogIn.asSeedUser(host);
        openDiscover("4");
        host.click("临床指南");
        host.runUntil("the guide page", 10000, () -> host.current() instanceof WebViewActivity);
        String token = seedUser().s("token");
        assertEquals(Host.server.url() + "/?s=H5/discover&id=1&token=" + token, loadedUrl(host.current()));
        assertTrue(fetch(loadedUrl(host.current())).contains(LogIn.SEED_NICKNAME + "，欢迎阅读"));
        host.click(R.id.head_layout_right);
        assertTrue(host.shows("积分规则"));
        host.click(R.id.ok);
    }

    @Test
    public void j53_recruitmentNeedsCertification() throws Exception {
        LogIn.asSeedUser(host);
        openDiscover("4");
        host.click("招聘");
        assertTrue(host.shows("发布招聘需先完成身份认证，是否现在去认证？"));
        host.click(R.id.ok);
        host.runUntil("the certification form", 5000, () -> host.current() instanceof RenZhengActivity);
    }

    @Test
    public void j66_practitionerCertification() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.rl_auth);
        host.runUntil("the certification form", 5000, () -> host.current() instanceof RenZhengActivity);
        host.click(R.id.submit_button);
        assertEquals("执业证书不能为空", Host.toast());

        pickPicture(R.id.gridView, Color.BLUE);
        pickPicture(R.id.gridView2, Color.GREEN);
        host.click(R.id.submit_button);
        host.runUntil("the confirmation", 20000, () -> host.shows("好"));
        host.click("好");
        host.runUntil("the review status", 5000, () -> host.current() instanceof ShenHeZhuangTaiActivity);
        assertEquals("3", seedUser().s("is_authentication"));
        Store.Row images = Store.find(Host.server.store.table("authImages"), "userId", seedUser().s("id"));
        for (String path : (images.s("work_imgs") + images.s("idcard_imgs")).split(",")) {
            assertTrue(path, Host.server.store.files.containsKey(path));
        }
        assertEquals(3, MyApplication.getCurrentUser().getIs_authentication());
    }

    /** The reviewer's part, outside the app: an application under review with two pictures. */
    private static void underReview(String kind) {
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
        assertTrue(host.shows("审核中"));
        host.click(R.id.rl_auth);
        host.runUntil("the review status", 5000, () -> host.current() instanceof ShenHeZhuangTaiActivity);
        host.click("查看资料");
        host.runUntil("the submitted pictures", 10000, () -> host.current() instanceof AuthenticationDataActivity
                && ((GridView) host.view(R.id.gridView2)).getAdapter() != null);
        GridView work = host.view(R.id.gridView);
        assertEquals(1, work.getAdapter().getCount());
        host.runUntil("the tiles", 5000, () -> work.getChildCount() == 1);
        tapTile(work, 0);
        host.runUntil("the picture viewer", 5000, () -> host.current() instanceof OriImageActivity);
        Store.Row images = Store.find(Host.server.store.table("authImages"), "userId", seedUser().s("id"));
        assertEquals(AppConfig.getPicBasePath() + images.s("work_imgs").replace(",", ""),
                host.current().getIntent().getStringArrayListExtra("url").get(0));
    }

    @Test
    public void j69_bossCertification() throws Exception {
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
        assertEquals("3", seedUser().s("_boss"));
        host.click("查看资料");
        host.runUntil("the boss pictures", 10000, () -> host.current() instanceof BossAuthenticationDataActivity
                && ((GridView) host.view(R.id.gridView)).getAdapter() != null);
        assertEquals(1, ((GridView) host.view(R.id.gridView)).getAdapter().getCount());
    }
}
