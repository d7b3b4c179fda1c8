package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng social's ShareContent: title, text, link and picture of a share.
 */
public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;
}
