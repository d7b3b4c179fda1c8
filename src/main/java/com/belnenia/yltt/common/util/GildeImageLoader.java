/*
 * Sends every public loader into one of two Glide requests: loadHead, with the default avatar
 * drawable as placeholder, or loadPicture, with a plain light grey fill. The public method names
 * only pick which of the two applies and change nothing else about the request.
 */
package com.belnenia.yltt.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.belnenia.yltt.R;
import com.bumptech.glide.Glide;

/**
 * Glide 加载图片：头像用默认头像占位，其余图片用浅灰底占位（url 为空时只显示占位）
 */
public final class GildeImageLoader {

    /** 头像 */
    public static void loadUserIcon(Context context, ImageView view, String url) {
        loadHead(context, view, url);
    }

    /**
     * Same avatar request as loadUserIcon; loadUserImage1 and loadRssImage resolve to it too.
     */
    public static void loadUserImage(Context context, ImageView view, String url) {
        loadHead(context, view, url);
    }

    public static void loadUserImage1(Context context, ImageView view, String url) {
        loadHead(context, view, url);
    }

    /** 订阅号图标 */
    public static void loadRssImage(Context context, ImageView view, String url) {
        loadHead(context, view, url);
    }

    /** 文章列表图片 */
    public static void loadStudyBigImage(Context context, ImageView view, String url) {
        loadPicture(context, view, url);
    }

    /** 视频封面 */
    public static void loadVideoImage(Context context, ImageView view, String url) {
        loadPicture(context, view, url);
    }

    public static void loadDiscoverImg(Context context, ImageView view, String url) {
        loadPicture(context, view, url);
    }

    /** 链接卡片的小图 */
    public static void loadSmallRoundImage(Context context, ImageView view, String url) {
        loadPicture(context, view, url);
    }

    /**
     * Shared path for avatars and subscription icons, using the app resource default_head_img.
     */
    private static void loadHead(Context context, ImageView view, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.default_head_img).into(view);
    }

    private static void loadPicture(Context context, ImageView view, String url) {
        // A new ColorDrawable of rgb 238, 238, 238 is made for each request, so no drawable
        // instance is shared between image views.
        Glide.with(context).load(url).placeholder(new ColorDrawable(Color.rgb(0xee, 0xee, 0xee))).into(view);
    }
}
