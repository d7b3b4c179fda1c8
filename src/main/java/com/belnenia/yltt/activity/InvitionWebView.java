/*
 * Shows a web page, whose address comes from the launching intent, in a NewsWebView, and lets that
 * page start a social share through the Umeng SDK. The activity sets up the view first and then
 * loads the page with a JavaScript bridge attached. Page script calls the bridge with a numeric
 * share type and share texts. The bridge picks a platform, fills in missing title or content, and
 * posts a ShareAction from the UI thread. Both share paths store the decoded launcher icon in
 * mBitmap.
 */
package com.belnenia.yltt.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.NewsWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * @Description 加载web页面
 */
public class InvitionWebView extends BaseActivity {
    private NewsWebView webview;
    private String title;
    private String url;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flags the window so it does not need to interact with the soft keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.invition_web_view);
        initView();
        // Must follow initView, because bindWebView uses the webview field that initView assigns.
        initData();

    }

    private void initData() {

        // Both extras are null if the intent lacks them.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        bindWebView(url);

    }

    private void initView() {

        webview = (NewsWebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        //设置自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode makes pages load zoomed out to fit the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

    }


    /**
     * 分享文本
     *
     * @param share_media
     * @param title
     * @param content
     * @param imageUrl
     * @param targetUrl
     */
    private void shareText(SHARE_MEDIA share_media, String title, String content, String imageUrl, String targetUrl) {

        // Same rules as onJsClickShare: Sina uses the content as its title, and an empty content
        // falls back to the title. Any field still empty is sent as a single space.
        title = share_media == SHARE_MEDIA.SINA ? content : title;
        content = TextUtils.isEmpty(content) ? title : content;
        if (TextUtils.isEmpty(imageUrl)) {

            // With no image URL, the launcher icon is decoded and kept in mBitmap as the share
            // image.
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            new ShareAction(this).setPlatform(share_media)
                    .withText(TextUtils.isEmpty(content) ? " " : content)
                    .withTargetUrl(TextUtils.isEmpty(targetUrl) ? " " : targetUrl)
                    .withTitle(TextUtils.isEmpty(title) ? " " : title)
                    .withMedia(new UMImage(InvitionWebView.this, mBitmap))
                    .share();

        } else {
            LogUtil.e("onJsClickShare shareTitle:" + title + "shareContent:" + content + " shareIcon:" + imageUrl + " shareUrl:" + targetUrl);
            new ShareAction(this).setPlatform(share_media)
                    .withText(TextUtils.isEmpty(content) ? " " : content)
                    .withTargetUrl(TextUtils.isEmpty(targetUrl) ? " " : targetUrl)
                    .withTitle(TextUtils.isEmpty(title) ? " " : title)
                    .withMedia(new UMImage(InvitionWebView.this, imageUrl))
                    .share();
        }

    }


    private void bindWebView(String url) {
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptEnabled(true);//让webview支持接收js返回的数据
        // Registered before loadUrl, so page script can call window.android.onJsClickShare once
        // the page loads.
        webview.addJavascriptInterface(new JSInterFace(), "android");
        webview.loadUrl(url);

    }


    /**
     * An inner class, so its methods can reach the activity for runOnUiThread, getResources and
     * ShareAction.
     */
    public class JSInterFace {

        /**
         * 接收分享参数
         *
         * @param shareType
         * @param title
         * @param content
         * @param imageUrl
         * @param targetUrl
         */
        @JavascriptInterface
        public void onJsClickShare(final String shareType, final String title, final String content, final String imageUrl, final String targetUrl) {
            LogUtil.e("onJsClickShare");
            // WebView runs JavascriptInterface methods on a background thread. Building and
            // starting the share is therefore posted to the activity's UI thread.
            InvitionWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps "1" to WeChat, "2" to WeChat Moments, "3" to Sina and "4" to QQ. Any
                    // other value leaves this null, and null is then passed to setPlatform.
                    SHARE_MEDIA share_meida = null;
                    if ("1".equals(shareType)) {
                        share_meida = SHARE_MEDIA.WEIXIN;
                    } else if ("2".equals(shareType)) {
                        share_meida = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if ("3".equals(shareType)) {
                        share_meida = SHARE_MEDIA.SINA;
                    } else if ("4".equals(shareType)) {
                        share_meida = SHARE_MEDIA.QQ;
                    }
                    String muknow_title = title;
                    String muknow_content = content;

                    // For example, with shareType "3", title "A" and empty content, the title
                    // becomes "" and the content falls back to "A". The title is then sent as " ".
                    muknow_title = share_meida == SHARE_MEDIA.SINA ? content : title;
                    muknow_content = TextUtils.isEmpty(content) ? title : content;
                    LogUtil.e("onJsClickShare shareTitle:" + muknow_title + "shareContent:" + muknow_content + " shareIcon:" + imageUrl + " shareUrl:" + targetUrl);
                    // An empty imageUrl uses the bundled launcher bitmap. Otherwise UMImage is
                    // built from the URL string.
                    if (TextUtils.isEmpty(imageUrl)) {
                        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        new ShareAction(InvitionWebView.this).setPlatform(share_meida)
                                .withText(TextUtils.isEmpty(muknow_content) ? " " : muknow_content)
                                .withTargetUrl(TextUtils.isEmpty(targetUrl) ? " " : targetUrl)
                                .withTitle(TextUtils.isEmpty(muknow_title) ? " " : muknow_title)
                                .withMedia(new UMImage(InvitionWebView.this, mBitmap))
                                .share();
                    } else {
                        LogUtil.e("onJsClickShare shareTitle:" + muknow_title + "shareContent:" + muknow_content + " shareIcon:" + imageUrl + " shareUrl:" + targetUrl);
                        new ShareAction(InvitionWebView.this).setPlatform(share_meida)
                                .withText(TextUtils.isEmpty(muknow_content) ? " " : muknow_content)
                                .withTargetUrl(TextUtils.isEmpty(targetUrl) ? " " : targetUrl)
                                .withTitle(TextUtils.isEmpty(muknow_title) ? " " : muknow_title)
                                .withMedia(new UMImage(InvitionWebView.this, imageUrl))
                                .share();
                    }
                }
            });
        }


    }

}
