/*
 * Adapts a list of ArticleInfo items into list rows of four kinds: video rows, topic or pinned
 * rows, rows with one large image, and rows with an image grid or no image. getItemViewType picks
 * the kind from the item's type, topic and top flags and image count, and getView inflates or
 * reuses the matching layout and holder before filling it. Row taps and long presses are passed to
 * the ItemClick and LongClick callbacks by position. Video rows also start activities for details
 * and comments and open sharing directly.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.NewsRssDetailActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;

public class NewsArticleAdapter1 extends BaseAdapter {
	/**
	 * Backing list read by getCount and getItem; the constructor casts the argument, so this is
	 * the caller's own list.
	 */
	private ArrayList<ArticleInfo> dtos;
	/**
	 * Fully transparent drawable used as the grid selector, so pressed grid cells show no
	 * highlight.
	 */
	private ColorDrawable colorDrawable;
	public LongClick longClick;
	public ItemClick itemClick ;
	/**
	 * One third of the screen width left after 45dp of spacing; for example 1080px at density 3
	 * gives (1080 - 135) / 3 = 315.
	 */
	private int viewwidth1 ;
	/**
	 * Layout params sized viewwidth1 by viewwidth1/13*8; integer division makes 315 become 24 * 8
	 * = 192 high.
	 */
	LinearLayout.LayoutParams lp ;
	private Activity context;
    /**
     * Chooses the compact image-overlay layout for video rows instead of the full video card; it
     * is read in getView only.
     */
    private boolean isCollect;
	/**
	 * Holder for grid rows (type 1), cached as the row's tag.
	 */
	class ViewHolder{
		public TextView  title;
		public FixedGridView imagegrid;
		public TextView address;
		public TextView time;
		public ImageView top, topic;
	}

	/**
	 * Holder for video rows (type 3); which fields are filled depends on isCollect, so the bind
	 * code null-checks the ones only one layout has.
	 */
	class ViewHolder2{
		public ImageView videoImg;
		public ImageView headImg;
		public TextView videoTitle;
		public TextView author;
		public TextView playCount;
		public TextView reviewCount;
		public RelativeLayout share;
		public LinearLayout reviewLayout;
        public ImageView playIcon;
	}
	/**
	 * Holder shared by single-image rows (type 0) and topic or pinned rows (type 2).
	 */
	class ViewHolder1{
		public TextView  title;
		public ImageView image;
		public TextView address;
		public TextView time;
		public ImageView top, topic;

	}
	/**
	 * The cast of dtos is unchecked; an object that is not an ArrayList throws ClassCastException
	 * here.
	 */
	public NewsArticleAdapter1(Activity context,Object dtos) {
		super();
		this.dtos = (ArrayList<ArticleInfo>) dtos;
		this.context = context;
		colorDrawable = new ColorDrawable(0);   
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   
		int width = wm.getDefaultDisplay().getWidth();
		this.viewwidth1 = (width - DisplayUtil.dip2px(context, 45))/3  ;
		lp = new LinearLayout.LayoutParams(viewwidth1, viewwidth1/13*8);

	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0 to 3) so the list recycles views only
		// between rows of the same kind.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// The video check comes first, so a video item that is also a topic or pinned still gets
		// type 3; it needs a non-null image array.
		if (getItem(position)!=null&&getItem(position).getArrImg() != null && "video".equals(getItem(position).getType())) {
		    type = 3;
		} else if ((getItem(position) != null && getItem(position).getIs_topic() != null && getItem(position).getIs_topic().equals("1")
                || (getItem(position).getIs_top() != null && getItem(position).getIs_top().equals("1")))) {
			// Topic ("1") or pinned ("1") items take type 2 regardless of how many images they
			// have.
			type = 2;
		} else if (getItem(position)!=null&&getItem(position).getArrImg() != null && (getItem(position).getArrImg().length==1||getItem(position).getArrImg().length==2)) {
			// Exactly one or two images give the single big-image layout; only the first image is
			// shown.
			type = 0;
		} else {
			// Everything else lands here, including a null or empty image array and three or more
			// images.
			type = 1;
		}
		return type;
	}

	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public ArticleInfo getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, not an id taken from the article.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The list hands back only a convertView of the same view type, so each cast of getTag
		// matches the holder created in that branch.
		if(getItemViewType(position) == 1){
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.incold_tool_study_article, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imagegrid = (FixedGridView) convertView.findViewById(R.id.imagegrid);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.time=(TextView) convertView.findViewById(R.id.tv_time);
				// The time view is hidden for every host except NewsRssDetailActivity, where the
				// date moves out of the address line into this view.
				if(!(context instanceof NewsRssDetailActivity)){
					holder.time.setVisibility(View.INVISIBLE);
				}
				holder.top = (ImageView) convertView.findViewById(R.id.iv_at_top);
				holder.topic = (ImageView) convertView.findViewById(R.id.iv_topic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}else if(getItemViewType(position) == 2){
			if(convertView == null){
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_news_topic, null);
				holder1.title = (TextView) convertView.findViewById(R.id.title);
				holder1.image = (ImageView) convertView.findViewById(R.id.iv_big_img);
				holder1.address = (TextView) convertView.findViewById(R.id.address);
				holder1.time=(TextView) convertView.findViewById(R.id.tv_time);
				holder1.top = (ImageView) convertView.findViewById(R.id.iv_at_top);
				holder1.topic = (ImageView) convertView.findViewById(R.id.iv_topic);
				if(!(context instanceof NewsRssDetailActivity)){
					holder1.time.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(holder1);
			}else{
				holder1 = (ViewHolder1) convertView.getTag();
			}
		}else if(getItemViewType(position) == 3){
			if(convertView == null){
				holder2 = new ViewHolder2();
                // The two video layouts use different view ids; the compact one maps playCount to
                // tv_time and author to address, and has no share or comment views.
                if (!isCollect){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
                    holder2.videoImg = (ImageView) convertView.findViewById(R.id.iv_video_img);
                    holder2.videoTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder2.headImg = (ImageView) convertView.findViewById(R.id.iv_head_img);
                    holder2.author = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
                    holder2.reviewCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
                    holder2.share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
                    holder2.reviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                } else {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.incold_tool_study_article_onimage, null);
                    holder2.videoImg = (ImageView) convertView.findViewById(R.id.image);
                    holder2.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
                    holder2.videoTitle = (TextView) convertView.findViewById(R.id.title);
                    holder2.playCount = (TextView) convertView.findViewById(R.id.tv_time);
                    holder2.author = (TextView) convertView.findViewById(R.id.address);
                }
				convertView.setTag(holder2);

			}else{
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}else{

				// Type 0 rows: one image on the study-article layout.
				if (convertView == null) {
					holder1 = new ViewHolder1();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.incold_tool_study_article_onimage, null);
					holder1.title = (TextView) convertView.findViewById(R.id.title);
					holder1.image = (ImageView) convertView.findViewById(R.id.image);
					holder1.address = (TextView) convertView.findViewById(R.id.address);
					holder1.time=(TextView) convertView.findViewById(R.id.tv_time);
					if(!(context instanceof NewsRssDetailActivity)){
						holder1.time.setVisibility(View.INVISIBLE);
					}
					holder1.top = (ImageView) convertView.findViewById(R.id.iv_at_top);
					holder1.topic = (ImageView) convertView.findViewById(R.id.iv_topic);
					convertView.setTag(holder1);
				} else {
					holder1 = (ViewHolder1) convertView.getTag();
				}

		}


		final ArticleInfo info = getItem(position);

		// Binding repeats the type check, so each branch uses only the holder created for that
		// type above.
		if(getItemViewType(position) == 1){
			holder.title.setText(info.getSubject());
			if(!(context instanceof NewsRssDetailActivity)){
				// Builds "source  count阅读  date"; an empty subscription shows "来源", and a null,
				// empty or "null" view count shows "0", for example subscription "", count "null",
				// created "" gives "来源  0阅读  ".
				holder.address.setText(
						(info.getSubscription().equals("")?"来源":info.getSubscription()) +"  "+
								((info.getViewCount()==null||info.getViewCount().equals(""))||(info.getViewCount().equals("null"))?"0":info.getViewCount())+
								"阅读  " + (info.getCreated().equals("")?"":DateUtil.getTime(Long.parseLong(info.getCreated()))));
			}else{
				holder.address.setText(
						((info.getViewCount()==null||info.getViewCount().equals(""))||(info.getViewCount().equals("null"))?"0":info.getViewCount())+
								"阅读  ");
				// created must be a number string in a form DateUtil.getTime accepts; otherwise
				// Long.parseLong throws.
				if (!TextUtils.isEmpty(info.getCreated())) {
					holder.time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
					holder.time.setVisibility(View.VISIBLE);
				}
			}
			// With no images the grid is hidden; with exactly one image the grid is left as it
			// was.
			if(info.getArrImg() == null || info.getArrImg().length==0){
				holder.imagegrid.setVisibility(View.GONE);
			}else if(info.getArrImg().length!=1){
				holder.imagegrid.setVisibility(View.VISIBLE);
				holder.imagegrid.setSelector(colorDrawable);
				holder.imagegrid.setAdapter(new NewsGridImageAdapter(context, info.getArrImg()));
				// Disabled and non-clickable, so the grid does not act on taps itself.
				holder.imagegrid.setEnabled(false);
				holder.imagegrid.setClickable(false);
			}
			// Only "1" and "0" change the badge; any other value, or null, keeps whatever
			// visibility the recycled view had.
			if(info.getIs_topic()!=null && info.getIs_topic().equals("1")){
				holder.topic.setVisibility(View.VISIBLE);
			}else if(info.getIs_topic()!=null && info.getIs_topic().equals("0")){
				holder.topic.setVisibility(View.GONE);
			}
			if(info.getIs_top()!=null && info.getIs_top().equals("1")){
				holder.top.setVisibility(View.VISIBLE);
			}else if(info.getIs_top()!=null && info.getIs_top().equals("0")){
				holder.top.setVisibility(View.GONE);
			}
		}else if(getItemViewType(position) == 3){
			// Type 3 guarantees a non-null image array, but it may be empty, in which case "" is
			// passed.
			GildeImageLoader.loadVideoImage(context, holder2.videoImg, info.getArrImg().length > 0 ? info.getArrImg()[0] : "");
			if (holder2.videoImg!=null){
                if (isCollect){
                    holder2.videoImg.setBackgroundColor(Color.BLACK);
                }
                // Logs a statistics event, then opens the video detail screen with both the id and
                // the whole ArticleInfo.
                holder2.videoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StatisticsConfig.doEvent(context, StatisticsConfig.NEWS_ARTICLE);
                        Intent it = new Intent(context,
                                VideoDetailActivity.class);
                        it.putExtra("article_id", info.getId());
                        it.putExtra("ArticleInfo", info);
                        context.startActivity(it);
                    }
                });
            }
			// An empty subject shows "来源" instead.
			holder2.videoTitle.setText(TextUtils.isEmpty(info.getSubject()) ? "来源" : info.getSubject());
            if (!isCollect){
                holder2.author.setText(info.getSubscription());
                holder2.playCount.setText(info.getViewCount()+"次播放");
            } else {
                // The compact layout has one line, so author and play count are joined into it.
                holder2.author.setText(info.getSubscription()+" "+info.getViewCount()+"次播放");
            }

            // reviewCount, reviewLayout and share exist only in the full video layout and are null
            // in the compact one.
            if (holder2.reviewCount!=null){
                holder2.reviewCount.setText(info.getReviewCount());
            }

            if (holder2.reviewLayout!=null){
                holder2.reviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context.getApplicationContext(),
                                VideoCommentActivity.class);
                        it.putExtra("article_id", info.getId());
                        context.startActivity(it);
                    }
                });
            }
            if (holder2.share!=null){
                holder2.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareStudyUrl(context,
                                info.getShareUrl(),
                                info.getShareSubject(),
                                info.getShareSubject(),
                                info.getShareIcon(),
                                info.getId(),
                                "1");
                    }
                });
            }

            // The play icon exists only in the compact layout.
            if (holder2.playIcon!=null) {
                holder2.playIcon.setVisibility(View.VISIBLE);
            }

		}else{
			// Types 0 and 2 both bind here through ViewHolder1.
			holder1.title.setText(info.getSubject());
			if(!(context instanceof NewsRssDetailActivity)){
				holder1.address
						.setText((info.getSubscription().equals("")?"来源":info.getSubscription()) + "  "
								+((info.getViewCount()==null||info.getViewCount().equals(""))||(info.getViewCount().equals("null"))?"0":info.getViewCount())+"阅读  "
								+ (TextUtils.isEmpty(info.getCreated())?"":DateUtil.getTime(Long.parseLong(info.getCreated()))));
			}else{
				// Unlike the other branches, the view count is shown as it is here, with no "0"
				// fallback.
				holder1.address
						.setText(info.getViewCount()+"阅读  ");
				holder1.time.setText(TextUtils.isEmpty(info.getCreated())?"":DateUtil.getTime(Long.parseLong(info.getCreated())));
				holder1.time.setVisibility(View.VISIBLE);
			}

			// The image view's tag holds the URL last loaded into it, so a recycled view already
			// showing this URL is not loaded again.
			if (info.getArrImg() != null && info.getArrImg().length > 0
					&& (holder1.image.getTag() == null || (holder1.image
							.getTag() != null && !holder1.image.getTag()
							.equals(info.getArrImg()[0])))) {

				GildeImageLoader.loadStudyBigImage(context, holder1.image, info.getArrImg()[0]);
				holder1.image.setTag(info.getArrImg()[0]);
			}
			// Visibility is set on every bind, since a recycled view may have been hidden for an
			// item with no images.
			if(info.getArrImg() == null || info.getArrImg().length<=0){
				holder1.image.setVisibility(View.GONE);
			}else{
				holder1.image.setVisibility(View.VISIBLE);
			}
			if(info.getIs_topic()!=null && info.getIs_topic().equals("1")){
				holder1.topic.setVisibility(View.VISIBLE);
			}else if(info.getIs_topic()!=null && info.getIs_topic().equals("0")){
				holder1.topic.setVisibility(View.GONE);
			}
			if(info.getIs_top()!=null && info.getIs_top().equals("1")){
				holder1.top.setVisibility(View.VISIBLE);
			}else if(info.getIs_top()!=null && info.getIs_top().equals("0")){
				holder1.top.setVisibility(View.GONE);
			}
		}

		// Listeners are set again on each bind so they capture this row's position and item,
		// replacing those from the view's earlier use.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(longClick != null){
					longClick.setOnItemLongClickListener(position);
				}
				// Returning false leaves the long press unconsumed, so the click listener can
				// still run when the finger lifts.
				return false;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClick!=null){
					// isTopic is true only when is_topic is exactly "1".
					itemClick.setOnItemClickListener( v, position , "1".equals(info.getIs_topic()));                                     
				}
			}
		});
		return convertView;
	}
	/**
	 * Callback run with the row position on a long press.
	 */
	public interface LongClick {
		public void setOnItemLongClickListener(int position);
	}
	/**
	 * Callback run with the tapped view, the position, and whether the item is a topic.
	 */
	public interface ItemClick{
		public void setOnItemClickListener( View v , int position ,boolean isTopic );
	}
	/**
	 * Replaces any earlier long-press callback; null turns the callback off.
	 */
	public void setOnItemLongClickListener(LongClick longClick) {
		this.longClick = longClick;
	}
	/**
	 * Replaces any earlier click callback; null turns the callback off.
	 */
	public void setOnItemClickListener(ItemClick listener){
		this.itemClick = listener;
	}

}
