/*
 * Wraps View.postOnAnimation, which exists from API 16, so a Runnable runs on the next animation
 * frame.
 */
package com.belnenia.yltt.common.view.imagezoom.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
