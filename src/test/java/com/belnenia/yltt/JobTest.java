/*
 * Drives the app's job features end to end through the host, as a user would: each test logs in as
 * the seed user, taps its way to a screen, types and picks, and then checks both what the screen
 * shows and what the stub server's store now holds. The store is shared by every test of the
 * class, so rows a test adds go into added and come out in stop, seed rows a test changes are put
 * back in finally blocks, and notBoss clears the boss flags after each test. The helpers openJobs,
 * openResume and openRecruitment reach the entry screens, and settle, type, pick, tapRow,
 * loadMore, page and js stand for a user's waits, taps and the web page's script.
 */
package com.belnenia.yltt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.activity.AboutMeUserCenterClipActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.MyJiFenMallActivity;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.find.activity.AddIntentionMangeMentAvtivity;
import com.belnenia.yltt.find.activity.CompanyInformationActivity;
import com.belnenia.yltt.find.activity.EditTitleActivity;
import com.belnenia.yltt.find.activity.EducationExperienceActivity;
import com.belnenia.yltt.find.activity.IntentionMangeMnetActivity;
import com.belnenia.yltt.find.activity.JobWantedActivity;
import com.belnenia.yltt.find.activity.MyResumeActivity;
import com.belnenia.yltt.find.activity.MyResumeDataActivity;
import com.belnenia.yltt.find.activity.RecruitmentActivity;
import com.belnenia.yltt.find.activity.SendResumeActivity;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;
import com.belnenia.yltt.find.activity.WorkExperienceActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;
import stubserver.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job seeking, resume, recruitment, company and points mall, from the app's start. */
public class JobTest extends HostTest {

    /**
     * Taken when each test's instance is built, after HostTest's class setup has started the
     * server anew, so every test class starts from the seed's rows.
     */
    private final Store store = Host.server.store;
    /** Rows a test added to the store, taken out again after it. */
    private final List<Object[]> added = new ArrayList<>();

    /**
     * Overriding HostTest's stop replaces it, so the host is ended here before the added rows are
     * taken out again.
     */
    @After
    @Override
    public void stop() throws Exception {
        host.stop();
        // Each entry is {table name, row}; the row is removed by the same object add() put in.
        for (Object[] row : added) {
            store.table((String) row[0]).remove(row[1]);
        }
    }

    /**
     * Pairs of key and value, e.g. add("resumes", "id", x, "account_id", "1") gives a row with id
     * x and account_id 1; an odd count of strings throws at keysAndValues[i + 1].
     */
    private Row add(String table, String... keysAndValues) {
        Row row = new Row();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        store.table(table).add(row);
        // Recorded so that stop takes the row out after the test, whether it passed or not.
        added.add(new Object[]{table, row});
        return row;
    }

    /** Logged in, 发现 → 求职: the job screen with its position list. */
    private void openJobs() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover);
        host.runUntil("the discover items", 10000, () -> host.shows("求职"));
        host.click("求职");
        // rows() is 0 until the shown tab's list has an adapter with items, so this waits for the
        // first page to arrive, not just for the screen.
        host.runUntil("the positions", 10000, () -> host.current() instanceof JobWantedActivity && rows() > 0);
        settle();
    }

    /**
     * Lets the lists' pull-to-refresh headers scroll back (3 s on the app's clock) before a tap
     * opens another screen: a header still scrolling would keep the new screen's start busy.
     */
    private void settle() throws Exception {
        // SystemClock here is the app's clock, which the host moves on as it steps; the wait ends
        // once 3000 ms of it have passed, or fails after 20 s of real time.
        long until = SystemClock.uptimeMillis() + 3000;
        host.runUntil("the lists at rest", 20000, () -> SystemClock.uptimeMillis() > until);
    }

    /** 求职 → 我的简历: the user's resume. */
    private Row openResume() throws Exception {
        openJobs();
        host.click(R.id.head_right_img2);
        // The seed nickname showing means the resume's data has loaded, not just that the screen
        // opened.
        host.runUntil("my resume", 10000, () -> host.current() instanceof MyResumeActivity
                && host.shows(LogIn.SEED_NICKNAME));
        settle();
        // The resume row of account 1; j82 asserts it exists, as the server makes it on the first
        // call.
        return Store.find(store.table("resumes"), "account_id", "1");
    }

    /** The job screen's tab shown. */
    private View shownTab() {
        ViewPager pager = host.view(R.id.view_pager);
        // The fragment the adapter hands back for the current page; its view holds that tab's own
        // list.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The list on screen; on the job screen, the one of the tab shown. */
    private ListView list() {
        // The job screen has a list per tab with the same id, so a lookup over the whole window
        // could return another tab's list.
        if (host.current() instanceof JobWantedActivity) {
            return shownTab().findViewById(R.id.listView);
        }
        return host.view(R.id.listView);
    }

    private int rows() {
        ListView list = list();
        // 0 while the list or its adapter is not built yet, so runUntil can poll this safely from
        // the start.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Taps the shown row of this list that shows this text. */
    private void tapRow(ListView list, String text) throws Exception {
        // Only the rows laid out on screen are searched; a row scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.find(row, text) != null) {
                // performClick returns false when the row has no click listener of its own; the
                // list's item click is then played with the row's position, as a tap on a list row
                // does.
                if (!row.performClick()) {
                    int at = list.getPositionForView(row);
                    list.performItemClick(row, at, list.getItemIdAtPosition(at));
                }
                host.run(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger swipes to the list's end and taps its footer: the next page joins the list, which is then swiped back up. */
    private void loadMore(ListView list, int all) throws Exception {
        // Scrolls half a list height at a time, at most 50 times, until the last item (the footer)
        // is in view, running 20 ms after each move.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            host.run(20);
        }
        host.click(list, "点击加载更多");
        // Data rows are the count without footers; e.g. with 10 shown per page and 14 rows in the
        // table, this waits until 14 are listed.
        host.runUntil("page 2 after page 1", 10000, () -> list.getCount() - list.getFooterViewsCount() == all);
        // A first child with a negative top is cut off at the top, so scrolling goes on until
        // position 0 sits fully in view.
        for (int i = 0; i < 50 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy(-list.getHeight() / 2);
            host.run(20);
        }
    }

    /** Confirms the picker wheels (their own first rows, or the row a user scrolled to). */
    private void pick() throws Exception {
        // The wheels are left on whatever row they show, so an untouched picker gives its first
        // rows.
        host.click("确定");
    }

    /** A row that opens EditTitleActivity: types the text and taps its confirm. */
    private void type(int rowId, String text) throws Exception {
        host.click(rowId);
        host.runUntil("the text editor", 5000, () -> host.current() instanceof EditTitleActivity);
        ((EditText) host.view(R.id.phone_et)).setText(text);
        host.click(R.id.head_layout_right);
        // Waits for the editor to close and the row to show the text, which proves the editor's
        // result came back to the screen that asked.
        host.runUntil("back from the editor", 5000, () -> !(host.current() instanceof EditTitleActivity) && host.shows(text));
    }

    /** The detail page now shown: its URL, after checking the server serves it with this text. */
    private String page(String text) throws Exception {
        host.runUntil("the detail page", 10000, () -> host.current() instanceof TheTeansferDetailsActivity);
        // The WebView loads nothing in this runtime, so the URL is fetched over HTTP from the stub
        // server to check what it serves.
        String url = shadowOf((WebView) host.view(R.id.web)).getLastLoadedUrl();
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page.
            String html = in.useDelimiter("\\A").next();
            assertTrue(url + " shows " + text, html.contains(text));
            return html;
        }
    }

    /** Plays the page's script: a bridge call that the served page carries. */
    private void js(String html, String method, String arg) throws Exception {
        // The served page escapes the quotes, so this checks that the page really carries this
        // call with this argument before it is played.
        assertTrue(html.contains(method + "(&quot;" + arg + "&quot;)"));
        Object bridge = shadowOf((WebView) host.view(R.id.web)).getJavascriptInterface("android");
        // Calls the app's bridge object by reflection with one String, as the page's script would,
        // then lets the app run 100 ms to react.
        bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
        host.run(100);
    }

    @Test
    public void j81_browsePositionsAndCompanies() throws Exception {
        openJobs();
        ListView positions = list();
        // The first page holds 10 positions; the footer row is not counted.
        assertEquals("a page", 10, positions.getCount() - positions.getFooterViewsCount());
        // The second page brings the list up to every row of the positions table.
        loadMore(positions, store.table("positions").size());
        host.click(R.id.layout_sel_address);
        tapRow(host.view(R.id.cat_lv1), "广东省");
        tapRow(host.view(R.id.cat_lv2), "广州市");
        // Passes only when a 广州市 position shows and none of the other cities' names appears
        // anywhere on screen.
        host.runUntil("the positions in 广州市 alone", 10000, () -> host.shows("招聘护士长（12）")
                && !host.shows("北京市") && !host.shows("深圳市") && !host.shows("南京市") && !host.shows("苏州市"));
        host.click("公司");
        host.runUntil("the companies", 10000, () -> host.shows("瑞金体检中心"));
        View companies = shownTab();
        host.click(companies, "地区");
        // Looked for only inside the companies tab, since the positions tab has its own region
        // panel with the same names.
        host.runUntil("the companies' region panel", 5000, () -> Host.find(companies, "广东省") != null);
        host.click(companies, "地区");
        settle();
        tapRow(list(), "瑞金体检中心");
        // The company's detail page must carry its address.
        page("健康路10号");
    }

    @Test
    public void j82_myResume() throws Exception {
        Row resume = openResume();
        assertNotNull("made on the first call", resume);
        // The switch writes is_hide on the server; the resume row is the store's own object, so
        // polling it sees the write.
        host.view(R.id.shoushi_img).performClick();
        host.runUntil("hidden", 5000, () -> "yes".equals(resume.s("is_hide")));
        host.view(R.id.shoushi_img).performClick();
        host.runUntil("shown again", 5000, () -> "no".equals(resume.s("is_hide")));
        host.click("预览简历");
        // The preview page is titled by the nickname followed by 的简历.
        page(LogIn.SEED_NICKNAME + "的简历");
    }

    @Test
    public void j83_resumePersonalData() throws Exception {
        openResume();
        host.click(R.id.rl_title);
        host.runUntil("the personal data", 5000, () -> host.current() instanceof MyResumeDataActivity);
        Row user = Store.find(store.users, "id", "1");
        // The avatar URL is kept to be put back, as the upload replaces it in the seed row.
        String icon = user.s("usericon");
        try {
            // the avatar: gallery, crop, task 200, whose reply comes back to this screen
            File picture = new File(host.current().getCacheDir(), "face.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            host.click(R.id.iv_usericon);
            host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            host.runUntil("the crop screen", 10000, () -> host.current() instanceof AboutMeUserCenterClipActivity);
            host.click("确定");
            // The upload is done once the user row's usericon points into the server's uploads.
            host.runUntil("the avatar uploaded", 20000, () -> user.s("usericon").startsWith(Host.server.url() + "/uploads/"));
            // The app's own stored user must match the server's row, not just the screen.
            host.runUntil("the local user's avatar", 10000, () -> host.current() instanceof MyResumeDataActivity
                    && user.s("usericon").equals(MyApplication.getCurrentUser().getUsericon()));
            ((EditText) host.view(R.id.et_realname)).setText("张明");
            ((EditText) host.view(R.id.et_work_years)).setText("8");
            ((EditText) host.view(R.id.et_birth_date)).setText("1985-06");
            ((EditText) host.view(R.id.et_weixin)).setText("zhangming85");
            host.click(R.id.head_layout_right_tv);
            host.runUntil("the resume with the new name", 10000, () -> host.current() instanceof MyResumeActivity
                    && host.shows("张明"));
            // The save's toast is the latest one shown.
            assertEquals("保存成功", Host.toast());
            assertEquals("zhangming85", user.s("weixin"));
            assertEquals("8", user.s("work_years"));
        } finally {
            // The four keys the save wrote are removed so the seed row is as before for the next
            // test.
            for (String key : new String[]{"realname", "work_years", "birth_date", "weixin"}) {
                user.remove(key);
            }
            user.put("usericon", icon);
        }
    }

    @Test
    public void j84_intentionsAndJobStatus() throws Exception {
        Row resume = openResume();
        // An intention for this resume in 深圳市, 8k to 12k, which the list shows as "深圳市  8k-12k".
        add("resume_ideas", "id", store.newId(), "resume_id", resume.s("id"), "account_id", "1", "position_type_id", "21",
                "position_name", "护士", "province_id", "2", "city_id", "22", "city_name", "深圳市", "low_money", "8k",
                "high_money", "12k", "created", "1765300000");
        host.click(R.id.intention);
        host.runUntil("the intentions", 10000, () -> host.current() instanceof IntentionMangeMnetActivity
                && host.shows("深圳市  8k-12k"));
        SwipeMenuRecyclerView intentions = host.view(R.id.listView);
        // Opens the swipe menu of the first row; running computeScroll once moves it as the next
        // drawn frame would, so 删除 is shown and can be found by click.
        intentions.smoothOpenRightMenu(0, 0);
        intentions.getChildAt(0).computeScroll(); // the frame the display draws next
        host.click("删除");
        host.runUntil("the intention deleted", 10000, () -> !host.shows("深圳市  8k-12k"));
        // The delete reached the server: no intention is left for this resume.
        assertNull(Store.find(store.table("resume_ideas"), "resume_id", resume.s("id")));
        host.click(R.id.rl_nickname);
        ((WheelView) host.view(R.id.number)).setSeletion(1);
        pick();
        host.runUntil("the new status", 10000, () -> host.shows("在职-考虑机会"));
        assertEquals("2", resume.s("job_status"));
    }

    @Test
    public void j85_addIntention() throws Exception {
        Row resume = openResume();
        host.click(R.id.intention);
        host.runUntil("the intentions", 10000, () -> host.current() instanceof IntentionMangeMnetActivity);
        host.click(R.id.add_button);
        host.runUntil("the new intention", 10000, () -> host.current() instanceof AddIntentionMangeMentAvtivity);
        host.run(500);
        host.click(R.id.button_yes);
        // Confirming before any picker was used gives this toast and stays on the screen.
        assertEquals("no type chosen", "职位名称不能为空！", Host.toast());
        host.click(R.id.rl_job_name);
        pick();
        host.click(R.id.rl_job_address);
        pick();
        host.click(R.id.rl_maney);
        pick();
        host.click(R.id.button_yes);
        host.runUntil("back on the intentions, with the new one", 10000, () -> host.current() instanceof IntentionMangeMnetActivity
                && host.shows("内科医生") && host.shows("北京市  10k-11k"));
        assertEquals("保存成功", Host.toast());
        Row idea = Store.find(store.table("resume_ideas"), "resume_id", resume.s("id"));
        // Recorded only once found, so stop takes the new intention out of the store.
        added.add(new Object[]{"resume_ideas", idea});
        // The first rows of the type and city wheels give id 11 for each.
        assertEquals("11", idea.s("position_type_id"));
        assertEquals("11", idea.s("city_id"));
    }

    @Test
    public void j86_workExperience() throws Exception {
        Row resume = openResume();
        host.click(R.id.rl_add_job);
        host.runUntil("the new work", 10000, () -> host.current() instanceof WorkExperienceActivity);
        host.run(500);
        host.click(R.id.rl_job_type);
        pick();
        type(R.id.rl_job_name, "主治医师");
        type(R.id.rl_company_name, "长安医院");
        host.click(R.id.tv_time_start);
        pick();
        host.click(R.id.tv_time_end);
        pick();
        type(R.id.rl_job_content, "心内科门诊");
        host.click(R.id.button_yes);
        host.runUntil("back on the resume, with the work", 10000, () -> host.current() instanceof MyResumeActivity
                && host.shows("长安医院"));
        assertEquals("添加成功", Host.toast());
        Row work = Store.find(store.table("resume_works"), "resume_id", resume.s("id"));
        // The type picked on its first row is stored by name on the work row.
        assertEquals("内科医生", work.s("position_type_name"));
        host.click("长安医院");
        host.runUntil("the work to edit", 10000, () -> host.current() instanceof WorkExperienceActivity && host.shows("主治医师"));
        host.click(R.id.button_delet);
        host.runUntil("back on the resume, without it", 10000, () -> host.current() instanceof MyResumeActivity
                && !host.shows("长安医院"));
        // The delete removed that very row from the table.
        assertFalse(store.table("resume_works").contains(work));
    }

    @Test
    public void j87_education() throws Exception {
        Row resume = openResume();
        host.click(R.id.education_experience);
        host.runUntil("the new education", 10000, () -> host.current() instanceof EducationExperienceActivity);
        host.run(500);
        host.click(R.id.rl_educaction_banck);
        ((WheelView) host.view(R.id.number)).setSeletion(2);
        pick();
        type(R.id.rl_school, "协和医学院");
        type(R.id.rl_major, "临床医学");
        host.click(R.id.rl_time);
        pick();
        host.click(R.id.button_yes);
        host.runUntil("back on the resume, with the school", 10000, () -> host.current() instanceof MyResumeActivity
                && host.shows("协和医学院"));
        Row study = Store.find(store.table("resume_studies"), "resume_id", resume.s("id"));
        assertEquals("硕士", study.s("education_name"));
        host.click("协和医学院");
        host.runUntil("the education to edit", 10000, () -> host.current() instanceof EducationExperienceActivity);
        host.click(R.id.button_delet);
        host.runUntil("back on the resume, without it", 10000, () -> host.current() instanceof MyResumeActivity
                && !host.shows("协和医学院"));
        assertFalse(store.table("resume_studies").contains(study));
    }

    /** Logged in as a certified boss (the reviewer's step played on the store), 发现 → 招聘. */
    private void openRecruitment() throws Exception {
        // Plays the reviewer's approval on the store before logging in, so the app reads the user
        // as a certified boss.
        Row user = Store.find(store.users, "id", "1");
        user.put("is_authentication", "1");
        user.put("_boss", "1");
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover);
        host.runUntil("the discover items", 10000, () -> host.shows("招聘"));
        settle();
        host.click("招聘");
        host.runUntil("the resumes", 10000, () -> host.current() instanceof RecruitmentActivity && rows() > 0);
        settle();
    }

    /**
     * Runs after every test of the class, also those that never set the flags.
     */
    @After
    public void notBoss() {
        Row user = Store.find(store.users, "id", "1");
        user.remove("is_authentication");
        user.remove("_boss");
    }

    @Test
    public void j88_browseResumes() throws Exception {
        // Account 953's resume is hidden for this test only and shown again in finally.
        Row hidden = Store.find(store.table("resumes"), "account_id", "953");
        hidden.put("is_hide", "yes");
        // A resume of the seed user, plus an intention in 苏州市 on resume 1, so the city filter has
        // a row to find there.
        add("resumes", "id", store.newId(), "account_id", "1", "is_hide", "no", "recommend", "0", "created", "1765000000");
        add("resume_ideas", "id", store.newId(), "resume_id", "1", "account_id", "951", "position_type_id", "22", "position_name", "护士长",
                "province_id", "3", "city_id", "32", "city_name", "苏州市", "low_money", "9k", "high_money", "13k", "created", "1765300000");
        int shown = 0;
        // The expected list size: each resume counts unless it is hidden or its account is not
        // among the users.
        for (Row r : store.table("resumes")) {
            shown += "yes".equals(r.s("is_hide")) || Store.find(store.users, "id", r.s("account_id")) == null ? 0 : 1;
        }
        try {
            openRecruitment();
            assertTrue(host.shows("孙丽"));
            assertFalse("a hidden resume", host.shows("赵强"));
            loadMore(list(), shown);
            host.click(R.id.layout_sel_address);
            host.click("江苏省");
            host.click("苏州市");
            host.runUntil("the resumes in 苏州市", 10000, () -> !host.shows("孙丽") && host.shows("刘洋")
                    && host.shows("10k-14k"));
            list().setSelection(2);
            // With the third row on screen, the listed intention must be the 苏州市 one the filter
            // matched, not the resume's other one.
            host.runUntil("李明's 苏州市 intention, not his first", 5000, () -> host.shows("9k-13k") && !host.shows("6k-10k"));
            list().setSelection(0);
            settle();
            host.click("刘洋");
            page("刘洋的简历");
        } finally {
            hidden.put("is_hide", "no");
        }
    }

    @Test
    public void j89_postPosition() throws Exception {
        openJobs();
        host.click("公司");
        host.runUntil("the companies", 10000, () -> host.shows("仁和医院"));
        settle();
        tapRow(list(), "仁和医院");
        // Plays the company page's post button with argument "0", which opens the position form.
        js(page("发布职位"), "onJsClickPost", "0");
        host.runUntil("the new position", 10000, () -> host.current() instanceof SendResumeActivity);
        host.run(500);
        type(R.id.rl_job_name, "全科医生");
        host.click(R.id.rl_job_type);
        pick();
        host.click(R.id.rl_salary_range);
        pick();
        host.click(R.id.rl_suffer);
        pick();
        host.click(R.id.rl_education);
        pick();
        host.click(R.id.rl_job_address);
        pick();
        type(R.id.rl_skill_require, "全科执业证");
        type(R.id.rl_job_details, "社区门诊");
        host.click(R.id.head_layout_right);
        host.runUntil("back on the company page", 10000, () -> host.current() instanceof TheTeansferDetailsActivity);
        assertEquals("发布成功", Host.toast());
        Row p = Store.find(store.table("positions"), "title", "全科医生");
        added.add(new Object[]{"positions", p});
        // The seed user's company is id 1; the salary wheel's first row gives a low of 10.
        assertEquals("1", p.s("company_id"));
        assertEquals("10", p.s("low_money"));
        // The company page, served again, lists the new position.
        page("全科医生");
    }

    @Test
    public void j90_companyInformation() throws Exception {
        Row company = Store.find(store.table("companies"), "id", "1");
        // The address and logo are kept and put back in finally, as the test overwrites both on
        // the seed company.
        String address = company.s("address");
        String logo = company.s("logo");
        try {
            openRecruitment();
            host.click(R.id.head_right_img2);
            host.runUntil("the company", 10000, () -> host.current() instanceof CompanyInformationActivity
                    && host.shows("仁和医院") && host.shows("招聘内科医生"));
            // a new logo from the gallery (the picture a gallery app hands back)
            File picture = new File(host.current().getCacheDir(), "logo.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            host.click(R.id.iv_logo);
            // Counted before the answer, so a new file in the store shows the upload happened.
            int files = store.files.size();
            host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            host.runUntil("the logo uploaded", 10000, () -> store.files.size() > files);
            settle();
            ((EditText) host.view(R.id.et_address)).setText("健康路99号");
            host.click(R.id.head_layout_right_tv);
            host.runUntil("saved", 10000, () -> "健康路99号".equals(company.s("address")));
            // The saved logo is the uploaded file's path under uploads/.
            assertTrue(company.s("logo"), company.s("logo").startsWith("uploads/"));
            settle(); // the screen reloads the saved company
            host.click("招聘内科医生");
            page("招聘内科医生");
        } finally {
            company.put("address", address);
            company.put("logo", logo);
        }
    }

    @Test
    public void j91_pointsMall() throws Exception {
        openJobs();
        host.click("公司");
        host.runUntil("the companies", 10000, () -> host.shows("瑞金体检中心"));
        settle();
        tapRow(list(), "瑞金体检中心");
        // The page must carry its share script before its bridge call is played.
        String html = page("share_funtion");
        // the page's share_funtion hands the share data over; then a share to WeChat (Other/addShare)
        assertTrue(html.contains("onJsClickFindShare("));
        Object bridge = shadowOf((WebView) host.view(R.id.web)).getJavascriptInterface("android");
        // Four strings: title, text, an empty third one and the page's URL, as the page's script
        // would pass them.
        bridge.getClass().getMethod("onJsClickFindShare", String.class, String.class, String.class, String.class)
                .invoke(bridge, "瑞金体检中心", "瑞金体检中心", "", shadowOf((WebView) host.view(R.id.web)).getLastLoadedUrl());
        // Counted before the share, so the share's points row is the one at this index once the
        // count grows.
        int before = store.table("points").size();
        host.click(R.id.head_layout_right);
        host.click(R.id.weixin);
        host.runUntil("the share's points", 10000, () -> store.table("points").size() > before);
        Row share = store.table("points").get(before);
        added.add(new Object[]{"points", share});
        // Closes screens one by one; each 100 ms run lets the host destroy the closed screen and
        // bring back the one under it.
        while (!(host.current() instanceof MainActivity)) {
            host.current().finish();
            host.run(100);
        }
        host.click(R.id.btn_setting);
        host.runUntil("the Me tab", 10000, () -> host.shows("积分商城"));
        // The expected total sums credits over every points row of account 1, the new share's row
        // included.
        int sum = 0;
        for (Row p : store.table("points")) {
            sum += p.s("account_id").equals("1") ? Integer.parseInt(p.s("credits")) : 0;
        }
        host.click("积分商城");
        String total = String.valueOf(sum);
        host.runUntil("the points and their history", 10000, () -> host.current() instanceof MyJiFenMallActivity
                && host.shows(total) && host.shows(share.s("type")) && host.shows("+ " + share.s("credits")));
        assertEquals(total, ((TextView) host.view(R.id.tv_integral)).getText().toString());
    }
}
