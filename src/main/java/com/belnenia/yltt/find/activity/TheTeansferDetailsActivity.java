/*
 * Shows a web page named by the launching Intent's "url" extra in a ProgressWebView, under a
 * header with a back button and either a share button or, for the "discover" type, an optional
 * plus icon. Page scripts talk back through JSInterFace, exposed as "android". They store share
 * data, open chat, edit, post or company screens, or ask for login. Tapping the header's right
 * button calls the page's share_funtion() and then shares whatever share fields are already
 * stored. A local login-success broadcast pushes the new token into the page, and the cache
 * helpers delete WebView database files and cache directories recursively.
 */
package com.belnenia.yltt.find.activity;

import android.annotation.SuppressLint;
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.ChatActivity;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.view.ProgressWebView;
import com.belnenia.yltt.entity.UserInfo;

import java.io.File;

public class TheTeansferDetailsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Appended to getFilesDir() for both the database and app-cache paths, and again in
	 * clearWebViewCache to locate that same directory for deletion.
	 */
	private final static String APP_CACAHE_DIRNAME = "/webcache";

	private String title;
	private String url;
	private BroadcastReceiver mReceiver;
	/**
	 * Defaults to true when the extra is absent, and is forced to false for the "discover" type.
	 */
	private boolean isShare;
	/**
	 * The four share fields are empty until the page calls onJsClickFindShare; onClick refuses to
	 * share while share_url is null or empty.
	 */
	private String share_url;
	private String share_title;
	private String share_content;
	private String share_icon;
	private String shareId;
	private UserInfo currentUser;
	private View mErrorView;
	private ProgressWebView webView;
	private static final String TAG = "WebViewActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_content);
		initView();
		// Registered here and unregistered in onDestroy, so page token updates only arrive while
		// this activity exists.
		initRegisterBordCast();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		Intent intent = getIntent();
		isShare = intent.getBooleanExtra("isShare", true);
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		String type = intent.getStringExtra("type");

		// The discover branch may put a plus icon on the right header slot, and clearing isShare
		// keeps the share block below from replacing that icon.
		if ("discover".equals(type)){
			setDiscoverWebSetting(intent);
			isShare = false;
		}

		notifycationClickedMethod();
		notifyArticleDialogIn();

		// With no url only a toast is shown and webView stays null; onBackPressed checks for null,
		// so back still finishes the activity.
		if (TextUtils.isEmpty(url)) {
			showToast("参数异常");
		} else {
			if (TextUtils.isEmpty(title)){
				title = getString(R.string.app_name);
			}
			TextView titleView = (TextView) findViewById(R.id.head_layout_tv);
			titleView.setText(title);
			View back = findViewById(R.id.head_layout_back);
			back.setOnClickListener(this);
			webView = (ProgressWebView) findViewById(R.id.web);
			if (isShare) {
				ImageView mRightImg = (ImageView) findViewById(R.id.head_layout_right_img);
				View mRightLayout = findViewById(R.id.head_layout_right);
				mRightLayout.setOnClickListener(this);
				mRightImg.setImageResource(R.drawable.title_share);

				mRightLayout.setVisibility(View.VISIBLE);
				mRightImg.setVisibility(View.VISIBLE);
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			initWebView(webView);
			webView.setTitleView(titleView, title);
			mErrorView = findViewById(R.id.fail_layout);
			webView.setErrorView(mErrorView);
			WebSettings wSet = webView.getSettings();
			wSet.setJavaScriptEnabled(true);
			// Page scripts see this object as window.android; only methods marked
			// @JavascriptInterface are reachable from them.
			webView.addJavascriptInterface(new JSInterFace(), "android");
			wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
			wSet.setCacheMode(WebSettings.LOAD_DEFAULT );
		   // 开启DOM storage API功能
			wSet.setDomStorageEnabled(true);
		   // 开启database storage API功能
			wSet.setDatabaseEnabled(true);
			 // 设置数据库缓存路径
		   // 设置 Application Caches 缓存目录
			String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
			wSet.setDatabasePath(cacheDirPath);
			wSet.setAppCachePath(cacheDirPath);
			// 开启 Application Caches 功能
			wSet.setAppCacheEnabled(true);
			wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wSet.setUseWideViewPort(true);
			wSet.setLoadWithOverviewMode(true);
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
			});
			// Wraps the url in an embed tag of Flash type on a black page, sized to the full width
			// and 90% of the height.
			String temp = "<html><body bgcolor=\"black\"> <br/><embed src=\""+ this.url +"\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";
			String mimeType = "text/html";
			String encoding = "utf-8";
			webView.loadDataWithBaseURL("null",temp, mimeType, encoding, "");
			// After every finished page, share_funtion() is called so the page can report its
			// share data through onJsClickFindShare before the user taps share.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					webView.loadUrl("javascript:share_funtion()");
				}
			});
			currentUser = getCurrentUser();
			if ("discover".equals(type)){
				String token = "";
				if (currentUser != null) {
					token = currentUser.getToken();
				}
				webView.loadUrl(url + "&token=" + token);
			}else {
				webView.loadUrl(url);
			}
		}
	}

	private void initWebView(WebView webView) {
			// KITKAT is API 19; below it images are not loaded automatically.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //当手机为4.4版本及以上时开启图片自动加载，4.4以下不开启
				webView.getSettings().setLoadsImagesAutomatically(true);
			} else {
				webView.getSettings().setLoadsImagesAutomatically(false);
			}

		// Returning true consumes the long press, so the WebView's default long-press handling
		// never runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	public void setDiscoverWebSetting(Intent intent){
		String had_plus = intent.getStringExtra("had_plus");
		// Any value other than "1", including a missing extra, leaves the right header slot
		// untouched.
		if ("1".equals(had_plus)){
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
			// loadUrl runs the script asynchronously, so the check below sees share fields from an
			// earlier call such as the one in onPageFinished.
			webView.loadUrl("javascript:share_funtion()");
			if (share_url == null || "".equals(share_url)){
				showToast("分享链接不能为空，请重试!");
			}else {
				doShare();
			}
			break;
		case R.id.head_layout_back:
			finish();
			break;
		}
	}
	
	private void doShare() {
		// Null or empty share fields are sent as "" so the share helper always gets strings.
		ShareUtil.shareStudyUrl(this, TextUtils.isEmpty(share_url) ? "" : share_url,
				TextUtils.isEmpty(share_title) ? "" : share_title,
				TextUtils.isEmpty(share_content) ? "" : share_content,
				TextUtils.isEmpty(share_icon) ? "" : share_icon, shareId, "1");
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and closes the activity only when there
		// is nothing left to go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	// 清空webview数据库及缓存目录
	public void clearWebViewCache() {

		// deleteDatabase returns false for a missing database rather than throwing, so a missing
		// file is not an error here.
		try {
			// 清除数据库
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same directory given to setAppCachePath and setDatabasePath in initView.
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}

		// 删除webview 缓存 缓存目录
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

		// Recurses depth first: children are deleted before their directory, since a directory can
		// only be removed once it is empty.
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
			// A plain file reaches this line already deleted; the second delete just returns
			// false.
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());

		}
	}
	

	private void initRegisterBordCast() {
		// 注册登陆成功广播
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action string used by whatever sends the login-success broadcast.
		intentFilter.addAction("com.ylh.login_success");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.ylh.login_success")) {
					currentUser = getCurrentUser();
					if (currentUser != null && currentUser.getToken() != null) {
						// Hands the fresh token to the page's onJsSetUserToken function.
						webView.loadUrl("javascript:onJsSetUserToken('" + currentUser.getToken() + "')");
					}
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				intentFilter);
	}


	/**
	 * Its methods are called by the WebView on a background thread, not the UI thread.
	 */
	public class JSInterFace{

		@JavascriptInterface
		public void onJsClickUserChat(String friend_id, String hx_name, String userName, String content, String time) {
			LogUtil.e("onJsClickImage");
			Intent intent=new Intent(mContext, ChatActivity.class);
			intent.putExtra("own_id", MyApplication.getCurrentUser().getId());//自己的id
			intent.putExtra("friend_id",friend_id);// 对方的id
			intent.putExtra("userId", hx_name);// 对方的环信名称
			intent.putExtra("userName", userName);// 对方的名字
			intent.putExtra("content", content);
			intent.putExtra("time", time);
			startActivity(intent);
		}

		@JavascriptInterface
		public void onJsClickEditInfo(String id) {
			Intent intent = new Intent(mContext, EdtiSendMsgInfoActivity.class);
			// Integer.valueOf throws NumberFormatException if the page passes a non-numeric id.
			intent.putExtra("id", Integer.valueOf(id));
			// Forwards the myConditionsMode extra from the Intent that opened this activity, which
			// may be null.
			intent.putExtra("myConditionsMode",getIntent().getSerializableExtra("myConditionsMode"));
			startActivity(intent);
		}

		@JavascriptInterface
		public void onJsClickPost(String id) {
			Intent intent = new Intent(mContext, SendResumeActivity.class);
			intent.putExtra("id", Integer.valueOf(id));
			// company_id is always 0 from this entry point.
			intent.putExtra("company_id",0);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void onJsClickCompanyInfo() {
			Intent intent = new Intent(mContext, CompanyInformationActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void onJsClickFindShare(String title, String content, String shareIcon, String shareUrl) {
			LogUtil.e("onJsClickShare");
			// 分享
			share_url = shareUrl;
			share_title = title;
			share_content = content;
			share_icon = shareIcon;
		}

		@JavascriptInterface
		public void onJsClickUserLogin() {
			LogUtil.e("onJsClickUserLogin......");
			actionNeedLogin();
		}
	}
}
