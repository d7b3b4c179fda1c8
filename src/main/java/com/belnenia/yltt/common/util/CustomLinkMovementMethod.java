/*
 * Supplies one lazily created LinkMovementMethod subclass that changes none of its behavior, so
 * every caller of getInstance shares the same instance.
 */
package com.belnenia.yltt.common.util;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 文字中链接、话题的点击（SubstringTextView 的 ClickableSpan）
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }
}
