/*
 * Contract for a tab indicator bound to a ViewPager; being a page-change listener itself, it
 * receives paging events and also accepts another listener.
 */
package com.belnenia.yltt.common.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Tab分页控制接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
    
    void setViewPager(ViewPager view, int initialPosition);
    
    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
