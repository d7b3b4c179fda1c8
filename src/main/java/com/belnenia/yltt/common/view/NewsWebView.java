package com.belnenia.yltt.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads. The bar follows the page's
 * progress and hides at 100 (a caller's own WebChromeClient replaces that: then closeLoading hides it).
 */
public class NewsWebView extends WebView {

    private ProgressBar mProgressbar;

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressbar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        setWebChromeClient(new ProgressClient());
    }

    /** Moves the bar with the page's progress. */
    protected class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressbar.setProgress(newProgress);
            if (newProgress == 100) {
                closeLoading();
            } else {
                mProgressbar.setVisibility(VISIBLE);
            }
        }
    }

    public void setProgressbarVisiable(int visibility) {
        mProgressbar.setVisibility(visibility);
    }

    public void closeLoading() {
        mProgressbar.setVisibility(GONE);
    }
}
