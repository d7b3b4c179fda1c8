/*
 * Builds a titleless white box with a spinner and the text "加载中..." entirely in code, with no
 * layout resource.
 */
package com.belnenia.yltt.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "加载中..." box shown while a request runs (BaseActivity.showDialog / closeDialog).
 */
public class Loadingdialog extends Dialog {

    public Loadingdialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, for example 40 at density 2, used for the outer padding and the gap
        // before the text.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.DKGRAY);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        setContentView(box);
        // Touches outside don't close it, but the back key still cancels it because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }
}
