package com.belnenia.yltt.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same non-swiping ViewPager, under the name the search and Q&A screens use.
 */
public class NoScrollMoreViewPager extends NoScrollViewPager {

    public NoScrollMoreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
