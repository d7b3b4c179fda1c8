package com.belnenia.yltt;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, article and subscription jobs (J-23 … J-51), from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void j23_feedByChannel() throws Exception {
        host.launch();
        StartTest.throughOnboarding(host);
        host.runUntil("the first channel", 20000, () -> host.current() instanceof MainActivity && host.shows("基层医院如何做好慢病管理"));
        assertFalse("page 1 holds ten rows", host.shows("每天走多少步最健康"));
        pull(host, false);
        host.runUntil("page 2 of the first channel", 10000, () -> listShows("每天走多少步最健康"));

        host.click("政策");
        host.runUntil("the policy channel's own articles", 10000,
                () -> listShows("新版医保目录今起执行") && !listShows("基层医院如何做好慢病管理"));
        Store.Row added = article("120", "3", "医师定期考核新规发布");
        try {
            pull(host, true);
            host.runUntil("the refreshed page 1", 10000, () -> listShows("医师定期考核新规发布"));
        } finally {
            Host.server.store.articles.remove(added);
        }
    }

    // --- helpers ---

    /** A new article in a channel, as an editor would publish it on the server. */
    static Store.Row article(String id, String channel, String subject) {
        Store.Row a = new Store.Row();
        a.putAll(Store.find(Host.server.store.articles, "id", "104"));
        a.put("id", id);
        a.put("channel", channel);
        a.put("subject", subject);
        a.put("created", String.valueOf(System.currentTimeMillis() / 1000));
        Host.server.store.articles.add(a);
        return a;
    }

    /** The shown pull-to-refresh list on the current screen. */
    private PullToRefreshListView shownList() {
        PullToRefreshListView found = null;
        for (android.view.View root : host.windows()) {
            found = found != null ? found : shownList(root);
        }
        return found;
    }

    private static PullToRefreshListView shownList(android.view.View v) {
        if (!v.isShown()) {
            return null;
        }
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
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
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
        for (int i = 0; i < 20; i++) {
            lv.scrollListBy(down ? -lv.getHeight() : lv.getHeight());
        }
        host.run(200);
        float x = list.getWidth() / 2f;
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
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String name = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        app.startActivity(view.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The page a WebView on the current screen loaded, fetched from the server as the WebView would. */
    static String page(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
