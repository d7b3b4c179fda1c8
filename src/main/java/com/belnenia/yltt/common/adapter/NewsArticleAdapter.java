/*
 * Feeds a list of ArticleInfo items to a list widget and draws each as one of four row layouts.
 * getItemViewType sorts an item into a type, and getView first inflates or reuses a row for that
 * type, caching its child views in a holder stored as the row's tag, then binds text, images,
 * badges and click handlers. The text shown depends on whether the host activity is
 * NewsRssDetailActivity and, for video rows, on the isCollect flag fixed at construction. Row taps
 * and long presses go to the callbacks registered through the setters, which are read only when
 * the event fires.
 */
package com.belnenia.yltt.common.adapter;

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
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.NewsRssDetailActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;

public class NewsArticleAdapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in, only cast, not copied; getCount and getItem read it
	 * directly, so changes the caller makes show up on the next redraw.
	 */
	private ArrayList<ArticleInfo> dtos;
	private BaseActivity context;
	/**
	 * Color 0 is fully transparent; used as the image grid's selector so pressed cells show no
	 * highlight.
	 */
	private ColorDrawable colorDrawable;
	LinearLayout.LayoutParams lp;
	/**
	 * Width of one of three thumbnails across the screen after 45dp of margins.
	 */
	private int viewwidth1;
	public LongClick longClick;
	public ItemClick itemClick;
	private ArticleDraftAdapter.OnClickListener onLongClickListener;
	/**
	 * When true, video rows use the compact image layout instead of the full video card.
	 */
	private boolean isCollect;

	public NewsArticleAdapter(BaseActivity context, Object dtos) {
		this.dtos = (ArrayList<ArticleInfo>) dtos;
		this.context = context;
		colorDrawable = new ColorDrawable(0);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide screen at density 3 makes 45dp = 135 px, so (1080 - 135) / 3 =
		// 315; the height is 315 / 13 = 24 (integer division) times 8 = 192.
		viewwidth1 = (wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(context, 45)) / 3;
		lp = new LinearLayout.LayoutParams(viewwidth1, viewwidth1 / 13 * 8);
	}
	/**
	 * Same as the other constructor but also sets isCollect; the two-argument form leaves it
	 * false.
	 */
	public NewsArticleAdapter(BaseActivity context, Object dtos,boolean isCollect) {
		this.dtos = (ArrayList<ArticleInfo>) dtos;
		this.context = context;
		colorDrawable = new ColorDrawable(0);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		viewwidth1 = (wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(context, 45)) / 3;
		lp = new LinearLayout.LayoutParams(viewwidth1, viewwidth1 / 13 * 8);
		this.isCollect = isCollect;
	}
	/**
	 * Must match the four values 0 to 3 that getItemViewType returns, or recycling breaks.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Checks run in order, so the first match wins: a "video" item with a non-null image array
		// is 3; topic or pinned items are 2; one or two images give 0; anything else is 1.
		// Examples: three images and no flags give 1, one image gives 0, and a video with a null
		// array falls through to the later checks.
		if(getItem(position) != null &&getItem(position).getArrImg() != null &&  "video".equals(getItem(position).getType())) {
			return 3;
		}else if(getItem(position) != null && getItem(position).getIs_topic() != null && getItem(position).getIs_topic().equals("1") || (getItem(position).getIs_top() != null && getItem(position).getIs_top().equals("1"))) {
			return 2;
		}else if(getItem(position) != null && getItem(position).getArrImg() != null && (getItem(position).getArrImg().length == 1 ||getItem(position).getArrImg().length == 2 ? true:false)) {
			return 0;
		}else {
			return 1;
		}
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
		return position;
	}

	@Override
	public View getView(final int  position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// First phase: get a holder. The list widget only hands back a convertView of the same
		// view type, so the tag cast matches the layout inflated below.
		if(getItemViewType(position) == 1){
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.incold_tool_study_article, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imagegrid = (FixedGridView) convertView.findViewById(R.id.imagegrid);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				// The time label is hidden outside the RSS detail screen; the binding phase shows
				// it there.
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
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topic, null);
				holder1.title = (TextView) convertView.findViewById(R.id.title);
				holder1.image = (ImageView) convertView.findViewById(R.id.iv_big_img);
				holder1.address = (TextView) convertView.findViewById(R.id.address);
				holder1.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder1.top = (ImageView) convertView.findViewById(R.id.iv_at_top);
				holder1.topic = (ImageView) convertView.findViewById(R.id.iv_topic);
				if(!(context instanceof NewsRssDetailActivity)){
					holder1.time.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
		}else if(getItemViewType(position) == 3){ //视频
			if(convertView == null ){
				holder2 = new ViewHolder2();
				// The collect layout reuses generic ids: playCount maps onto tv_time and author
				// onto address, while headImg, reviewCount, share and reviewLayout stay null and
				// playIcon is set only here. The binding phase null-checks these fields for that
				// reason.
				if(!isCollect) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
					holder2.videoImg = (ImageView) convertView.findViewById(R.id.iv_video_img);
					holder2.videoTitle = (TextView) convertView.findViewById(R.id.tv_title);
					holder2.headImg = (ImageView) convertView.findViewById(R.id.iv_head_img);
					holder2.author = (TextView) convertView.findViewById(R.id.tv_name);
					holder2.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
					holder2.reviewCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
					holder2.share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
					holder2.reviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
				}else {
					convertView = LayoutInflater.from(context).inflate(R.layout.incold_tool_study_article_onimage, null);
					holder2.videoImg = (ImageView) convertView.findViewById(R.id.image);
					holder2.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
					holder2.videoTitle =  (TextView) convertView.findViewById(R.id.title);
					holder2.playCount = (TextView) convertView.findViewById(R.id.tv_time);
					holder2.author = (TextView) convertView.findViewById(R.id.address);
				}
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}else{
			// Type 0 uses the same holder class as type 2 but a different layout; they stay
			// separate view types so these layouts are never swapped on recycling.
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(R.layout.incold_tool_study_article_onimage, null);
				holder1.title = (TextView) convertView.findViewById(R.id.title);
				holder1.image = (ImageView) convertView.findViewById(R.id.image);
				holder1.address = (TextView) convertView.findViewById(R.id.address);
				holder1.time = (TextView) convertView.findViewById(R.id.tv_time);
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
		if(getItemViewType(position) == 1){
			holder.title.setText(info.getSubject());
			if(context instanceof NewsRssDetailActivity){
				// The view count falls back to "0" when it is null, empty or the literal text
				// "null", so a value of "null" shows as "0阅读  ".
				holder.address.setText((info.getViewCount() != null && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  ");
				if(!TextUtils.isEmpty(info.getCreated())){
					// created is parsed as a long and formatted by DateUtil.getTime; a non-numeric
					// value throws NumberFormatException.
					holder.time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
					holder.time.setVisibility(View.VISIBLE);
				}else{
					holder.time.setText("");
				}
			}else{
				// Packs the source, view count and time into one label, using "来源" when the
				// subscription is empty; it calls equals on subscription and created, so both must
				// be non-null.
				holder.address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + (info.getViewCount() != null && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  " + (info.getCreated().equals("") ? "" : DateUtil.getTime(Long.parseLong(info.getCreated()))));
			}
			// Items with one or two images are type 0, so a non-empty array in this branch has
			// three or more images and the inner check always shows the grid.
			if (info.getArrImg() != null && info.getArrImg().length != 0) {
				if(info.getArrImg().length != 1){
					holder.imagegrid.setVisibility(View.VISIBLE);
					holder.imagegrid.setSelector(colorDrawable);
					// A new grid adapter is built on each bind. Disabling the grid and making it
					// non-clickable keeps its cells from reacting to taps.
					holder.imagegrid.setAdapter(new NewsGridImageAdapter(context, info.getArrImg()));
					holder.imagegrid.setEnabled(false);
					holder.imagegrid.setClickable(false);
				}
			} else {
				holder.imagegrid.setVisibility(View.GONE);
			}
			// Only "1" and "0" change the badges; null or any other value leaves whatever
			// visibility the recycled row had.
			if(info.getIs_topic() != null && info.getIs_topic().equals("1")){
				holder.topic.setVisibility(View.VISIBLE);
			}else if(info.getIs_topic() != null && info.getIs_topic().equals("0")){
				holder.topic.setVisibility(View.GONE);
			}
			if(info.getIs_top() != null && info.getIs_top().equals("1")){
				holder.top.setVisibility(View.VISIBLE);
			}else if(info.getIs_top() != null &&info.getIs_top().equals("0")){
				holder.top.setVisibility(View.GONE);
			}
		}else if(getItemViewType(position) == 3){ //视频
			// The image array is non-null here because type 3 requires it; an empty array passes
			// "" as the image.
			GildeImageLoader.loadVideoImage(context,holder2.videoImg,info.getArrImg().length > 0 ? info.getArrImg()[0] : "");
			if(holder2.videoImg != null){
				if(isCollect){
					holder2.videoImg.setBackgroundColor(Color.BLACK);
				}
				// The whole ArticleInfo goes into the intent as an extra, so it must be
				// Serializable or Parcelable.
				holder2.videoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, VideoDetailActivity.class);
						it.putExtra("article_id",info.getId());
						it.putExtra("ArticleInfo",info );
						context.startActivity(it);

					}
				});
			}
			holder2.videoTitle.setText(TextUtils.isEmpty(info.getSubject()) ? "来源" : info.getSubject());
			// The full card has separate author and play-count labels; the collect layout joins
			// them into one label.
			if(!isCollect){
				holder2.author.setText(info.getSubscription());
				holder2.playCount.setText(info.getViewCount()+"次播放");
			}else {
				holder2.author.setText(info.getSubscription()+" "+info.getViewCount()+"次播放");
			}
			// reviewCount, reviewLayout and share exist only in the full video card, so they are
			// null for collect rows.
			if(holder2.reviewCount != null){
				holder2.reviewCount.setText(info.getReviewCount());
			}
			if(holder2.reviewLayout != null){
				holder2.reviewLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it =  new Intent(context.getApplicationContext(), VideoCommentActivity.class);
						it.putExtra("article_id",info.getId());
						context.startActivity(it);
					}
				});
			}
			if(holder2.share != null ){
				holder2.share.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares the item's share fields and id; the last argument is passed as
						// the fixed string "1".
						ShareUtil.shareStudyUrl(context, info.getShareUrl(), info.getShareSubject(), info.getShareSubject(),info.getShareIcon() ,info.getId() , "1");

					}
				});
			}
			// playIcon exists only in the collect layout, where it is always shown.
			if(holder2.playIcon != null ){
				holder2.playIcon.setVisibility(View.VISIBLE);
			}
		}else{
			// Types 0 and 2 share this binding because both use ViewHolder1.
			holder1.title.setText(info.getSubject());
			if(context instanceof NewsRssDetailActivity){
				holder1.address.setText((info.getViewCount() != null && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  ");
				holder1.time.setText(TextUtils.isEmpty(info.getCreated()) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated())));
				holder1.time.setVisibility(View.VISIBLE);
			}else{
				holder1.address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + (info.getViewCount() != null && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  " + (info.getCreated().equals("") ? "" : DateUtil.getTime(Long.parseLong(info.getCreated()))));
			}
			// The image view's tag holds the last URL loaded into it, so a load starts only when
			// the array is non-empty and the first URL differs. Example: tag "a.jpg" with first
			// image "a.jpg" skips the load; "b.jpg" loads it and updates the tag.
			if(info.getArrImg() != null && info.getArrImg().length > 0 ? (holder1.image.getTag() == null ? true : (holder1.image.getTag() != null ? !holder1.image.getTag().equals(info.getArrImg()[0]) : false)) : false){
				GildeImageLoader.loadStudyBigImage(context,holder1.image,info.getArrImg()[0]);
				holder1.image.setTag(info.getArrImg()[0]);
			}
			// A missing or empty image array hides the image. Otherwise the image is shown again, in
			// case a recycled view had hidden it.
			if(info.getArrImg() == null || info.getArrImg().length <= 0){
				holder1.image.setVisibility(View.GONE);
			}else{
				holder1.image.setVisibility(View.VISIBLE);
			}
			if(info.getIs_topic() != null && info.getIs_topic().equals("1")){
				holder1.topic.setVisibility(View.VISIBLE);
			}else if(info.getIs_topic() != null && info.getIs_topic().equals("0")){
				holder1.topic.setVisibility(View.GONE);
			}
			if(info.getIs_top() != null && info.getIs_top().equals("1")){
				holder1.top.setVisibility(View.VISIBLE);
			}else if(info.getIs_top() != null &&info.getIs_top().equals("0")){
				holder1.top.setVisibility(View.GONE);
			}
		}
		
		// position and info are captured when the row is bound, so a recycled row always reports
		// its current item.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press only when a callback is set; otherwise
				// false lets normal click handling go on.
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
					// "1".equals avoids a null check: a null is_topic counts as not a topic.
					itemClick.setOnItemClickListener(v,position,"1".equals(info.getIs_topic()));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Callback for long presses, despite its setter-like name; it receives the adapter position.
	 */
	public interface LongClick {
		public void setOnItemLongClickListener(int position);
	}
	
	public void setOnItemLongClickListener(LongClick longClick) {
		this.longClick = longClick;
	}
	
	/**
	 * Callback for row taps with the tapped view, position and whether the item is a topic.
	 */
	public interface ItemClick {
		public void setOnItemClickListener(View view,int position,boolean isTopic);
	}
	
	public void setOnItemClickListener(ItemClick itemclik){
		this.itemClick = itemclik;
	}
	
	public void setOnLongClickListener(ArticleDraftAdapter.OnClickListener onLongClick){
		this.onLongClickListener = onLongClick;
	}

	/**
	 * Cached child views for type 1 rows, where the image grid replaces a single image.
	 */
	class ViewHolder {         
		public TextView title;
		public TextView address;
		public TextView time;
		public FixedGridView imagegrid;
		public ImageView top;
		public ImageView topic;
	}
	
	/**
	 * Cached views shared by type 0 and type 2 rows, each with one image.
	 */
	class ViewHolder1 {         
		public TextView title;
		public ImageView image;
		public TextView address;
		public TextView time;
		public ImageView top;
		public ImageView topic;
	}
	
	/**
	 * Cached views for video rows; which fields are filled depends on isCollect, and the rest stay
	 * null.
	 */
	class ViewHolder2{
		public ImageView videoImg;
		public TextView videoTitle;
		public ImageView headImg;
		public TextView author;
		public TextView playCount;
		public TextView reviewCount;
		public RelativeLayout share;
		public LinearLayout reviewLayout;
		public ImageView playIcon;
	}
}
