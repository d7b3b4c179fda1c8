/*
 * Shows a swipeable set of images whose paths come in the intent's "url" list, opening at the
 * "position" extra. Each page is built on demand as an EasePhotoView and filled by Glide. The form
 * of the path decides whether it is loaded as a web URL, a local file or a path under
 * AppConfig.getPicBasePath().
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.PhotoViewPager;
import com.belnenia.yltt.common.view.imagezoom.photoview.EasePhotoView;

import java.util.ArrayList;

public class OriImageActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "OriImageActivity";

	private PhotoViewPager pager;
	private ArrayList<String> url;

	private LinearLayout rl_layout;
	private ImageView head_layout_back;
	private TextView title_name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		setContentView(R.layout.activity_image);
		url = getIntent().getStringArrayListExtra("url");
		Log.i(TAG, "url: " + url);
		pager = (PhotoViewPager) findViewById(R.id.pager);
		head_layout_back = (ImageView) findViewById(R.id.head_layout_back);
		title_name = (TextView) findViewById(R.id.head_layout_tv);
		// The adapter is set before setCurrentItem so that the starting position falls within its
		// page count.
		pager.setAdapter(new MyPagerAdapter());
		int position = getIntent().getIntExtra("position", 0);
		Log.i(TAG, "position: " + position);
		pager.setCurrentItem(position);
		rl_layout = (LinearLayout) findViewById(R.id.rl_layout);
		title_name.setText("图片显示");
		head_layout_back.setOnClickListener(this);
	}

	class MyPagerAdapter extends PagerAdapter {

		public int getCount() {
			// A missing "url" extra gives an empty pager.
			return url == null ? 0 : url.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new EasePhotoView(OriImageActivity.this);
			iv.setOnClickListener(OriImageActivity.this);
			String path = url.get(position);

			// 本地文件加file://
			Log.i(TAG, "position： " + position + " path: " + path);

			// Empty paths and paths of five characters or fewer leave the page blank; a length
			// above five also keeps the six-character substring below in range.
			if(!"".equals(path) && path.length() > 5){
				// http: URLs load as they are, as do https: ones unless they contain the http
				// address tested here; those fall through to the path checks.
				if (path.substring(0,5).equals("http:")||(path.substring(0,6).equals("https:") && !path.contains("http://api.newsapp.example"))) {
					Glide.with(OriImageActivity.this).load(path).into(iv);
				} else if (path.startsWith("/storage/") 
						|| path.startsWith("/data/") || path.startsWith("/sdcard/")) {
					Glide.with(OriImageActivity.this).load("file://"+path).into(iv);
				} else {
					// Any other path is treated as relative to the picture base path, so "a/b.jpg"
					// loads from that base followed by "a/b.jpg".
					Glide.with(OriImageActivity.this).load(AppConfig.getPicBasePath() +path).into(iv);
				}
			}

			// The view is added even when no image was requested, so destroyItem always has a view
			// to remove.
			container.addView(iv);
			return iv;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_back:
			finish();
			break;

		default:
			break;
		}

	}
}
