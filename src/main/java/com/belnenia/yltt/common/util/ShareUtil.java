/*
 * Builds a ShareContent from the share arguments and shows it in a MyPopupWindow anchored at the
 * bottom of the activity's window. shareStudyUrl also marks the popup as a study share and gives
 * it the type and id; shareUrl shows the same content without them.
 */
package com.belnenia.yltt.common.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.MyPopupWindow;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：弹出分享面板（MyPopupWindow），内容为链接、标题、摘要和图片（无图片时用应用图标）
 */
public final class ShareUtil {

    /** 分享文章（type "1"）、帖子（"2"）、评论（"3"），id 与 type 随分享记录发给服务器 */
    public static void shareStudyUrl(Activity activity, String url, String title, String text, String imageUrl,
                                     String id, String type) {
        MyPopupWindow popup = new MyPopupWindow(activity, content(activity, url, title, text, imageUrl), false);
        popup.setIsStudy(true);
        popup.setAddShare(type, id);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 分享网页 */
    public static void shareUrl(Activity activity, String url, String title, String text, String imageUrl) {
        MyPopupWindow popup = new MyPopupWindow(activity, content(activity, url, title, text, imageUrl), false);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static ShareContent content(Activity activity, String url, String title, String text, String imageUrl) {
        ShareContent content = new ShareContent();
        // An empty or null url or title becomes a single space, never an empty string.
        content.mTargetUrl = TextUtils.isEmpty(url) ? " " : url;
        content.mTitle = TextUtils.isEmpty(title) ? " " : title;
        // Reads the already-filled mTitle, so with no text and no title the text is also a single
        // space.
        content.mText = TextUtils.isEmpty(text) ? content.mTitle : text;
        // With no image url, the launcher icon is decoded into a Bitmap again on each call.
        content.mMedia = TextUtils.isEmpty(imageUrl)
                ? new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher))
                : new UMImage(activity, imageUrl);
        return content;
    }
}
