/*
 * Exposes two setters for an empty view, a public one and an internal one.
 */
package com.belnenia.yltt.common.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);
	public void setEmptyView(View emptyView);

}
