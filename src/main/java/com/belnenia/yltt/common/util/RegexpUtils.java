/*
 * Tests a trimmed string against Android's WEB_URL pattern; null gives false.
 */
package com.belnenia.yltt.common.util;

import android.util.Patterns;

public final class RegexpUtils {

    /** 是否为网址 */
    public static boolean IsUrl(String str) {
        return str != null && Patterns.WEB_URL.matcher(str.trim()).matches();
    }
}
