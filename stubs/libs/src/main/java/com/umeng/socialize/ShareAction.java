/*
 * Each setter stores one field and returns this for chaining. The activity is ignored, and no
 * share listener is ever told of a result.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng social's ShareAction. No share service or platform app is reached: share()
 * records the share (SHARED, in order) and logs it.
 */
public class ShareAction {
    public static final List<ShareAction> SHARED = new ArrayList<>();

    public SHARE_MEDIA mPlatform;
    public ShareContent mContent = new ShareContent();

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mContent.mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mContent.mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mContent.mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mContent.mMedia = image;
        return this;
    }

    public void share() {
        synchronized (SHARED) {
            SHARED.add(this);
        }
        Log.d("ShareAction", mPlatform + " " + mContent.mTitle + " " + mContent.mText + " " + mContent.mTargetUrl);
    }
}
