/*
 * Feeds a ListView with answers from an InvitionDetailMode and reuses row views through a
 * ViewHolder kept in each view's tag. getView fills in the avatar, name, agree count, description
 * and content. It also makes the avatar log a statistics event and then open QAUsercenterActivity
 * for the answering user. Row taps and long presses go, with the row position, to the callbacks
 * set through the two setters, and either callback may be null.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.InvitionDetailMode;

import java.util.ArrayList;

public class AskDetailAdapter extends BaseAdapter {
	private ArrayList<InvitionDetailMode.ArrAnswerData> dtos;
	private Activity context;

	/**
	 * The list must be an ArrayList or null. The cast does not check the elements, so an element
	 * of the wrong type fails only where an item is read.
	 */
	public AskDetailAdapter(Activity context, Object list) {
		this.dtos = (ArrayList<InvitionDetailMode.ArrAnswerData>) list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return dtos == null ? 0 : dtos.size();
	}

	@Override
	public InvitionDetailMode.ArrAnswerData getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the answer's answerId parsed as a long, so a null or non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(dtos.get(position).answerId);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root element's layout_ attributes from the layout file are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_detail_alist, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.zancount = (TextView) convertView.findViewById(R.id.zancount);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final InvitionDetailMode.ArrAnswerData info = getItem(position);

		GildeImageLoader.loadUserImage1(context, holder.photo, info.answerUserIcon);
		// Listeners are set on every getView call, because a recycled row must act for the answer
		// it shows now and not the one it showed before.
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(context, QAUsercenterActivity.class);
				it.putExtra("userId", info.answerUserId);
				StatisticsConfig.doEvent(context, StatisticsConfig.USERPAGE);
				context.startActivity(it);
			}
		});
		holder.username.setText(info.answerUserName);
		holder.zancount.setText(info.answerAgreeCount);
		holder.time.setText(info.answerUserDescription);
		holder.message.setText(info.answerContent);
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns true only when a callback is set. Without one, the press is left to the
				// view's default handling.
				if (longClick != null) {
					longClick.setOnItemLongClickListener(position);
					return true;
				}
				return false;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.setOnItemClickListener(v, position);
				}
			}
		});
		return convertView;
	}

	public interface LongClick {
		void setOnItemLongClickListener(int pos);
	}

	public interface ItemClick {
		void setOnItemClickListener(View view, int pos);
	}

	public ItemClick itemClick;
	public LongClick longClick;

	public void setOnItemLongClickListener(LongClick l) {
		this.longClick = l;
	}

	public void setOnItemClickListener(ItemClick l) {
		this.itemClick = l;
	}

	class ViewHolder {
		public ImageView photo;// 用户头像
		public TextView username;// 用户名称
		public TextView zancount;// 用户赞点数
		public TextView time;// 用户描述
		public TextView message;// 回复内容

	}

}
