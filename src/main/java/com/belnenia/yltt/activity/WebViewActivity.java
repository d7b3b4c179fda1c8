/*
 * Shows a web page in a ProgressWebView whose url, title and header options come from the
 * launching Intent. onCreate builds everything through initView, which configures the WebView and
 * loads the page. It then registers a local login broadcast receiver that pushes the user's token
 * into the page through JavaScript, and onDestroy removes it. The header's right button either
 * shares the page or, for "discover" pages, opens a dialog; both click paths read the same Intent
 * extras again. Back presses walk the WebView's history before closing, and page scripts reach the
 * activity through JsObject, exposed as "android".
 */
package com.belnenia.yltt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.view.ProgressWebView;
import com.belnenia.yltt.entity.UserInfo;

import java.io.File;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private View mErrorView;
    private ProgressWebView webView;
    private final static String TAG = "WebViewActivity";
    private BroadcastReceiver mReceiver;
    /**
     * Defaults to true when the extra is missing; discover pages force it to false so the share
     * setup cannot overwrite their plus button, which uses the same header views.
     */
    private boolean isShare;
    private String title, url;
    private UserInfo currentUser;
    private Intent discoverWebetting;
    private boolean isNotifyIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_content);
        initView();
        // The receiver registered here stays active until onDestroy unregisters it.
        initRegisterBordCast();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        Intent it = getIntent();
        isShare = it.getBooleanExtra("isShare", true);
        title = it.getStringExtra("title");
        url = it.getStringExtra("url");
        String type = it.getStringExtra("type");
        // Discover pages may show a plus button instead of the share button, decided by the
        // had_plus extra.
        if ("discover".equals(type)) {
            //设置分享按钮显示
            setDiscoverWebSetting(it);
            isShare = false;
        }
        notifycationClickedMethod();
        notifyArticleDialogIn();
        // With no url only a toast is shown and webView stays null, which is why onBackPressed
        // checks it before use.
        if (TextUtils.isEmpty(url)) {
            showToast("参数异常");
        } else {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
            TextView titleView = (TextView) findViewById(R.id.head_layout_tv);
            titleView.setText(title);
            View back = findViewById(R.id.head_layout_back);
            back.setOnClickListener(this);
            // The share button shares the same right-hand header views that setDiscoverWebSetting
            // uses for the plus button.
            if (isShare) {
                ImageView mRightImg = (ImageView) findViewById(R.id.head_layout_right_img);
                View mRightLayout = findViewById(R.id.head_layout_right);
                mRightLayout.setOnClickListener(this);
                mRightImg.setImageResource(R.drawable.title_right_more_green);
                mRightLayout.setVisibility(View.VISIBLE);
                mRightImg.setVisibility(View.VISIBLE);
            }
            webView = (ProgressWebView) findViewById(R.id.web);
            initWebView(webView);
            webView.setTitleView(titleView, title);
            mErrorView = findViewById(R.id.fail_layout);//加载失败页面
            webView.setErrorView(mErrorView);
            WebSettings wSet = webView.getSettings();
            wSet.setJavaScriptEnabled(true);
            // Page scripts can then call window.android.onJsClickUserLogin().
            webView.addJavascriptInterface(new JsObject(), "android");
            wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
            wSet.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
            // 开启DOM storage API 功能
            wSet.setDomStorageEnabled(true);
            // 开启database storage API功能
            wSet.setDatabaseEnabled(true);
            // The same directory serves as database and app cache path, and clearWebViewCache
            // deletes it.
            String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
            //设置数据库缓存路径
            wSet.setDatabasePath(cacheDirPath);
            //设置Application Caches缓存目录
            wSet.setAppCachePath(cacheDirPath);
            //开启Application Cache存储机制
            wSet.setAppCacheEnabled(true);
            // Single-column layout with a wide viewport and overview mode lets pages scale to the
            // screen width.
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wSet.setUseWideViewPort(true);
            wSet.setLoadWithOverviewMode(true);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https download links are handed to another app through
                    // ACTION_VIEW; null or any other scheme is ignored.
                    if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                        return;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });

            // An inline HTML page embedding url as a Flash object is loaded first; the loadUrl
            // call below then navigates to url itself.
            String temp = "<html><body bgcolor=\"black\"> <br/><embed src=\"" + url + "\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";
            String mimeType = "text/html";
            String encoding = "utf-8";
            webView.loadDataWithBaseURL("null", temp, mimeType, encoding, "");

            currentUser = getCurrentUser();
            if ("discover".equals(type)) {
                String token = "";
                if (currentUser != null) {
                    token = currentUser.getToken();
                }
                webView.loadUrl(url + "&token=" + token);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    private void initWebView(WebView webView) {
        // Automatic image loading is turned on for KitKat and later and off on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 判断系统版本号版本大于4.4上
            webView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false); // 隐藏webview中所有的图片
        }
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * 设置发现模块设置
     *
     * @param it
     */
    public void setDiscoverWebSetting(Intent it) {
        // The plus button appears only when had_plus is exactly "1"; otherwise the right header
        // area keeps its layout default.
        String had_plus = it.getStringExtra("had_plus");
        if ("1".equals(had_plus)) {
            ImageView mRightImg = (ImageView) findViewById(R.id.head_layout_right_img);
            View mRightLayout = findViewById(R.id.head_layout_right);
            mRightLayout.setOnClickListener(this);
            mRightImg.setImageResource(R.drawable.web_discover_plus);
            mRightLayout.setVisibility(View.VISIBLE);
            mRightImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_right:
                // Discover pages use this button for the plus dialog and never for sharing.
                if ("discover".equals(getIntent().getStringExtra("type"))) {
                    //发现模块的加分的点击事件
                    if ("1".equals(getIntent().getStringExtra("had_plus"))) {
                        String title = getIntent().getStringExtra("plus_title");
                        String content = getIntent().getStringExtra("plus_msg");
                        // The dialog opens only when both plus_title and plus_msg are non-empty.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            AppUtils.showDiscoverDialog(this, title, content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The close view's tag is expected to hold the Dialog it
                                    // belongs to.
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    // Shares the page's current title from the WebView rather than the intent
                    // title; only non-discover pages reach this branch.
                    String title = webView.getTitle();
                    ShareUtil.shareUrl(this, url, title, "", "");
                }
                break;
            case R.id.head_layout_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history first and closes the activity only when there
        // is nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initRegisterBordCast registered, so the broadcast manager
        // no longer holds this activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Deletes both WebView databases, then the cache directories under the files dir (the path set
     * in initView) and under the cache dir.
     */
    public void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Starts with "/" because it is appended directly to an absolute directory path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * 注册登录广播，保证 js 实时获取到 token
     */
    private void initRegisterBordCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ylh.login_success");
        // On a login-success broadcast, reloads the current user and hands its token to the page.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ylh.login_success")) {
                    currentUser = getCurrentUser();
                    // The token is placed inside single quotes as the argument of the page's
                    // onJsSetUserToken function, so the page gets it without reloading.
                    if (currentUser != null && currentUser.getToken() != null)
                        webView.loadUrl("javascript:onJsSetUserToken('" + currentUser.getToken() + "')");
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    class JsObject {
        @Override
        @JavascriptInterface
        public String toString() {
            // Also annotated, so String(android) in page scripts yields "injectedObject".
            return "injectedObject";
        }

        @JavascriptInterface
        public void onJsClickUserLogin() {
            LogUtil.e("onJsClickUserLogin......");
            // Runs on a WebView background thread, not the UI thread, and hands the page's login
            // click to the activity's actionNeedLogin.
            actionNeedLogin();
        }

    }
}
