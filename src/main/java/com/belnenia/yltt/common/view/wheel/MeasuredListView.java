package com.belnenia.yltt.common.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.belnenia.yltt.common.view.FixedListView;

/**
 * The full-height ListView (FixedListView) under the name the resume and question screens use.
 */
public class MeasuredListView extends FixedListView {

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
