/*
 * Backs a list of comments on an article and shows a single placeholder row instead when there are
 * none. The placeholder's content follows emptyViewType: a retry message, an empty-list prompt, a
 * loading view or a hidden message. Tapping a comment row stores its position in
 * dynamic_posi_delete and, depending on the host activity, opens one shared bottom popup. The
 * popup's first button either starts a reply screen for another user's comment or runs a confirmed
 * server delete of the current user's own comment. The stored position is read again by the popup
 * button, the delete request and deleteSuccess, so it must be set by a row tap before any of them
 * run.
 */
package com.belnenia.yltt.common.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseArticleActivity;
import com.belnenia.yltt.activity.NewsDetailActivity;
import com.belnenia.yltt.activity.NewsMainItemCommentaryActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.DynamicReviewInfo;
import com.belnenia.yltt.entity.NewsCommentsInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsDetailAdapter extends BaseAdapter {
    /**
     * Placeholder kinds for emptyViewType; they only take effect while dataIsNull is true, and
     * BLANK leaves the message invisible.
     */
    public final static int EMPTY_VIEW_TYPE_BLANK = -1;
    public final static int EMPTY_VIEW_TYPE_EMPTY = 0;
    public final static int EMPTY_VIEW_TYPE_ERROR = 1;
    public final static int EMPTY_VIEW_TYPE_LOADING = 2;
	private List<NewsCommentsInfo.ArrReview> lists;
	private BaseArticleActivity act;
	/**
	 * True while the single placeholder row replaces comment rows; getCount then returns 1
	 * whatever the list holds.
	 */
	private boolean dataIsNull;
	private int emptyViewType = EMPTY_VIEW_TYPE_BLANK;
	private String id;

	private UserInfo user;
	private PopupWindow pop;
	private Button bt1;
	/**
	 * Index into lists of the last tapped row, shared by the popup button, the delete request
	 * parameters and deleteSuccess.
	 */
	private int dynamic_posi_delete;
	private LinearLayout ll_popup;
	private boolean isQA = false;
	private ArrayList<DynamicReviewInfo> list;


	/**
	 * Chooses the module value sent with the delete request: "1" when true, "0" when false.
	 */
	public void isQA(boolean QA){
		this.isQA = QA;
	}
    public NewsDetailAdapter(final BaseArticleActivity act, String id, List<NewsCommentsInfo.ArrReview> list) {


		this.id = id;
		lists = list;

		// A null list is replaced by an empty one so lists is not null after construction; both
		// null and empty lists start in placeholder mode.
		if (list == null) {
			lists = new ArrayList<NewsCommentsInfo.ArrReview>();
			dataIsNull = true;
		} else if (list.size() == 0) {
			dataIsNull = true;
		} else {
			dataIsNull = false;
		}

		user = act.getCurrentUser();
		this.act = act;

		user = act.getCurrentUser();
		// One popup is built here and reused for every row; its first button's label and action
		// are decided at click time from dynamic_posi_delete.
		pop = new PopupWindow(act);

		View view = act.getLayoutInflater().inflate(
				R.layout.delete_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable and outside-touchable lets taps outside
		// the window dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		bt1 = (Button) view.findViewById(R.id.delete);
		Button bt2 = (Button) view.findViewById(R.id.close);


		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_popup.clearAnimation();
			}
		});

		// Dismisses the popup, then compares the current user's id with the comment author. For
		// someone else's comment it opens the reply screen with request code 877, passing the
		// author's id as review_id. For the user's own comment it starts the delete confirmation.
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

				NewsCommentsInfo.ArrReview dto = lists.get(dynamic_posi_delete);

				if (!user.getId().equals(dto.userId)) {
					Intent it = new Intent(act,
                            NewsMainItemCommentaryActivity.class);
					it.putExtra("editType", "study");
					it.putExtra("id", id);
					it.putExtra("review_id", dto.userId);
					it.putExtra("name", dto.userNickname);
					act.startActivityForResult(it, 877);
				} else {
					delete();
				}
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}


	@Override
	public int getCount() {
		// Placeholder mode reports exactly one row so getView can return the placeholder layout at
		// position 0.
		return dataIsNull ? 1 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView photo;
		public TextView username;
		public TextView time;
		public TextView message;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// The placeholder is inflated fresh on every call and ignores convertView.
		if (dataIsNull) {
			View view = View.inflate(parent.getContext(),
					R.layout.view_emptylist_error, null);
			final TextView tvError = (TextView) view
					.findViewById(R.id.tv_error);
			final LinearLayout loading = (LinearLayout) view
					.findViewById(R.id.rl_loading);
			// Error case: a tap asks the activity to reload comments and swaps the message for the
			// loading view until the adapter is notified again.
			if (emptyViewType == EMPTY_VIEW_TYPE_ERROR) {
				tvError.setVisibility(View.VISIBLE);
				tvError.setText(R.string.http_no_net_tip);
				tvError.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						act.getCommentListsFromNet();
						tvError.setVisibility(View.GONE);
						loading.setVisibility(View.VISIBLE);
					}
				});
			} else if (emptyViewType == EMPTY_VIEW_TYPE_EMPTY){
				// Empty case: a tap opens the compose page only in NewsDetailActivity, and a
				// VideoCommentActivity host is told through onCommentEmpty each time this
				// placeholder is bound.
				tvError.setText("暂无评论，点击抢占沙发");
				tvError.setVisibility(View.VISIBLE);
				tvError.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (act instanceof NewsDetailActivity) {
							((NewsDetailActivity)act).toCommentPage();
						}
					}
				});

				if (act instanceof VideoCommentActivity) {
					((VideoCommentActivity)act).onCommentEmpty();
				}

			} else if (emptyViewType == EMPTY_VIEW_TYPE_LOADING) {
				tvError.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			} else {
				tvError.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		final ViewHolder holder;
		// Only a recycled view that is a LinearLayout is reused with its tagged holder; any other
		// view is replaced by a freshly inflated item.
		if (convertView != null&&convertView instanceof LinearLayout) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(

					R.layout.activity_study_message_speak_item, null);

			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.message = (TextView) convertView
					.findViewById(R.id.message);
			convertView.setTag(holder);
		}


		final NewsCommentsInfo.ArrReview dto = (NewsCommentsInfo.ArrReview) getItem(position);
		GildeImageLoader.loadUserImage(act, holder.photo, dto.userIcon);

		holder.username.setText(dto.userNickname);
		holder.time
				.setText(DateUtil.getTime(Long.parseLong(dto.created)));
		holder.message.setText(StringUtil.toDBC(dto.content)
		);


		holder.photo.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
            }
        });

		// In NewsDetailActivity every row opens the popup, labelled by ownership. In
		// VideoCommentActivity only the user's own rows open it, and other rows go to
		// onCommentOther. Other hosts get no row listener here.
		if(act instanceof NewsDetailActivity) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured at bind time and read later by the popup's first
					// button.
					dynamic_posi_delete = position;

					if (!user.getId().equals(
							dto.userId)) {
						bt1.setText("回复");
					} else {
						bt1.setText("删除");
					}

					ll_popup.startAnimation(AnimationUtils
							.loadAnimation(
									act,
									R.anim.activity_translate_in));
					pop.showAtLocation(
							(View) act.getWindow()
									.getDecorView()
									.findViewById(
											android.R.id.content),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		}else if(act instanceof VideoCommentActivity) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dynamic_posi_delete = position;

					if (!user.getId().equals(
							dto.userId)) {
						((VideoCommentActivity)act).onCommentOther(dto.userId,dto.userNickname);
					} else {
						bt1.setText("删除");

							ll_popup.startAnimation(AnimationUtils
									.loadAnimation(
											act,
											R.anim.activity_translate_in));
							pop.showAtLocation(
									(View) act.getWindow()
											.getDecorView()
											.findViewById(
													android.R.id.content),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Removes the row at the last tapped position; the overridden notifyDataSetChanged then
	 * switches to the empty placeholder if that was the last comment.
	 */
	public void deleteSuccess() {
		lists.remove(dynamic_posi_delete);
		notifyDataSetChanged();
		act.onDeleteSuccess();
	}

	/**
	 * Asks for confirmation first, then shows a loading dialog and sends the delete request. The
	 * list only changes on success; on error a toast is shown and the rows stay. The request id is
	 * read from lists at dynamic_posi_delete when the parameters are built.
	 */
	private void delete() {
		AppUtils.showNoTitleDialog(act, "您确定要删除这条评论吗?",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonDialog dialog = (CommonDialog) v.getTag();
						dialog.dismiss();
						act.showDialog();
						GetBaseInfoTask task = new GetBaseInfoTask(
								new BaseHttpAsyncTask.HttpCallBack<BaseInfo>() {

									@Override
									public void onSuccess(BaseInfo dto) {
										act.closeDialog();
										deleteSuccess();
									}

									@Override
									public void onError(String errorCode,
											String errorMsg) {
										act.closeDialog();
										act.showToast("删除失败");
									}

									@Override
									public String getProtocol() {
										return "?s=Art/review_del";
									}

									@Override
									public LinkedHashMap<String, String> getParams(
											LinkedHashMap<String, String> params) {
										params.put(
												"id",
												String.valueOf(lists
														.get(dynamic_posi_delete).id));
										params.put("module",isQA?"1":"0");
										return params;
									}
								});
						task.execute();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonDialog dialog = (CommonDialog) v.getTag();
						dialog.dismiss();

					}
				});

	}

	/**
	 * Re-derives dataIsNull and calls the superclass notify directly, so the override cannot reset
	 * the type. For example, setting LOADING on an empty list shows the spinner, whereas the
	 * overridden notify would force EMPTY.
	 */
	public void setEmptyViewType(int viewType) {
		emptyViewType = viewType;
		dataIsNull = lists == null || lists.size() == 0;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		if (lists != null && lists.size() > 0) {
			dataIsNull = false;
		} else {
			emptyViewType = EMPTY_VIEW_TYPE_EMPTY;
			dataIsNull = true;
		}
		super.notifyDataSetChanged();
	}

	/**
	 * The list is kept by reference; a null or empty list puts the adapter into the empty
	 * placeholder.
	 */
	public void setData(List<NewsCommentsInfo.ArrReview> mArrReview) {
		this.lists = mArrReview;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the user whose id is compared with comment authors on later row and popup clicks.
	 */
	public void updateUserInfo(UserInfo user) {
		this.user = user;
	}
}
