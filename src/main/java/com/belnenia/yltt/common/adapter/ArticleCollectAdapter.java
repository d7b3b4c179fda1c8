/*
 * Shows a RecyclerView list of saved articles, choosing one of four row layouts for each item.
 * getItemViewType sorts each ArrNewsData by its type, its topic and top flags and its image count,
 * and onCreateViewHolder maps that number to a holder class. onBindViewHolder computes the type
 * again to cast the holder and bind it, so the two switches must stay in step. When the hosting
 * Activity is a NewsRssDetailActivity, each article holder lays out the view count and date
 * differently and shows the date in a separate time view. A row tap starts VideoDetailActivity for
 * a result, and a long press goes to the listener set through setOnLongClickListener.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.NewsRssDetailActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.entity.ArticleCollectMode;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;

/**
 * 文章收藏项
 */
public class ArticleCollectAdapter extends RecyclerView.Adapter {

    /**
     * Hosting activity, used to start activities and load images. The three article holders also
     * check it with instanceof NewsRssDetailActivity to decide how the date and view count are
     * laid out.
     */
    private final Activity mContext;
    private ArticleInfo mArticleInfo;
    /**
     * The caller's list, held by reference and not copied, so any change to it needs a notify call
     * on this adapter before the RecyclerView shows it.
     */
    private final ArrayList<ArticleCollectMode.ArrNewsData> arrNews;
    /**
     * Called with the row position on a long press. When it is null, long presses are still
     * consumed but do nothing.
     */
    private ArticleDraftAdapter.OnClickListener onLongClickListener;

    public ArticleCollectAdapter(Activity context, ArrayList<ArticleCollectMode.ArrNewsData> arrNews) {
        this.mContext = context;
        this.arrNews = arrNews;
    }


    @Override
    public int getItemCount() {
        return arrNews.size();
    }

    /**
     * Returns 3 for a "video" item with a non-null image array, else 2 when is_topic or is_top is
     * "1", else 0 for exactly one or two images, else 1 (no array, an empty one, or three or more
     * images). The order of the tests matters: a video with is_top "1" is still 3, and a topic
     * with two images is 2, not 0. Example: type "news", is_top "0" and two images gives 0; the
     * same item with three images gives 1.
     */
    @Override
    public int getItemViewType(int position) {

        ArticleCollectMode.ArrNewsData info = arrNews.get(position);
        if (info != null && info.getArrImg() != null && "video".equals(info.getType())) {
            return 3;

        } else if ((info != null && info.getIs_topic() != null && info.getIs_topic().equals("1"))
                || (info.getIs_top() != null && info.getIs_top().equals("1"))) {
            return 2;
        } else {
            if (info != null && info.getArrImg() != null && (info.getArrImg().length == 1 || info.getArrImg().length == 2)) {
                return 0;
            } else {
                return 1;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        int layoutId;
        View mView;
        switch (type) {
            case 1:
                layoutId = R.layout.incold_tool_study_article;
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
                holder = new Holder1(mView);
                break;
            case 2:
                layoutId = R.layout.item_news_topic;
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
                holder = new Holder2(mView);
                break;
            case 3:
                layoutId = R.layout.item_video_list;
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
                holder = new Holder3(mView);
                break;
            default:
                layoutId = R.layout.incold_tool_study_article_onimage;
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
                holder = new Holder0(mView);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ArticleCollectMode.ArrNewsData info = arrNews.get(position);
        // RecyclerView passes a holder that was created for this same view type, so the casts
        // below match the holders built in onCreateViewHolder.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                ((Holder1) viewHolder).bindView(info);
                break;
            case 2:
                ((Holder2) viewHolder).bindView(info);
                break;
            case 3:
                ((Holder3) viewHolder).bindView(info);
                break;
            default:
                ((Holder0) viewHolder).bindView(info);
                break;
        }

        // A new listener is set on each bind, because the captured info belongs to this binding.
        // The extras carry the article id, an isTopic boolean that is true only when is_topic is
        // "1", and mArticleInfo. The result returns to the activity under request code 17.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(mContext, VideoDetailActivity.class);
                it.putExtra("article_id", info.getId());
                it.putExtra("isTopic", "1".equals(info.getIs_topic()));
                it.putExtra("ArticleInfo", mArticleInfo);
                mContext.startActivityForResult(it, 17);

            }
        });
        // Returning true consumes the press in every case, so the tap handler above does not run
        // as well. The position passed on is the one captured at this bind.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (onLongClickListener != null) {
                    onLongClickListener.onClickListener(position);
                }

                return true;
            }
        });

    }

    /**
     * Text row with an optional image grid, used for type 1 items. By getItemViewType's rules
     * these carry no image array, an empty one, or at least three images.
     */
    public class Holder1 extends RecyclerView.ViewHolder {
        private final TextView title;
        private final FixedGridView imagegrid;
        private final TextView address;
        private final TextView time;
        private final ImageView top;
        private final ImageView topic;

        public Holder1(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title);
            imagegrid = (FixedGridView) convertView.findViewById(R.id.imagegrid);
            address = (TextView) convertView.findViewById(R.id.address);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            // Outside NewsRssDetailActivity the date is part of the address line, so the separate
            // time view is made INVISIBLE, which keeps its space in the layout instead of
            // collapsing it.
            if (!(mContext instanceof NewsRssDetailActivity)) {
                time.setVisibility(View.INVISIBLE);
            }
            top = (ImageView) convertView.findViewById(R.id.iv_at_top);
            topic = (ImageView) convertView.findViewById(R.id.iv_topic);
        }

        public void bindView(ArticleCollectMode.ArrNewsData info) {
            title.setText(info.getSubject());
            if (!(mContext instanceof NewsRssDetailActivity)) {
                // Gives, for example, "来源  0阅读  " for an empty subscription, a "null" view count
                // and an empty created. Subscription and created must be non-null, and a non-empty
                // created must parse as a long.
                address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + ((info.getViewCount() != null) && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  " + ((info.getCreated().equals("")) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated()))));
            } else {

                // In NewsRssDetailActivity the address shows only the view count, with the same
                // "0" fallback. The date goes to the time view, which is set and shown only when
                // created is non-empty.
                address.setText(((info.getViewCount() != null) && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  ");
                if (!TextUtils.isEmpty(info.getCreated())) {
                    time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
                    time.setVisibility(View.VISIBLE);
                }
            }
            // A null or empty array hides the grid. Any length other than one fills the grid with
            // a NewsGridImageAdapter over all the image URLs. getItemViewType never sends a single
            // image to this holder, so that case leaves the grid as it was.
            if (info.getArrImg() == null || info.getArrImg().length == 0) {
                imagegrid.setVisibility(View.GONE);
            } else if (info.getArrImg().length != 1) {
                imagegrid.setVisibility(View.VISIBLE);
                imagegrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                NewsGridImageAdapter adapter = new NewsGridImageAdapter(mContext, info.getArrImg());
                imagegrid.setAdapter(adapter);
                imagegrid.setEnabled(false);// 这一句，使得点击图片item的时候可以跳转到相应的页面
                imagegrid.setClickable(false);
            }
            // Only "1" shows the topic badge and only "0" hides it. Null or any other value leaves
            // whatever visibility the recycled view last had. The top badge below follows the same
            // rule.
            if (info.getIs_topic() != null && info.getIs_topic().equals("1")) {
                topic.setVisibility(View.VISIBLE);
            } else if (info.getIs_topic() != null && info.getIs_topic().equals("0")) {
                topic.setVisibility(View.GONE);
            }
            if (info.getIs_top() != null && info.getIs_top().equals("1")) {
                top.setVisibility(View.VISIBLE);
            } else if (info.getIs_top() != null && info.getIs_top().equals("0")) {
                top.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Row with one large image, used for type 0 items, which carry one or two images. Only the
     * first image is shown.
     */
    public class Holder0 extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView image;
        private final TextView address;
        private final TextView time;
        private final ImageView top;
        private final ImageView topic;

        public Holder0(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title);
            image = (ImageView) convertView.findViewById(R.id.image);
            address = (TextView) convertView.findViewById(R.id.address);

            time = (TextView) convertView.findViewById(R.id.tv_time);
            if (!(mContext instanceof NewsRssDetailActivity)) {
                time.setVisibility(View.INVISIBLE);
            }
            top = (ImageView) convertView.findViewById(R.id.iv_at_top);

            topic = (ImageView) convertView.findViewById(R.id.iv_topic);
        }

        public void bindView(ArticleCollectMode.ArrNewsData info) {
            title.setText(info.getSubject());
            if (!(mContext instanceof NewsRssDetailActivity)) {
                address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + ((info.getViewCount() != null) && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  " + ((info.getCreated().equals("")) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated()))));
            } else {

                // The raw view count is used here without the "0" fallback. A non-empty created
                // must be a parseable long.
                address.setText(info.getViewCount() + "阅读  ");
                time.setText(TextUtils.isEmpty(info.getCreated()) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated())));
                time.setVisibility(View.VISIBLE);
            }
            // The view's tag holds the URL last loaded into it, so a rebind with the same first
            // URL, for example after scrolling back, skips the reload. A recycled view that holds
            // another URL gets the new image and tag. Here the image array must be non-null.
            if (info.getArrImg().length > 0 && (image.getTag() == null
                    || (image.getTag() != null && !image.getTag().equals(info.getArrImg()[0])))) {
                GildeImageLoader.loadStudyBigImage(mContext, image, info.getArrImg()[0]);
                image.setTag(info.getArrImg()[0]);
            }

            if (info.getArrImg().length <= 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
            if (info.getIs_topic() != null && info.getIs_topic().equals("1")) {
                topic.setVisibility(View.VISIBLE);
            } else if (info.getIs_topic() != null && info.getIs_topic().equals("0")) {
                topic.setVisibility(View.GONE);
            }
            if (info.getIs_top() != null && info.getIs_top().equals("1")) {
                top.setVisibility(View.VISIBLE);
            } else if (info.getIs_top() != null && info.getIs_top().equals("0")) {
                top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for topic or pinned items (is_topic or is_top "1"), which shows the first image, if
     * there is one, in the big image view.
     */
    public class Holder2 extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView image;
        private final TextView address;
        private final TextView time;
        private final ImageView top;

        private final ImageView topic;

        public Holder2(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title);
            image = (ImageView) convertView.findViewById(R.id.iv_big_img);
            address = (TextView) convertView.findViewById(R.id.address);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            top = (ImageView) convertView.findViewById(R.id.iv_at_top);
            topic = (ImageView) convertView.findViewById(R.id.iv_topic);
            if (!(mContext instanceof NewsRssDetailActivity)) {
                time.setVisibility(View.INVISIBLE);
            }
        }

        public void bindView(ArticleCollectMode.ArrNewsData info) {
            title.setText(info.getSubject());
            if (!(mContext instanceof NewsRssDetailActivity)) {
                address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + ((info.getViewCount() != null) && !info.getViewCount().equals("") && !info.getViewCount().equals("null") ? info.getViewCount() : "0") + "阅读  " + ((info.getCreated().equals("")) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated()))));
            } else {

                address.setText(info.getViewCount() + "阅读  ");
                time.setText(TextUtils.isEmpty(info.getCreated()) ? "" : DateUtil.getTime(Long.parseLong(info.getCreated())));
                time.setVisibility(View.VISIBLE);
            }
            // Same tag check as in Holder0, plus a null guard, because getItemViewType does not
            // check the image array before choosing type 2.
            if (info.getArrImg() != null && info.getArrImg().length > 0 && (image.getTag() == null
                    || (image.getTag() != null && !image.getTag().equals(info.getArrImg()[0])))) {
                GildeImageLoader.loadStudyBigImage(mContext, image, info.getArrImg()[0]);
                image.setTag(info.getArrImg()[0]);
            }

            if (info.getArrImg() == null || info.getArrImg().length <= 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
            if (info.getIs_topic() != null && info.getIs_topic().equals("1")) {
                topic.setVisibility(View.VISIBLE);
            } else if (info.getIs_topic() != null && info.getIs_topic().equals("0")) {
                topic.setVisibility(View.GONE);
            }
            if (info.getIs_top() != null && info.getIs_top().equals("1")) {
                top.setVisibility(View.VISIBLE);
            } else if (info.getIs_top() != null && info.getIs_top().equals("0")) {
                top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Video row for "video" items that have a non-null image array. Besides the row-level tap, it
     * wires its own taps on the cover, the comment area and the share area.
     */
    public class Holder3 extends RecyclerView.ViewHolder {
        private final RelativeLayout share;
        private final TextView videoTitle;
        private final TextView author;
        private final TextView reviewCount;
        private final ImageView headImg;
        private final TextView playCount;
        private final ImageView videoImg;
        private final LinearLayout reviewLayout;

        public Holder3(View convertView) {
            super(convertView);
            videoImg = (ImageView) convertView.findViewById(R.id.iv_video_img);
            videoTitle = (TextView) convertView.findViewById(R.id.tv_title);
            headImg = (ImageView) convertView.findViewById(R.id.iv_head_img);
            author = (TextView) convertView.findViewById(R.id.tv_name);
            playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
            reviewCount = (TextView) convertView.findViewById(R.id.tv_comment_count);

            share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
            reviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
        }

        public void bindView(final ArticleCollectMode.ArrNewsData info) {

            // Only the first image URL is used as the cover.
            GildeImageLoader.loadVideoImage(mContext, videoImg, (info.getArrImg().length > 0) ? info.getArrImg()[0] : "");
            if (videoImg != null) {
                // The cover has its own listener. A tap on it starts VideoDetailActivity without a
                // request code and passes the row as "ArticleInfo", instead of going through the
                // row handler with code 17.
                videoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, VideoDetailActivity.class);
                        it.putExtra("article_id", info.getId());
                        it.putExtra("ArticleInfo", info);
                        mContext.startActivity(it);
                    }
                });
            }
            // An empty subject shows "来源" as the title. Author and play count use the raw fields
            // with no fallback, so a null view count reads "null次播放".
            videoTitle.setText(TextUtils.isEmpty(info.getSubject()) ? "来源" : info.getSubject());
            author.setText(info.getSubscription());
            playCount.setText(info.getViewCount() + "次播放");
            // The null checks let this holder bind a layout that lacks the comment count, the
            // comment area or the share area.
            if (reviewCount != null) {
                reviewCount.setText(info.getReviewCount());
            }
            if (reviewLayout != null) {
                reviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext.getApplicationContext(), VideoCommentActivity.class);
                        it.putExtra("article_id", info.getId());
                        mContext.startActivity(it);
                    }
                });
            }
            if (share != null) {
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareStudyUrl(mContext, info.getShareUrl(), info.getShareSubject(), info.getShareSubject(), info.getShareIcon(), info.getId(), "1");
                    }
                });
            }

        }
    }

    /**
     * Stores the callback that the long-press handler in onBindViewHolder calls with the row
     * position. Rows that are already bound also use the new callback, because the handler reads
     * the field at press time.
     */
    public void setOnLongClickListener(ArticleDraftAdapter.OnClickListener onClickListener) {
        this.onLongClickListener = onClickListener;
    }
}
