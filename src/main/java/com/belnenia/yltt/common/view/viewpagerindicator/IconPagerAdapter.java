package com.belnenia.yltt.common.view.viewpagerindicator;

/**
 * 图标Tab分页控制
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	/**
	 * Page count, declared here as well, so a caller holding only this interface can size its
	 * icons.
	 */
	int getCount();
}
