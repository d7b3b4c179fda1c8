/*
 * Robolectric UI tests drive the app's community, answer, draft and publishing screens against an
 * in-process stub server, then check that server's Store tables for the rows each action should
 * leave. The navigation helpers openCommunity, openSeedPost and openPublisher bring each test to
 * its starting screen. The editor helpers boxes, writeWithPicture and pickPicture fill rich
 * editors, answering the gallery request with a PNG written on the spot. longPress, withText and
 * editText search live view trees the way a finger or eye would. Tests that need the seed user's
 * own posts, comments or drafts add rows with ownPost, ownDraft or by hand before logging in, so
 * the screens load them from the server.
 */
package com.belnenia.yltt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenia.yltt.activity.AboutMeArticalActivity;
import com.belnenia.yltt.activity.AboutMeDraftActivity;
import com.belnenia.yltt.activity.AboutMeFollowActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.PublishActivity;
import com.belnenia.yltt.activity.QAAnswerActivity;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.activity.QAInviteAnswerActivity;
import com.belnenia.yltt.activity.QAMyAnswerActivity;
import com.belnenia.yltt.activity.QAMyQActivity;
import com.belnenia.yltt.activity.QAQActivity1;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The community's boards, posts and answers, drafts, and publishing. */
public class QaTest extends HostTest {


    /** From MainActivity: the 社区 tab, its first board's posts listed. */
    static void openCommunity(Host host) throws Exception {
        // Callers arrive here either straight after onboarding or after logging in, so the main
        // screen must be current before its tab button is clicked.
        host.runUntil("the main screen", 20000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_qa_list);
        // Both a board name and a post title must show, so the wait holds only once the board list
        // and the first board's posts have both come back from the stub server.
        host.runUntil("the boards and the first board's posts", 20000,
                () -> host.shows("临床讨论") && host.shows("高血压患者如何调整用药"));
    }

    /** The text boxes of a rich editor (SortRichEditor), in order. */
    static List<EditText> boxes(Host host, int editorId) {
        // The editor's first child is taken as the column of content. Pictures sit between text
        // boxes there, so only EditText children are kept, in their on-screen order; e.g. text,
        // picture, text gives a list of two boxes.
        ViewGroup column = (ViewGroup) ((ViewGroup) host.view(editorId)).getChildAt(0);
        List<EditText> boxes = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof EditText) {
                boxes.add((EditText) column.getChildAt(i));
            }
        }
        return boxes;
    }

    /** Plays the gallery: a picture the test writes, handed back for the screen's request. */
    static void pickPicture(Host host) throws Exception {
        // host.answer throws AssertionError while the screen has no request waiting. Returning
        // false keeps runUntil polling until the gallery request exists, and each attempt writes a
        // fresh picture file.
        host.runUntil("the gallery asked", 10000, () -> {
            try {
                host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    /**
     * Writes a 40 by 30 single-colour PNG to a temporary file, so the gallery's reply points at a
     * real image the app can decode and upload.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("gallery", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes text, then a picture from the gallery and nothing after it, into a rich editor. */
    static void writeWithPicture(Host host, int editorId, int addPicture, String before) throws Exception {
        // The first box gets the text and the focus, so the picture is inserted after it; the
        // editor then holds the text box, the picture and one empty box after it, which is why the
        // wait is for exactly two boxes.
        boxes(host, editorId).get(0).setText(before);
        boxes(host, editorId).get(0).requestFocus();
        host.click(addPicture);
        pickPicture(host);
        host.runUntil("the picture in the editor", 10000, () -> boxes(host, editorId).size() == 2);
    }

    @Test
    public void j35_boardsAndPosts() throws Exception {
        // Runs the whole onboarding without logging in, so reading boards and posts is checked as
        // a guest.
        host.launch();
        StartTest.throughOnboarding(host);
        openCommunity(host);
        assertTrue(host.shows("病例分享") && host.shows("急诊分诊流程的经验"));
        // The hit count is read before the click, so the assertion proves that opening the post
        // raised it by exactly one; e.g. a stored 5 must read 6 afterwards.
        Row post = Store.find(Host.server.store.table("questions"), "askId", "302");
        int hits = Integer.parseInt(post.s("askHitCount"));
        host.click("急诊分诊流程的经验");
        host.runUntil("the post", 20000, () -> host.current() instanceof QAQDetailActivity && host.shows("李护士"));
        assertEquals(String.valueOf(hits + 1), post.s("askHitCount"));
    }

    @Test
    public void j36_createPost() throws Exception {
        LogIn.asSeedUser(host);
        openCommunity(host);
        host.click("发帖");
        host.runUntil("the post editor", 10000, () -> host.current() instanceof QAQActivity1);
        ((EditText) host.view(R.id.et_title)).setText("夜班后如何调整作息");
        // The title is set before the rich text, so both are filled when the send button is
        // pressed.
        writeWithPicture(host, R.id.content_edit, R.id.iv_add_pic, "连续夜班后总是睡不好。");
        // The board picker is opened and confirmed without a change, which leaves the default
        // board the classId check below expects.
        host.click(R.id.typeselect);
        host.click("确定");
        host.click(R.id.head_layout_right);
        host.runUntil("the success dialog", 20000, () -> host.shows("恭喜您！发帖成功"));
        Row post = Store.find(Host.server.store.table("questions"), "askSubject", "夜班后如何调整作息");
        // "1" is the seed user's id, the same owner ownPost and ownDraft give their rows.
        assertEquals("1", post.s("_owner"));
        assertEquals("1", post.s("classId"));
        // The stored content is a JSON array: the text item, then an image item whose path
        // contains the upload folder and a numbered .png, then at most one empty text item before
        // the closing bracket. The content itself is the failure message, so a mismatch shows what
        // was stored.
        assertTrue(post.s("_content"), post.s("_content").matches(".*连续夜班后总是睡不好。.*uploads.*\\d+\\.png\"}(,\\{\"type\":\"text\",\"content\":\"\"})?]"));
        // Dismissing the success dialog is what moves the app on to the list of the user's posts.
        host.click(R.id.ok);
        host.runUntil("my posts with the new one", 20000,
                () -> host.current() instanceof QAMyQActivity && host.shows("夜班后如何调整作息"));
    }

    /** From the 社区 tab: opens the seed post 301 (by 医学编辑部, with one answer by 李护士). */
    static void openSeedPost(Host host) throws Exception {
        openCommunity(host);
        host.click("高血压患者如何调整用药");
        // The answer's text is in the condition, so the wait holds only once the post and its
        // answer list have both loaded.
        host.runUntil("the post with its answer", 20000, () -> host.current() instanceof QAQDetailActivity
                && host.shows("建议先排查继发性高血压，再根据24小时动态血压调整。"));
    }

    @Test
    public void j37_readPost() throws Exception {
        // A guest, like j35, so reading a post and its answer is checked without an account.
        host.launch();
        StartTest.throughOnboarding(host);
        openSeedPost(host);
        assertTrue(host.shows("医学编辑部") && host.shows("1个评论") && host.shows("李护士"));
        // The post's body is shown in a WebView. The shadow returns the last URL loaded into it,
        // and the test fetches that page from the stub server to check the body text is really in
        // it.
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.view(R.id.webview)).getLastLoadedUrl();
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(in.next().contains("老年高血压患者血压波动大，大家如何调整用药？"));
        }
        host.click("建议先排查继发性高血压，再根据24小时动态血压调整。");
        host.runUntil("the answer", 20000, () -> host.current() instanceof QAAnswerDetialActivity && host.shows("李护士"));
        // Finishing the answer screen stands in for the back button, returning to the same post
        // screen.
        host.current().finish();
        host.runUntil("back on the post", 10000, () -> host.current() instanceof QAQDetailActivity);
        host.click("医学编辑部");
        host.runUntil("the author's page", 10000, () -> host.current() instanceof QAUsercenterActivity);
        // The author's page is opened with the author's user id as an extra; "2" is the seed post
        // author's id.
        assertEquals("2", host.current().getIntent().getStringExtra("userId"));
    }

    @Test
    public void j38_followPost() throws Exception {
        LogIn.asSeedUser(host);
        openSeedPost(host);
        // the same post again from its author's page: the follow's reply goes to this newer screen
        Activity first = host.current();
        host.click("医学编辑部");
        // The count and its label are one TextView with a line break, so the click text must match
        // that whole string.
        host.runUntil("the author's posts", 10000, () -> host.shows("2\n帖子"));
        host.click("2\n帖子");
        host.runUntil("the author's post", 10000, () -> host.shows("高血压患者如何调整用药"));
        host.click("高血压患者如何调整用药");
        // Requiring a different instance from the first detail screen ensures the clicks below act
        // on the newer one, the one the follow reply reaches.
        host.runUntil("the post again", 20000, () -> host.current() instanceof QAQDetailActivity && host.current() != first
                && host.shows("建议先排查继发性高血压，再根据24小时动态血压调整。"));
        List<Row> follows = Host.server.store.table("askFollows");
        // The same control toggles following: the first click follows, the second unfollows, each
        // confirmed by its own toast.
        host.click(R.id.setting_aboueme_rl);
        host.runUntil("followed", 10000, () -> "关注成功".equals(Host.toast()));
        // The selected state is how the screen marks the post as followed.
        assertTrue(host.view(R.id.setting_aboueme_rl).isSelected());
        // Store.match needs both fields to agree, so the row found is this user's follow of this
        // post and no other.
        assertNotNull(Store.match(follows, "userId", "1", "askId", "301"));
        host.click(R.id.setting_aboueme_rl);
        host.runUntil("unfollowed", 10000, () -> "取消关注成功".equals(Host.toast()));
        assertNull(Store.match(follows, "userId", "1", "askId", "301"));
    }



    @Test
    public void j39_commentWithPictureOrSaveDraft() throws Exception {
        LogIn.asSeedUser(host);
        openSeedPost(host);
        host.click(R.id.qa_a);
        host.runUntil("the comment editor", 10000, () -> host.current() instanceof QAAnswerActivity && host.shows("添加评论"));
        writeWithPicture(host, R.id.content_edit, R.id.iv_add_pic, "我们用家庭血压监测。");
        // The second box is the empty one left after the picture, so this caption lands after the
        // picture before sorting.
        boxes(host, R.id.content_edit).get(1).setText("附：一周记录");
        // The sort button toggles sort mode; the caption is tapped while in it, and the regex
        // below expects the caption ahead of the picture in the sent content.
        host.click(R.id.iv_sort);
        host.click("附：一周记录");
        host.click(R.id.iv_sort);
        host.click(R.id.send);
        // The list shows the comment's text items joined by a line break, with the picture left
        // out.
        host.runUntil("the post with the new comment", 20000,
                () -> host.current() instanceof QAQDetailActivity && host.shows("我们用家庭血压监测。\n附：一周记录"));
        assertEquals("评论成功", Host.toast());
        Row answer = Store.match(Host.server.store.table("answers"), "answerUserId", "1", "question_id", "301");
        assertTrue(answer.s("_content"), answer.s("_content").matches(".*家庭血压监测。.*一周记录.*uploads.*\\d+\\.png\"}(,\\{\"type\":\"text\",\"content\":\"\"})?]"));

        host.click(R.id.qa_a);
        host.runUntil("the comment editor", 10000, () -> host.current() instanceof QAAnswerActivity);
        // The second visit writes text only and leaves by the back button, which must raise the
        // save-draft question rather than discard.
        boxes(host, R.id.content_edit).get(0).setText("还没想好，先存草稿。");
        host.current().onBackPressed();
        host.runUntil("the draft question", 10000, () -> host.shows("您还没有提交，是否保存到草稿箱"));
        host.click(R.id.ok);
        host.runUntil("saved", 10000, () -> "保存成功".equals(Host.toast()) && host.current() instanceof QAQDetailActivity);
        Row draft = Store.find(Host.server.store.table("drafts"), "title", "高血压患者如何调整用药");
        // Type "2" is the comment-draft kind, as ownDraft shows: it keeps the post id and
        // answerContent, while type "1" keeps content instead.
        assertEquals("2", draft.s("type"));
        assertEquals("301", draft.s("askId"));
        assertTrue(draft.s("answerContent").contains("还没想好，先存草稿。"));
    }

    @Test
    public void j40_inviteToComment() throws Exception {
        LogIn.asSeedUser(host);
        openSeedPost(host);
        host.click("邀请回答");
        host.runUntil("the people to invite", 20000, () -> host.current() instanceof QAInviteAnswerActivity && host.shows("李护士"));
        // The invite list must leave out the post's own author.
        assertFalse("not the post's author", host.shows("医学编辑部"));
        host.click(R.id.invite_btn);
        host.runUntil("invited", 10000, () -> "邀请成功".equals(Host.toast()));
        assertTrue(host.view(R.id.invite_btn).isSelected());
        // The invite row is keyed by the invitee's id; the sender is the seed user and the post is
        // 301.
        Row invite = Store.find(Host.server.store.table("invites"), "to", "13001");
        assertEquals("1", invite.s("from"));
        assertEquals("301", invite.s("askId"));
        Row invitee = Store.find(Host.server.store.users, "id", "13001");
        // Inviting also leaves a message on the invitee's user row, found here by its type text.
        assertTrue(String.valueOf(invitee.get("_messages")).contains("msgType=6"));
    }

    @Test
    public void j41_answerLikeCollectComment() throws Exception {
        LogIn.asSeedUser(host);
        openSeedPost(host);
        host.click("建议先排查继发性高血压，再根据24小时动态血压调整。");
        host.runUntil("the answer", 20000, () -> host.current() instanceof QAAnswerDetialActivity && host.shows("李护士"));
        host.click(R.id.zan);
        host.runUntil("liked", 10000, () -> "点赞成功".equals(Host.toast()));
        // The like count view holds a leading space, so the expected text is the space and the
        // count.
        assertEquals(" 1", ((TextView) host.view(R.id.zanimage)).getText().toString());
        // 401 is the seed answer's id; the vote row shows the like reached the server.
        assertNotNull(Store.find(Host.server.store.table("votes"), "answerId", "401"));
        host.click(R.id.collection);
        host.runUntil("collected", 10000, () -> "收藏成功".equals(Host.toast()));
        // A favourite row records the kind of target as well as its id, so an answer and an
        // article with the same id stay apart.
        Row favorite = Store.find(Host.server.store.table("favorites"), "targetId", "401");
        assertEquals("answer", favorite.s("type"));
        assertEquals("1", favorite.s("userId"));

        host.click(R.id.speak);
        host.runUntil("the answer's comments", 10000, () -> host.current() instanceof VideoCommentActivity);
        host.click(R.id.et_comment);
        // Tapping the comment bar reveals a separate write box, so the test waits until that box
        // exists and is shown before typing.
        host.runUntil("the comment box", 10000, () -> host.view(R.id.et_write_comment) != null && host.view(R.id.et_write_comment).isShown());
        ((EditText) host.view(R.id.et_write_comment)).setText("同意动态血压很关键。");
        host.click(R.id.tv_send);
        host.runUntil("the comment sent", 20000, () -> "发表评论成功".equals(Host.toast()));
        host.runUntil("the comment listed", 20000, () -> host.shows("同意动态血压很关键。"));
        Row review = Store.find(Host.server.store.table("reviews"), "content", "同意动态血压很关键。");
        // Module "1" marks a comment on an answer; j43 seeds module "0" for a comment shown under
        // article comments.
        assertEquals("1", review.s("module"));
        assertEquals("401", review.s("targetId"));
        host.current().finish();
        host.runUntil("the answer with one comment", 10000,
                () -> host.current() instanceof QAAnswerDetialActivity && host.shows(" 1") && ((TextView) host.view(R.id.text)).getText().toString().equals(" 1"));
    }

    /** Long-presses the list row that shows this text, as a finger would. */
    static void longPress(Host host, String text) throws Exception {
        // Every window is searched, so rows inside dialogs or popups are found too, not only those
        // of the current screen.
        for (View root : host.windows()) {
            View row = withText(root, text);
            // Climbs from the matched text up to the view whose parent is the list, since a long
            // press belongs to the whole row.
            while (row != null && !(row.getParent() instanceof AdapterView)
                    && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            // Reached only for a RecyclerView row, whose long press is handled by the row's own
            // listener.
            if (row != null && !(row.getParent() instanceof AdapterView)) {
                row.performLongClick();
                host.run(100);
                return;
            }
            if (row != null) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                // An AdapterView with no item long-click listener falls back to the row's own
                // listener.
                if (list.getOnItemLongClickListener() == null) {
                    row.performLongClick();
                    host.run(100);
                    return;
                }
                // The list's item listener is called directly with the row's position and id, as a
                // real long press on the list would deliver them.
                int position = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                // The short run lets the dialog or menu opened by the long press appear before the
                // caller clicks in it.
                host.run(100);
                return;
            }
        }
        // Only a row with no list ancestor in any window reaches here; the message names the
        // current screen.
        throw new AssertionError("no row \"" + text + "\" on " + Host.describe(host.current()));
    }

    /** The text box with this id (the publisher's tabs reuse the ids of its fields). */
    private static EditText editText(View v, int id) {
        // Searches depth-first from the given root, so passing the current screen's decor view
        // limits the search to that window and returns the first match in child order.
        if (v instanceof EditText && v.getId() == id) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        // Only shown TextViews whose whole text equals the given text count, so hidden copies in
        // other tabs or pages are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A post of the seed user's own, as posting it leaves it on the server. */
    private static Row ownPost(String subject) {
        Row q = new Row();
        // newId keeps the post's id from clashing with the seed rows' ids.
        q.put("askId", Host.server.store.newId());
        q.put("askSubject", subject);
        q.put("askHitCount", "0");
        // Creation time is in whole seconds, and the update time starts equal to it, as a new
        // post's would.
        q.put("askCreated", String.valueOf(System.currentTimeMillis() / 1000));
        q.put("askUpdate", q.get("askCreated"));
        q.put("classId", "3");
        q.put("_owner", "1");
        // The content uses the same JSON array of items as posts sent from the editor, here a
        // single text item repeating the subject.
        q.put("_content", "[{\"type\":\"text\",\"content\":\"" + subject + "\"}]");
        Host.server.store.table("questions").add(q);
        return q;
    }

    @Test
    public void j42_myPostsDelete() throws Exception {
        // Both posts are added before logging in, so the user's post list loads them on its first
        // request.
        Row gone = ownPost("值班交接怎么做更清楚");
        ownPost("新入职护士培训心得");
        LogIn.asSeedUser(host);
        host.click(R.id.tv_question_count);
        host.runUntil("my posts", 20000, () -> host.current() instanceof QAMyQActivity
                && host.shows("我的帖子") && host.shows("值班交接怎么做更清楚") && host.shows("新入职护士培训心得"));
        longPress(host, "值班交接怎么做更清楚");
        host.runUntil("the delete question", 10000, () -> host.shows("是否删除？"));
        host.click(R.id.ok);
        // The wait is on the store itself, since the delete request may still be in flight after
        // the dialog closes.
        host.runUntil("deleted on the server", 10000, () -> !Host.server.store.table("questions").contains(gone));
        host.current().finish();
        host.runUntil("the Me tab", 10000, () -> host.current() instanceof MainActivity);
        // Reopening the list makes it load again from the server, so the missing row proves the
        // deletion stuck.
        host.click(R.id.tv_question_count);
        host.runUntil("my posts reloaded", 20000, () -> host.current() instanceof QAMyQActivity && host.shows("新入职护士培训心得"));
        assertFalse(host.shows("值班交接怎么做更清楚"));
        host.click("新入职护士培训心得");
        // The detail screen must show the seed user as author and the title of the remaining post.
        host.runUntil("the post opened", 20000, () -> host.current() instanceof QAQDetailActivity && host.shows("张医生")
                && ((TextView) host.view(R.id.title)).getText().toString().equals("新入职护士培训心得"));
    }

    @Test
    public void j43_myCommentsDelete() throws Exception {
        // A comment by the seed user on seed post 303, in the stored shape sent comments take, so
        // it appears under post comments.
        Row answer = new Row();
        answer.put("answerId", Host.server.store.newId());
        answer.put("question_id", "303");
        answer.put("answerUserId", "1");
        answer.put("answerCreated", String.valueOf(System.currentTimeMillis() / 1000));
        answer.put("answerUpdate", answer.get("answerCreated"));
        answer.put("_content", "[{\"type\":\"text\",\"content\":\"建议做皮肤活检。\"}]");
        Host.server.store.table("answers").add(answer);
        // An article comment by the seed user on article 101, for the article comments tab.
        Row review = new Row();
        review.put("id", Host.server.store.newId());
        review.put("module", "0");
        review.put("targetId", "101");
        review.put("userId", "1");
        review.put("content", "慢病管理要靠随访。");
        review.put("created", answer.get("answerCreated"));
        Host.server.store.table("reviews").add(review);
        LogIn.asSeedUser(host);
        host.click(R.id.tv_answer_count);
        host.runUntil("my post comments", 20000, () -> host.current() instanceof QAMyAnswerActivity
                && host.shows("一例罕见皮疹病例") && host.shows("建议做皮肤活检。"));
        longPress(host, "建议做皮肤活检。");
        host.click(R.id.ok);
        host.runUntil("deleted", 10000, () -> "删除成功".equals(Host.toast()) && !host.shows("建议做皮肤活检。"));
        assertFalse(Host.server.store.table("answers").contains(answer));
        host.click("文章评论");
        host.runUntil("my article comments", 20000, () -> host.shows("基层医院如何做好慢病管理") && host.shows("慢病管理要靠随访。"));
        longPress(host, "慢病管理要靠随访。");
        // Both deletions give the same toast, so clearing toasts keeps the wait below from passing
        // on the first deletion's toast.
        org.robolectric.shadows.ShadowToast.reset();
        host.click(R.id.ok);
        host.runUntil("deleted", 10000, () -> "删除成功".equals(Host.toast()) && !host.shows("慢病管理要靠随访。"));
        assertFalse(Host.server.store.table("reviews").contains(review));
    }

    /** A draft of the seed user's own, as saving it leaves it on the server. */
    private static Row ownDraft(String type, String title, String text) {
        Row d = new Row();
        // The id from newId keeps the draft row distinct from seed drafts.
        d.put("id", Host.server.store.newId());
        d.put("userId", "1");
        d.put("type", type);
        d.put("title", title);
        // The content opens with an empty text item, then the text; e.g. ownDraft("2", t, "x")
        // gives empty content, askId 303 and an answerContent of an empty item then "x".
        String content = "[{\"type\":\"text\",\"content\":\"\"},{\"type\":\"text\",\"content\":\"" + text + "\"}]";
        d.put("content", "1".equals(type) ? content : "");
        d.put("askId", "1".equals(type) ? "" : "303");
        d.put("answerContent", "1".equals(type) ? "" : content);
        d.put("created", String.valueOf(System.currentTimeMillis() / 1000));
        Host.server.store.table("drafts").add(d);
        return d;
    }

    @Test
    public void j44_drafts() throws Exception {
        Row comment = ownDraft("2", "一例罕见皮疹病例", "考虑药疹，停用可疑药物。");
        Row article = ownDraft("1", "门诊随访提纲", "随访的五个要点。");
        LogIn.asSeedUser(host);
        host.click(R.id.tv_draft);
        host.runUntil("my comment drafts", 20000, () -> host.current() instanceof AboutMeDraftActivity
                && host.shows("一例罕见皮疹病例") && host.shows("考虑药疹，停用可疑药物。"));
        host.click("考虑药疹，停用可疑药物。");
        // The draft's text is in the last box, because its content starts with an empty text item.
        host.runUntil("the comment editor with the draft", 10000, () -> host.current() instanceof QAAnswerActivity
                && boxes(host, R.id.content_edit).get(boxes(host, R.id.content_edit).size() - 1).getText().toString().equals("考虑药疹，停用可疑药物。"));
        host.click(R.id.send);
        host.runUntil("published", 20000, () -> "评论成功".equals(Host.toast()) && host.current() instanceof AboutMeDraftActivity);
        // The published comment's content must equal the draft's answerContent exactly, showing
        // the draft was sent unchanged.
        assertNotNull(Store.find(Host.server.store.table("answers"), "_content", comment.s("answerContent")));
        // Publishing a comment draft removes the draft row from the server.
        assertFalse("the draft is used up", Host.server.store.table("drafts").contains(comment));

        host.click("文章");
        host.runUntil("my article drafts", 20000, () -> host.shows("门诊随访提纲") && host.shows("随访的五个要点。"));
        host.click("门诊随访提纲");
        host.runUntil("the article editor with the draft", 20000, () -> host.current() instanceof PublishActivity
                && ((EditText) host.view(R.id.et_title)).getText().toString().equals("门诊随访提纲"));
        // The editor is closed without publishing, so the article draft is still there to delete.
        host.current().finish();
        host.runUntil("back on the drafts", 10000, () -> host.current() instanceof AboutMeDraftActivity);
        longPress(host, "门诊随访提纲");
        host.click(R.id.ok);
        host.runUntil("deleted", 10000, () -> "删除成功".equals(Host.toast()) && !host.shows("门诊随访提纲"));
        assertFalse(Host.server.store.table("drafts").contains(article));
    }

    @Test
    public void j45_postsIFollow() throws Exception {
        LogIn.asSeedUser(host);
        openCommunity(host);
        host.click("急诊分诊流程的经验");
        host.runUntil("the post", 20000, () -> host.current() instanceof QAQDetailActivity && host.shows("李护士"));
        // Follows post 302, a post different from the seed post 301.
        host.click(R.id.setting_aboueme_rl);
        host.runUntil("followed", 10000, () -> "关注成功".equals(Host.toast()));
        host.current().finish();
        host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
        host.click(R.id.btn_setting);
        host.click(R.id.tv_follow);
        host.runUntil("the posts I follow", 20000, () -> host.current() instanceof AboutMeFollowActivity
                && host.shows("帖子") && host.shows("急诊分诊流程的经验"));
        // Only the post followed here may be listed; the seed post 301 must not appear.
        assertFalse(host.shows("高血压患者如何调整用药"));
        host.click("急诊分诊流程的经验");
        // The detail screen opened from the follow list must show the followed state it read from
        // the server.
        host.runUntil("the post, followed", 20000, () -> host.current() instanceof QAQDetailActivity
                && host.view(R.id.setting_aboueme_rl).isSelected());
    }

    /**
     * From the Me tab: the home tab's "+" opens the publisher with the seed user's subscription account chosen.
     * The publisher asks for the accounts in onCreate; a reply that lands before its pager has built the pages
     * is dropped (the warm stub server can answer within Robolectric's set-up of the screen): then it is
     * opened again, as a user would.
     */
    static void openPublisher(Host host) throws Exception {
        // Opens the home tab, where the publish button is.
        host.click(R.id.btn_discover_list);
        for (int tries = 0; ; tries++) {
            host.click(R.id.tv_publish);
            host.runUntil("the publisher", 10000, () -> host.current() instanceof PublishActivity);
            try {
                host.runUntil("my account chosen", 5000, () -> host.shows("张医生的专栏"));
                return;
            } catch (AssertionError dropped) {
                // The third failed wait rethrows, so the test fails with that wait's own message.
                if (tries == 2) {
                    throw dropped;
                }
                // The publisher is closed and the main screen awaited before the next try, so the
                // next click reaches the main screen's button.
                host.current().finish();
                host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
            }
        }
    }

    @Test
    public void j64_publishArticle() throws Exception {
        LogIn.asSeedUser(host);
        openPublisher(host);
        // Switches the publisher to the article tab, whose fields the test fills.
        host.click(R.id.tv_article);
        ((EditText) host.view(R.id.et_title)).setText("夜班护士的自我保护");
        writeWithPicture(host, R.id.content_edit, R.id.iv_add_pic, "夜班要注意补水。");
        host.click(R.id.head_layout_right);
        host.runUntil("the success dialog", 20000, () -> host.shows("恭喜您，文章发布成功！"));
        Row article = Store.find(Host.server.store.articles, "subject", "夜班护士的自我保护");
        // The article goes to the seed user's subscription account chosen by openPublisher, with
        // the seed user as account.
        assertEquals("3", article.s("subscription_id"));
        assertEquals("1", article.s("account_id"));
        // The picture is stored apart from the text: arrImg holds the one uploaded PNG path in
        // brackets, and _content holds the plain text alone.
        assertTrue(String.valueOf(article.get("arrImg")).matches("\\[uploads/\\d+\\.png]"));
        assertEquals("夜班要注意补水。", article.s("_content"));
        host.click(R.id.ok);
        host.runUntil("my articles with the new one", 20000,
                () -> host.current() instanceof AboutMeArticalActivity && host.shows("夜班护士的自我保护"));

        // Returns to the main screen so openPublisher can open a fresh publisher for the draft
        // case.
        host.current().finish();
        host.runUntil("the main screen", 10000, () -> host.current() instanceof MainActivity);
        openPublisher(host);
        host.click(R.id.tv_article);
        ((EditText) host.view(R.id.et_title)).setText("未写完的文章");
        boxes(host, R.id.content_edit).get(0).setText("开头一段。");
        // Leaving by back with unsent text must raise the save-draft question.
        host.current().onBackPressed();
        host.runUntil("the draft question", 10000, () -> host.shows("是否保存草稿？"));
        host.click(R.id.ok);
        // The draft row appears only when the save request finishes, so the test waits on the
        // store instead of a toast.
        host.runUntil("the draft saved", 10000, () -> Store.find(Host.server.store.table("drafts"), "title", "未写完的文章") != null);
        Row draft = Store.find(Host.server.store.table("drafts"), "title", "未写完的文章");
        // Type "1" is the article-draft kind, matching ownDraft, with the text kept in content.
        assertEquals("1", draft.s("type"));
        assertTrue(draft.s("content").contains("开头一段。"));
    }

    @Test
    public void j65_publishLink() throws Exception {
        LogIn.asSeedUser(host);
        openPublisher(host);
        // The publisher's tabs reuse field ids, so the link box is looked up in the current
        // window's tree.
        EditText link = editText(host.current().getWindow().getDecorView(), R.id.tv_link);
        link.requestFocus();
        // The link points at the stub server's page for post 303, and the app fills the title
        // field from that page.
        link.setText(Host.server.url() + "/?s=H5/ask&id=303");
        host.runUntil("the link's title read", 20000,
                () -> editText(host.current().getWindow().getDecorView(), R.id.tv_title).getText().toString().equals("一例罕见皮疹病例"));
        host.click(R.id.head_layout_right);
        host.runUntil("the success dialog", 20000, () -> host.shows("恭喜您，文章发布成功！"));
        Row article = Store.find(Host.server.store.articles, "subject", "一例罕见皮疹病例");
        assertEquals("3", article.s("subscription_id"));
        // For a link article the stored content is the link itself.
        assertEquals(Host.server.url() + "/?s=H5/ask&id=303", article.s("_content"));
        host.click(R.id.ok);
        host.runUntil("my articles with the link", 20000,
                () -> host.current() instanceof AboutMeArticalActivity && host.shows("一例罕见皮疹病例"));
    }

    @Test
    public void postWithoutTitleIsRefused() throws Exception {
        LogIn.asSeedUser(host);
        openCommunity(host);
        host.click("发帖");
        host.runUntil("the post editor", 10000, () -> host.current() instanceof QAQActivity1);
        boxes(host, R.id.content_edit).get(0).setText("只有内容没有标题。");
        // The post count is taken before sending so any added row would show.
        int posts = Host.server.store.table("questions").size();
        host.click(R.id.head_layout_right);
        // The refusal toast is read right after the click with no wait, so the check happens when
        // the button is pressed.
        assertEquals("标题不能为空", Host.toast());
        assertTrue(host.current() instanceof QAQActivity1);
        // Running half a second more gives any request time to reach the server before the count
        // is compared.
        host.run(500);
        assertEquals(posts, Host.server.store.table("questions").size());
    }
}
