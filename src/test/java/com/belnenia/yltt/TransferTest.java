package com.belnenia.yltt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belnenia.yltt.activity.ChatActivity;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.find.activity.EditTitleActivity;
import com.belnenia.yltt.find.activity.EdtiSendMsgInfoActivity;
import com.belnenia.yltt.find.activity.MyMsgInfoActivity;
import com.belnenia.yltt.find.activity.SendMsgInfoActivity;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;
import com.belnenia.yltt.find.activity.TheTransferActivity;
import com.belnenia.yltt.find.fragment.MyMsgInfoAuditedFragment;
import com.belnenia.yltt.find.fragment.MyMsgInfoHavaDeletedFragment;
import com.belnenia.yltt.find.fragment.MyMsgInfoUnderReviewFragment;
import com.belnenia.yltt.find.fragment.TheTransferFragment;

import com.umeng.socialize.ShareAction;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 转让 area, from the 发现 tab of a logged-in user. */
public class TransferTest extends HostTest {


    /** Logs in and opens 转让 as the 发现 tab does. */
    private void openTransfer() throws Exception {
        LogIn.asSeedUser(host);
        host.click(R.id.btn_discover);
        host.runUntil("the discover hub", 20000, () -> host.shows("诊所转让"));
        host.click("诊所转让");
        host.runUntil("the transfer hall", 20000,
                () -> host.current() instanceof TheTransferActivity && host.shows("诊所转让"));
        host.runUntil("each tab's first page, its pull-down header closed", 20000, () -> {
            for (Fragment f : ((TheTransferActivity) host.current()).getSupportFragmentManager().getFragments()) {
                if (rows(f.getView()) == 0 || f.getView().findViewById(R.id.loadmore).getTop() != 0) {
                    return false;
                }
            }
            return true;
        });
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

    /** The user's finger scrolls the list of the tab on show to its end. */
    private void scrollToEnd() throws Exception {
        ListView list = shownTab().findViewById(R.id.xRecyclerView);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight());
        }
        host.run(200);
    }

    @Test
    public void j76_browseListings() throws Exception {
        int approved = 0;
        for (Store.Row post : Host.server.store.table("assignments")) {
            approved += post.s("status_str").equals("ok") && post.s("type_1").equals("1") ? 1 : 0;
        }
        int all = approved;
        openTransfer();
        host.runUntil("the first page", 20000, () -> rows(shownTab()) == 10);
        assertFalse("only approved posts", host.shows("待审核的诊所转让"));
        scrollToEnd();
        host.click(shownTab(), "点击加载更多");
        host.runUntil("the second page", 20000, () -> rows(shownTab()) == all);
        scrollToEnd();
        host.runUntil("the last row", 5000, () -> host.shows("中关村口腔诊所转让"));

        host.runUntil("the list at rest", 10000, () -> shownTab().findViewById(R.id.loadmore).getTop() == 0);
        host.click(shownTab(), "科室");
        host.click(R.id.emptyview);
        host.click(shownTab(), "科室");
        host.click(shownTab(), "消化内科");
        host.runUntil("the posts of that department", 20000, () -> rows(shownTab()) == 1);
        assertTrue(host.shows("天河消化内科诊所转让"));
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

    @Test
    public void j78_publishATransfer() throws Exception {
        openTransfer();
        host.click(R.id.head_right_img3);
        host.click("发布信息");
        host.runUntil("the form", 10000, () -> host.current() instanceof SendMsgInfoActivity);
        host.click(R.id.send_buttom);
        assertEquals("标题不能为空", Host.toast());

        String title = "望京口腔诊所转让" + System.nanoTime();
        editRow(R.id.rl_title, title);
        assertTrue("the editor hands the title back", host.shows(title));
        host.click(R.id.rl_msg);
        ((WheelView) host.view(R.id.number)).setSeletion(1);
        host.click(R.id.sure);
        editRow(R.id.rl_descrilbe, "十年老店，设备齐全");
        host.click(R.id.rl_department);
        ((WheelView) host.view(R.id.number1)).setSeletion(2);
        host.click(R.id.sure);
        host.click(R.id.province_city);
        host.click(R.id.sure);
        editRow(R.id.rl_area_descrilbe, "120平米");
        host.click(R.id.tv_is_medicare);
        host.click(R.id.sure);
        editRow(R.id.rl_address_details, "望京街1号");
        assertTrue(host.shows("口腔诊所") && host.shows("口腔修复") && host.shows("朝阳区") && host.shows("是"));
        byte[] picture = pickPicture();
        ((EditText) host.view(R.id.the_contact)).setText("王医生");
        ((EditText) host.view(R.id.the_weixin)).setText("wang078");
        ((EditText) host.view(R.id.phone_et)).setText("13700000078");
        host.click(R.id.button);
        host.runUntil("the code sent", 10000, () -> Host.server.store.captchas.containsKey("13700000078"));
        String code = Host.server.store.captchas.get("13700000078");

        ((EditText) host.view(R.id.user_code_et)).setText(code.equals("000000") ? "111111" : "000000");
        host.click(R.id.send_buttom);
        host.runUntil("the refusal", 10000, () -> "提交失败，请重试！".equals(Host.toast()));
        ((EditText) host.view(R.id.user_code_et)).setText(code);
        host.click(R.id.send_buttom);
        host.runUntil("the post sent", 10000, () -> "发布成功".equals(Host.toast()));
        host.runUntil("back in the hall", 5000, () -> host.current() instanceof TheTransferActivity);

        Store.Row post = Store.find(Host.server.store.table("assignments"), "title", title);
        assertEquals("doing", post.s("status_str"));
        assertEquals("1", post.s("account_id"));
        assertEquals("1/12 3/301 1/101 1", post.s("type_1") + "/" + post.s("type_2") + " " + post.s("office_type_1") + "/"
                + post.s("office_type_2") + " " + post.s("province") + "/" + post.s("city") + " " + post.s("is_medicare"));
        assertEquals("十年老店，设备齐全 120平米 望京街1号 王医生 wang078", post.s("describe") + " " + post.s("acreage") + " "
                + post.s("address") + " " + post.s("contacts") + " " + post.s("weixin"));
        assertArrayEquals(picture, Host.server.store.files.get(post.s("images")));
    }

    @Test
    public void j79_myPublishedInformation() throws Exception {
        Store.Row pending = ownPost("doing");
        Store.Row approved = ownPost("doing");
        approved.put("status_str", "ok");
        openTransfer();
        assertTrue("an approved post lists in the hall", has(shownTab(), approved.s("title")));
        openMine();
        host.click("审核中");
        SwipeMenuRecyclerView review = page(MyMsgInfoUnderReviewFragment.class).findViewById(R.id.listView);
        host.runUntil("my posts under review", 10000, () -> has(review, pending.s("title")));
        assertFalse(has(review, approved.s("title")));
        assertTrue(has(page(MyMsgInfoAuditedFragment.class), approved.s("title")));

        int row = 0;
        while (!has(review.getChildAt(row), pending.s("title"))) {
            row++;
        }
        review.smoothOpenRightMenu(row);
        host.run(300);
        // the next frame that the screen draws scrolls the row open
        review.draw(new Canvas(Bitmap.createBitmap(review.getWidth(), review.getHeight(), Bitmap.Config.ARGB_8888)));
        host.click(review.getChildAt(row), "删除");
        host.runUntil("the post deleted", 10000, () -> !has(review, pending.s("title")));
        assertEquals("del", pending.s("status_str"));

        host.current().onBackPressed();
        host.runUntil("back in the hall", 5000, () -> host.current() instanceof TheTransferActivity);
        openMine();
        host.click("已删除");
        host.runUntil("the deleted post", 10000, () -> has(page(MyMsgInfoHavaDeletedFragment.class), pending.s("title")));
    }

    @Test
    public void j80_editOrDeleteAPost() throws Exception {
        Store.Row post = ownPost("ok");
        openTransfer();
        openMine();
        host.runUntil("my approved post", 10000, () -> has(page(MyMsgInfoAuditedFragment.class), post.s("title")));
        host.click(page(MyMsgInfoAuditedFragment.class), post.s("title"));
        host.runUntil("the filled form", 10000, () -> host.current() instanceof EdtiSendMsgInfoActivity
                && host.shows(post.s("title")) && host.shows("北京 朝阳区") && host.shows("13800000001"));
        String title = "改名后的诊所转让" + System.nanoTime();
        editRow(R.id.rl_title, title);
        host.click(R.id.button);
        host.runUntil("the code sent", 10000, () -> Host.server.store.captchas.containsKey("13800000001"));
        ((EditText) host.view(R.id.user_code_et)).setText(Host.server.store.captchas.get("13800000001"));
        host.click(R.id.send_buttom);
        assertTrue(host.shows("已审核通过的信息，编辑后需要重新审核，确定重新编辑保存吗？"));
        host.click(R.id.ok);
        host.runUntil("the post saved", 10000, () -> "发布成功".equals(Host.toast()));
        assertEquals(title, post.s("title"));
        assertEquals("doing", post.s("status_str"));
        assertEquals("1", post.s("is_medicare"));

        host.runUntil("back on my posts", 5000, () -> host.current() instanceof MyMsgInfoActivity);
        host.click("审核中");
        View review = page(MyMsgInfoUnderReviewFragment.class);
        host.runUntil("the post under review", 10000, () -> has(review, title));
        host.click(review, title);
        host.runUntil("the filled form", 10000, () -> host.current() instanceof EdtiSendMsgInfoActivity && host.shows(title));
        host.click(R.id.delete_buttom);
        host.runUntil("the post deleted", 10000, () -> "删除成功".equals(Host.toast()));
        assertEquals("del", post.s("status_str"));
    }

    /** A post of the logged-in seed user, as the app would have sent it, in the given state. */
    private static Store.Row ownPost(String status) {
        List<Store.Row> posts = Host.server.store.table("assignments");
        Store.Row post = new Store.Row();
        post.putAll(Store.find(posts, "id", "150002"));
        post.put("id", Host.server.store.newId());
        post.put("title", "我的诊所转让" + post.s("id"));
        post.put("account_id", "1");
        post.put("phone", LogIn.SEED_MOBILE);
        post.put("status_str", status);
        post.put("created", String.valueOf(System.currentTimeMillis() / 1000));
        posts.add(post);
        return post;
    }

    /** The popup's 我的信息 (the popup stays open when the user comes back). */
    private void openMine() throws Exception {
        if (!host.shows("我的信息")) {
            host.click(R.id.head_right_img3);
        }
        host.click("我的信息");
        host.runUntil("my posts", 10000, () -> host.current() instanceof MyMsgInfoActivity);
    }

    /** The view of MyMsgInfoActivity's tab that this fragment class shows. */
    private View page(Class<?> fragment) {
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static boolean has(View v, String text) {
        return Host.find(v, text) != null;
    }

    /** A row of the form opens the one-field editor, whose text comes back to the form. */
    private void editRow(int row, String text) throws Exception {
        host.click(row);
        host.runUntil("the editor", 5000, () -> host.current() instanceof EditTitleActivity);
        ((EditText) host.view(R.id.phone_et)).setText(text);
        host.click(R.id.head_layout_right);
        host.runUntil("back on the form", 5000, () -> !(host.current() instanceof EditTitleActivity));
    }

    /** The form's "+" tile, then the gallery (played) with a picture the test writes. */
    private byte[] pickPicture() throws Exception {
        GridView grid = host.view(R.id.gridView);
        host.runUntil("the + tile", 5000, () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv).performClick();
        host.runUntil("the picture dialog", 5000, () -> host.shows("从相册中选择"));
        host.click("从相册中选择");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clinic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[]{0xff3366cc, 0xff3366cc, 0xffcc3333, 0xffcc3333}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.runUntil("the picture in the grid", 10000, () -> grid.getAdapter().getCount() == 2);
        return Files.readAllBytes(file.toPath());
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
