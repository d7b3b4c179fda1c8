/*
 * Lists subscription accounts, each with an icon, title, intro and a follow button styled from
 * attention_account ("1" shown as followed, "0" as not). Tapping a row logs a statistics event and
 * opens that account's user center. Tapping the button disables it, shows a progress bar and sends
 * a follow request whose cancel parameter follows the current flag. On success the flag is flipped
 * on the item itself, the button is restyled and the IHasDoRss callback runs. On error the label
 * is restored from the unchanged flag.
 */
package com.belnenia.yltt.common.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.RssListInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;

import java.util.LinkedHashMap;
import java.util.List;

public class NewsRssListsAdapter extends BaseAdapter {

	private List<RssListInfo.ArrSubscription> list;
	/**
	 * Called after every successful follow or unfollow response, before the button is restyled.
	 */
	private final IHasDoRss iHasDoRss;
	private BaseActivity act;

	public interface IHasDoRss {
		void hasDoRss();
	}

	public NewsRssListsAdapter(BaseActivity act, IHasDoRss hasDoRss, List<RssListInfo.ArrSubscription> mArrSubscription) {
		list = mArrSubscription;
		iHasDoRss = hasDoRss;
		this.act = act;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView desc;
		public Button btn;
		public ProgressBar pb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final RssListInfo.ArrSubscription item = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.view_rss_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.btn = (Button) convertView.findViewById(R.id.btn_do_rss);
			holder.pb= (ProgressBar) convertView.findViewById(R.id.pb_do_rss);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GildeImageLoader.loadRssImage(parent.getContext(), holder.icon, item.icon);
		holder.title.setText(item.subject);
		holder.desc.setText(item.intro);
		
		// Only "1" and "0" set the button style; any other value leaves the button as the recycled
		// view had it.
		if ("1".equals(item.attention_account)) {
			holder.btn.setBackgroundResource(R.drawable.rss_btn_pressed);
			holder.btn.setTextColor(act.getResources().getColor(R.color.app_rss_pressed_line));
			holder.btn.setText("已订阅");
		} else if("0".equals(item.attention_account)){
			holder.btn.setBackgroundResource(R.drawable.rss_btn_normal);
			holder.btn.setTextColor(act.getResources().getColor(R.color.app_rss_normal_line));
			holder.btn.setText("订阅");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(parent.getContext(), QAUsercenterActivity.class);
		        it.putExtra("userId", item.account_id);
		        StatisticsConfig.doEvent(parent.getContext(), StatisticsConfig.USERPAGE);
		        parent.getContext().startActivity(it);
			}
		});
		
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the label and disabling the button makes room for the progress bar and
				// blocks further taps until the response arrives.
				holder.btn.setText("");
				holder.pb.setVisibility(View.VISIBLE);
				holder.btn.setEnabled(false);
				GetBaseInfoTask task=new GetBaseInfoTask(new BaseHttpAsyncTask.HttpCallBack<BaseInfo>() {
					@Override
					public void onSuccess(BaseInfo dto) {
						iHasDoRss.hasDoRss();
						holder.pb.setVisibility(View.GONE);
						// The flag flips on success: "0" becomes "1", and any other value becomes
						// "0".
						if ("0".equals(item.attention_account)) {
							item.attention_account ="1";
							holder.btn.setBackgroundResource(R.drawable.rss_btn_pressed);
							holder.btn.setTextColor(act.getResources().getColor(R.color.app_rss_pressed_line));
							holder.btn.setText("已订阅");
						} else {
							item.attention_account ="0";
							holder.btn.setBackgroundResource(R.drawable.rss_btn_normal);
							holder.btn.setTextColor(act.getResources().getColor(R.color.app_rss_normal_line));
							holder.btn.setText("订阅");
						}
						holder.btn.setEnabled(true);
					}

					@Override
					public void onError(String errorCode,
						String errorMsg) {
						holder.pb.setVisibility(View.GONE);
						// On failure the flag was not changed, so the label is derived from it
						// again; the background and colour were never altered.
						holder.btn.setText("1".equals(item.attention_account) ? "已订阅" : "订阅");
						holder.btn.setEnabled(true);
					}

					@Override
					public String getProtocol() {
						return "?s=Accounts/follow";
					}

					@Override
					public LinkedHashMap<String, String> getParams(
							LinkedHashMap<String, String> params) {
						// cancel mirrors the current flag, "0" sending "0" and "1" sending "1";
						// with any other value no cancel parameter is added.
						params.put("userId", item.account_id);
						if ("0".equals(item.attention_account)) {
							params.put("cancel", "0");
						} else if("1".equals(item.attention_account)){
							params.put("cancel", "1");
						}
						return params;
					}
					
				});
				task.execute();
			}
		});

		return convertView;
	}
	
}
