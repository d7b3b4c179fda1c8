package com.belnenia.yltt.find.wegte;

import android.content.Context;
import android.util.AttributeSet;

import com.belnenia.yltt.common.view.FixedGridView;

/**
 * The full-height GridView (FixedGridView) under the name the job posting screen uses.
 */
public class MyGridView extends FixedGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
