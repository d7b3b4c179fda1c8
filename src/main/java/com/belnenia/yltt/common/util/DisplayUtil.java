/*
 * Converts dp to pixels with rounding; for example 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.belnenia.yltt.common.util;

import android.content.Context;

public final class DisplayUtil {

    /** dp 转 px（四舍五入） */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
