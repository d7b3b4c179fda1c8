/*
 * Shows the current user's submitted boss verification images in a grid that can only be viewed,
 * not edited. onCreate builds the views, then getPic requests the record with a progress dialog
 * showing. When the status is 1, the comma-separated work_imgs string is split and handed to
 * MyAdapter, which puts the picture base path in front of each non-empty name. Each cell loads a
 * thumbnail with Glide, and tapping a cell opens OriImageActivity with the whole list and the
 * tapped index.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.OriImageActivity;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 查看Boss认证资料页面
 */
public class BossAuthenticationDataActivity extends BaseActivity {

	private GridView gridView, gridView2;
	private TextView head_layout_tv;
	private String userId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_renzhen);
		userId = getCurrentUser().getId();
		initView();
		getPic();
	}


	private void getPic() {
		showDialog();
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).getBossAuthention(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<Data>(this) {
			@Override
			public void success(Data data, Response response) {
				BossAuthenticationDataActivity.this.closeDialog();
				if (data.status == 1) {
					// Java's split drops trailing empty strings, so "a.jpg,b.jpg," gives two
					// entries. An empty middle entry, as in "a,,b", survives the split but is
					// skipped by MyAdapter.
					MyAdapter adapter = new MyAdapter(data.resinfo.work_imgs.split(","));
					gridView.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
		head_layout_tv.setText("查看认证资料");

		// The layout is the same one the submission form uses, so its submit button is hidden to
		// keep this page view-only.
		findViewById(R.id.submit_button).setVisibility(View.GONE);
	}


	/**
	 * Response body for the verification query: status 1 marks success, and resinfo.work_imgs
	 * holds the comma-joined image names.
	 */
	public static class Data {

		public String errcode;
		public String errmsg;
		public int status;
		public BossAuthenticationDataActivity.Data.ResinfoBean resinfo;

		public static class ResinfoBean {

			public String is_job;
			public String work_imgs;
		}
	}

	private class MyAdapter extends BaseAdapter {

		private final ArrayList<String> imgs = new ArrayList<String>();

		public MyAdapter(String[] work_imgs) {
			for (String pic : work_imgs) {
				if (pic.isEmpty()) {
					continue;
				}
				// Stores full URLs, so both the grid and the image viewer can load them directly.
				imgs.add(AppConfig.getPicBasePath() + pic);
			}
		}


		@Override
		public int getCount() {
			return imgs == null ? 0 : imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(BossAuthenticationDataActivity.this, R.layout.item_imag, null);
			}
			View cha = convertView.findViewById(R.id.cha);
			cha.setVisibility(View.GONE);

			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			// The query suffix asks the image host for a 30 percent thumbnail. The viewer gets the
			// plain URLs from imgs, without the suffix.
			Glide.with(BossAuthenticationDataActivity.this).load(imgs.get(position) + "?imageMogr2/thumbnail/!30p").placeholder(R.drawable.default_user_register_icon).into(iv);

			// 点击事件

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击跳转到查看大图界面
					Intent intent = new Intent(BossAuthenticationDataActivity.this, OriImageActivity.class);
					// The whole list plus the position lets the viewer start at the tapped image
					// and page through the rest.
					intent.putStringArrayListExtra("url", imgs);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
