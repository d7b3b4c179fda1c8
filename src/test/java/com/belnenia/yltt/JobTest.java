package com.belnenia.yltt;

import com.belnenia.yltt.activity.MyJiFenMallActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.Store.Row;

import static org.junit.Assert.assertEquals;

/** J-81 … J-91: job seeking, resume, recruitment, company and points mall, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JobTest {

    private final Host host = new Host();
    private final Store store = Host.server.store;
    /** Rows a test added to the store, taken out again after it. */
    private final List<Object[]> added = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        host.stop();
        for (Object[] row : added) {
            store.table((String) row[0]).remove(row[1]);
        }
    }

    private Row add(String table, String... keysAndValues) {
        Row row = new Row();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        store.table(table).add(row);
        added.add(new Object[]{table, row});
        return row;
    }

    @Test
    public void j91_pointsMall() throws Exception {
        LogIn.asSeedUser(host);
        // the points a share of the user earned (Other/addShare adds such a row)
        add("points", "id", store.newId(), "account_id", "1", "credits", "5", "tag", "share", "type", "分享文章",
                "category", "1", "share_id", "101", "addtime", String.valueOf(System.currentTimeMillis() / 1000));
        int sum = 0;
        for (Row p : store.table("points")) {
            sum += p.s("account_id").equals("1") ? Integer.parseInt(p.s("credits")) : 0;
        }
        host.click("积分商城");
        String total = String.valueOf(sum);
        host.runUntil("the points and their history", 10000, () -> host.current() instanceof MyJiFenMallActivity
                && host.shows(total) && host.shows("分享文章") && host.shows("+ 5"));
        assertEquals(total, ((android.widget.TextView) host.view(R.id.tv_integral)).getText().toString());
    }
}
