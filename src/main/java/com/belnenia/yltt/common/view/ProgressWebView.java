package com.belnenia.yltt.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * NewsWebView that also puts the page's title into a title bar (the given default while a page
 * has none) and shows an error view in its place when the page fails to load.
 */
public class ProgressWebView extends NewsWebView {

    private TextView mTitleView;
    private String mDefaultTitle;
    private View mErrorView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new ProgressClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleView != null) {
                    mTitleView.setText(TextUtils.isEmpty(title) || title.equals(view.getUrl()) ? mDefaultTitle : title);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mErrorView != null) {
                    mErrorView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        });
    }

    public void setTitleView(TextView titleView, String defaultTitle) {
        mTitleView = titleView;
        mDefaultTitle = defaultTitle;
    }

    public void setErrorView(View errorView) {
        mErrorView = errorView;
    }
}
