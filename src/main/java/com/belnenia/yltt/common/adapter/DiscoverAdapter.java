/*
 * Fills a discover list with three row kinds, chosen by each DiscoverInfo's type string: separator
 * blocks, web content rows and native feature rows. Content rows open WebViewActivity with the
 * item's URL, title and extra message fields. Native rows first check login through the hosting
 * BaseActivity, then pick a screen by looking for keywords in the subject. For the recruiting
 * keyword they also look at the current user's authentication state and the item's plusMsg code.
 * The Activity passed in must be a BaseActivity, because native clicks cast it.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.WebViewActivity;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.find.activity.BossAuthenticationDataActivity;
import com.belnenia.yltt.find.activity.BossRenZhengActivity;
import com.belnenia.yltt.find.activity.JobWantedActivity;
import com.belnenia.yltt.find.activity.RecruitmentActivity;
import com.belnenia.yltt.find.activity.TheTransferActivity;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {
	private static final int TYPE_BLOCK = 0;
	private static final int TYPE_CONTENT = 1;
	private static final int TYPE_NATIVE = 2;

	private final List<DiscoverInfo> mInfos;
	private final Activity activity;

	public DiscoverAdapter(Activity activity, List<DiscoverInfo> infos) {
		this.activity = activity;
		this.mInfos = infos;
	}

	/**
	 * "separator" maps to TYPE_BLOCK and "native" to TYPE_NATIVE; any other type string, null
	 * included, maps to TYPE_CONTENT.
	 */
	@Override
	public int getItemViewType(int position) {
		return "separator".equals(mInfos.get(position).getType()) ? TYPE_BLOCK
				: ("native".equals(mInfos.get(position).getType()) ? TYPE_NATIVE
						: TYPE_CONTENT);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of row kinds, so the ListView keeps a separate recycle pool per
		// kind and each convertView has the layout its position needs.
		return 3;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception here.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Block rows use a layout without icon or text, so their holder fields stay null; the
			// binding code below never touches them for that type.
			if (getItemViewType(position) == TYPE_BLOCK) {
				convertView = View.inflate(activity,
						R.layout.item_dicover_block, null);
			} else {
				convertView = View.inflate(parent.getContext(),
						R.layout.item_discover, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv);
				holder.content = (TextView) convertView.findViewById(R.id.tv);
			}
			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder) convertView.getTag());
		}

		// The click listener is set again on every bind because it captures this position; a
		// recycled row would otherwise keep the listener of the row it showed before.
		if (getItemViewType(position) == TYPE_CONTENT) {

			GildeImageLoader.loadDiscoverImg(parent.getContext(), holder.icon,
					mInfos.get(position).getIcon());
			holder.content.setText(mInfos.get(position).getSubject());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					{
						Intent it = new Intent(activity, WebViewActivity.class);
						it.putExtra("type", "discover");
						it.putExtra("had_plus",
								mInfos.get(position).getHadPlus());
						it.putExtra("plus_msg",
								mInfos.get(position).getPlusMsg());
						it.putExtra("plus_title",
								mInfos.get(position).getPlusMsgTitle());
						it.putExtra("url", mInfos.get(position).getItemURL());
						it.putExtra("title", mInfos.get(position).getSubject());
						// NEW_TASK is added so the start also works from a context outside the
						// current task.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(it);
					}
				}

			});
		} else if (getItemViewType(position) == TYPE_NATIVE) {
			GildeImageLoader.loadDiscoverImg(parent.getContext(), holder.icon,
					mInfos.get(position).getIcon());
			holder.content.setText(mInfos.get(position).getSubject());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When actionNeedLogin returns true, the click stops here and nothing opens.
					if (((BaseActivity) activity).actionNeedLogin()) {
						return;
					} else {
						// Keywords are tested in this order and only the first match counts, so a
						// subject holding both "转让" and "招聘" opens the transfer screen.
						if (mInfos.get(position).getSubject().contains("转让")) {
							Intent it = new Intent(activity,
									TheTransferActivity.class);
							activity.startActivity(it);
						} else if (mInfos.get(position).getSubject()
								.contains("招聘")) {
							// For users with authentication 1, plusMsg "0" to "3" each open their
							// own screen; any other code does nothing.
							if (MyApplication.getCurrentUser().getIs_authentication()
									== 1) {
								if (mInfos.get(position).getPlusMsg()
										.equals("0")) {
									Intent intent = new Intent(activity,
											BossRenZhengActivity.class);
									activity.startActivity(intent);
								} else if (mInfos
										.get(position)
										.getPlusMsg()
										.equals("1")) {
									Intent intent = new Intent(activity,
											RecruitmentActivity.class);
									activity.startActivity(intent);
								} else if (mInfos
										.get(position)
										.getPlusMsg()
										.equals("2")) {
									Intent intent = new Intent(activity,
											AutnenticationFailureActivity.class);
									intent.putExtra("type", 1);
									activity.startActivity(intent);
								} else if (mInfos
										.get(position).getPlusMsg().equals("3")) {
									Intent intent = new Intent(activity,
											BossAuthenticationDataActivity.class);
									activity.startActivity(intent);
								}
							} else {
								{
									// Users without authentication 1 get a dialog titled with the
									// item's plusMsgTitle; only its confirm button goes on, using
									// plusMsg "4" to "6".
									AppUtils.showNoTitleDialog(
											activity,
											mInfos.get(position)
													.getPlusMsgTitle(),
											new View.OnClickListener() {
												Intent intent;

												@Override
												public void onClick(View v) {
													// The dialog is read from the clicked button's tag,
													// so the click only works while CommonDialog is
													// stored as that tag.
													CommonDialog dialog = (CommonDialog) v
															.getTag();
													dialog.dismiss();
													if (mInfos
															.get(position)
															.getPlusMsg()
															.equals("4")) {
														intent = new Intent(
																activity,
																RenZhengActivity.class);
														activity.startActivity(intent);
													} else if (mInfos
															.get(position)
															.getPlusMsg().equals("5")) {
														intent = new Intent(
																activity,
																AutnenticationFailureActivity.class);
														intent.putExtra("type", 0);
														activity.startActivity(intent);
													} else if (mInfos
															.get(position)
															.getPlusMsg().equals("6")) {
														intent = new Intent(
																activity,
																ShenHeZhuangTaiActivity.class);
														activity.startActivity(intent);
													}
												}
											},
											new View.OnClickListener() {
												// The cancel button only dismisses the dialog and
												// opens nothing.
												@Override
												public void onClick(View v) {
													CommonDialog dialog = (CommonDialog) v
															.getTag();
													dialog.dismiss();
												}
											});

								}
							}

						} else if (mInfos.get(position).getSubject()
								.contains("求职")) {
							// A subject holding "求职" opens the job-wanted screen; subjects with
							// none of the three keywords do nothing on click.
							Intent intent = new Intent(activity,
									JobWantedActivity.class);
							activity.startActivity(intent);
						}
					}
				}

			});
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView content;
	}

}
