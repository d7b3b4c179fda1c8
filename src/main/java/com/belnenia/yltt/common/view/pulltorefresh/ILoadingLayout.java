/*
 * Setters for a loading layout's typeface, drawable, and its pull, release, refreshing and
 * last-updated labels.
 */
package com.belnenia.yltt.common.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setTextTypeface(Typeface tf);
	
	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

}
