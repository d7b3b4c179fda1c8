/*
 * Shows one user's articles in an endless-scrolling list inside a QAUsercenterActivity, fetching
 * them page by page from the server for the userId passed in the fragment arguments. The first
 * request is made once, when the view is ready and visible; later pages are requested when the
 * list scrolls to its end. Each response is appended to the shared infos list, and the inner
 * adapter reads that same list, picking one of four row layouts per article. Tapping a row opens
 * the article detail screen, while video rows add their own tap targets for the cover, comments
 * and sharing.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.NewsRssDetailActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.adapter.NewsGridImageAdapter;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticalFragment1 extends BaseFragment {
    /**
     * Host activity, cast in onCreate; the item click uses it as the Intent context.
     */
    private QAUsercenterActivity act;
    /**
     * Next page to request, starting at 1; it only advances after a page that returned at least
     * one article.
     */
    private int page = 1;

    public MyAdapter adapter;// 文章列表
    /**
     * Backing list for the adapter, handed to it by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<ArticleInfo> infos = new ArrayList<>();
    private String userId;

    private XRecyclerView listView;
    private LoadingLayout loading_layout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The cast and the argument lookup require a QAUsercenterActivity host and a non-null
        // arguments Bundle; "userId" is sent with every request.
        act = (QAUsercenterActivity)getActivity();
        userId = getArguments().getString("userId");
    }

    private boolean mHasLoadedOnce;// 标记位,是否加载过数据
    @Override
    protected void lazyLoad() {
        // isPrepared and isVisible are inherited flags. isPrepared becomes true only in
        // onCreateView, so a call before the view exists does nothing, and mHasLoadedOnce keeps
        // the first request to a single one.
        if (!isPrepared||!isVisible||mHasLoadedOnce) {
            return;
        }
        httpArticle(page);
        mHasLoadedOnce = true;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setAdapterItemClick();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied.
        View view = inflater.inflate(R.layout.activity_dynamic_item1, null);
        listView = (XRecyclerView)view.findViewById(R.id.listView);
        loading_layout = (LoadingLayout)view.findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more triggers further
        // requests.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With nothing loaded yet, start again from page 1; otherwise continue from the
                // page counter.
                if(infos.size() == 0){
                    page = 1;
                }
                httpArticle(page);
            }
        });


        // Must be set before lazyLoad below, which returns early while isPrepared is false.
        isPrepared = true;
        // An empty list means nothing has been fetched, so try the first load; a recreated view
        // with data already held reuses the existing adapter instead of requesting again.
        if(infos.size()==0){
            lazyLoad();
        }else{
            if (adapter == null) {
                adapter = new MyAdapter(infos);
            }
            listView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * The parameter shadows the page field; it is only sent to the server, while onResultSuccess
     * reads and advances the field.
     */
    private void httpArticle(final int page){
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getUserArticle(RetrofitUtils.getPublicParams(), userId, page, new Callback<Data>() {
            @Override
            public void success(Data data, Response response) {
                String result = data.status;
                // Only status "1" reaches onResultSuccess. Any other status, and any network
                // failure, goes to onResultError.
                if("1".equals(result)){
                    onResultSuccess(data.arrArticleInfo);
                } else {
                    onResultError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onResultError();
            }
        });
    }
    /**
     * 异步请求结果获取成功
     */
    public void onResultSuccess(List<ArticleInfo> arrInfo){
        // Nothing held and nothing received: returns at once, before loadMoreComplete is called.
        if(infos.size() == 0  &&  (arrInfo == null || arrInfo.size() == 0)){

            return;
        }

        if (arrInfo != null && arrInfo.size() != 0){
            // Page 1 replaces any existing rows instead of appending to them.
            if (page == 1  &&  infos.size() != 0)
                infos.clear();
            if(page == 1){
                infos.clear();
            }
            infos.addAll(arrInfo);
            // For example, the first response of 10 articles leaves infos at 10 and page at 2, so
            // the next load-more asks for page 2.
            page ++;
            // The adapter is created and attached only when the first non-empty page arrives;
            // later pages just refresh it.
            if (adapter == null){
                adapter = new MyAdapter(infos);
                listView.setAdapter(adapter);

            }
            else{
                adapter.notifyDataSetChanged();
            }
        }
        // Ends the load-more state so the footer can trigger the next page.
        listView.loadMoreComplete();

        //如果请求不为空，并且请求回来集合数组的大小为0，则说明数据加载完成
        if (infos.size() != 0  &&  arrInfo != null && arrInfo.size() == 0) {
            listView.loadMoreEnd();
            if(page == 1){
                infos.clear();
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        setAdapterItemClick();
    }
    public void setAdapterItemClick() {

    }
    /**
     * 异步请求结果获取失败
     */
    public void onResultError(){
        // Refreshes any existing rows and ends the load-more state so the user can scroll to
        // retry; the list contents and page counter stay as they were.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        listView.loadMoreComplete();
    }



    // 资讯列表
    public static class Data {
        @SerializedName("errcode")
        public String errcode;

        @SerializedName("errmsg")
        public String errmsg;

        @SerializedName("status")
        public String status;

        @SerializedName("userName")
        public String userName;

        @SerializedName("arrArticleInfo")
        public List<ArticleInfo> arrArticleInfo;
    }


    /**
     * 研习社文章适配器
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Same list object as the fragment's infos, so appends there show here without a new
         * adapter.
         */
        private ArrayList<ArticleInfo> datas = null;

        public MyAdapter(ArrayList<ArticleInfo> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Checks run in priority order: video with a non-null image array is type 3, then
            // topic or pinned is type 2, then one or two images is type 0. A null image array is
            // type 1, and arrays of zero or three or more images keep the default 1, for example
            // three images on a normal article give the grid row.
            int viewType = 1;//1代表无图或多图 0代表一至两张图 2代表置顶或专题 3代表视频
            ArticleInfo bean = datas.get(position);
            if (bean != null && bean.getArrImg() != null && "video".equals(bean.getType())) {
                viewType = 3;
            } else if ((bean != null && bean.getIs_topic() != null && bean.getIs_topic().equals("1"))
                    || (bean.getIs_top() != null && bean.getIs_top().equals("1"))) {  // 置顶 或 专题
                viewType = 2;
            } else {
                if (bean != null && bean.getArrImg() != null) {
                    if (bean.getArrImg().length == 1 || bean.getArrImg().length == 2)
                        viewType = 0;
                } else {
                    viewType = 1;
                }
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            RecyclerView.ViewHolder holder;

            // Each view type maps to its own layout and holder class; the default branch reuses
            // the single-image row for any value not produced by getItemViewType.
            switch (viewType) {
                case 0:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.incold_tool_study_article_onimage, viewGroup, false);
                    holder = new Holder0(v);
                    break;
                case 1:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.incold_tool_study_article, viewGroup, false);
                    holder = new Holder1(v);
                    break;
                case 2:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_topic, viewGroup, false);
                    holder = new Holder2(v);
                    break;
                case 3:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_list, viewGroup, false);
                    holder = new Holder3(v);
                    break;
                default:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.incold_tool_study_article_onimage, viewGroup, false);
                    holder = new Holder0(v);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ArticleInfo info = datas.get(position);
            // Recomputing the type from the same data guarantees the cast below matches the holder
            // made in onCreateViewHolder.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    ((Holder0) viewHolder).bindView(info);
                    break;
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

            // A new listener is set on every bind so it captures the article now at this position,
            // not the one a recycled view showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsConfig.doEvent(getActivity(),StatisticsConfig.NEWS_ARTICLE);
                    Intent it = new Intent(act, VideoDetailActivity.class);
                    it.putExtra("article_id", info.getId());
                    it.putExtra("isTopic", "1".equals(info.getIs_topic()));
                    it.putExtra("ArticleInfo",info);
                    // Uses the fragment's startActivityForResult, so the result with request code
                    // 17 comes back to this fragment. Every row type opens VideoDetailActivity.
                    startActivityForResult(it,17);
                }
            });
        }

        // 视屏
        public class Holder3 extends RecyclerView.ViewHolder {
            private final ImageView videoImg;
            private final TextView videoTitle;
            private final ImageView headImg;
            private final TextView author;
            private final TextView playCount;
            private final TextView reviewCount;
            private final RelativeLayout share;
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
                reviewLayout = (LinearLayout)convertView.findViewById(R.id.ll_comment);
            }

            public void bindView(final ArticleInfo info) {
                // Type 3 guarantees a non-null image array; an empty array loads an empty string
                // as the cover URL.
                GildeImageLoader.loadVideoImage(getActivity(), videoImg, info.getArrImg().length > 0 ? info.getArrImg()[0] : "");
                if(videoImg != null){

                    // A tap on the cover opens the same detail screen as the row itself, but with
                    // a plain startActivity and without the isTopic extra.
                    videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsConfig.doEvent(getActivity(),StatisticsConfig.NEWS_ARTICLE);
                            Intent it = new Intent(getActivity(), VideoDetailActivity.class);
                            it.putExtra("article_id", info.getId());
                            it.putExtra("ArticleInfo",info);
                            getActivity().startActivity(it);
                        }
                    });
                }

                // Falls back to the literal "来源" when the subject is null or empty.
                videoTitle.setText(TextUtils.isEmpty(info.getSubject()) ? "来源" : info.getSubject());

                author.setText(info.getSubscription());
                // The count is concatenated as is, so a null count shows as "null次播放".
                playCount.setText(info.getViewCount() + "次播放");
                if(reviewCount!=null)
                    reviewCount.setText(info.getReviewCount());

                if(reviewLayout!=null)
                    reviewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The application context only builds the Intent; the activity still
                            // starts it, so no new-task flag is needed.
                            Intent it = new Intent(getActivity().getApplicationContext(), VideoCommentActivity.class);
                            it.putExtra("article_id", info.getId());
                            getActivity().startActivity(it);
                        }
                    });

                if (share != null) {
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share subject is passed in two argument positions, along with
                            // the icon, the article id and "1".
                            ShareUtil.shareStudyUrl(getActivity(),
                                    info.getShareUrl(),
                                    info.getShareSubject(),
                                    info.getShareSubject(),
                                    info.getShareIcon(), info.getId(), "1");
                        }
                    });

                }
            }
        }

        // 置顶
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
                // The time view is hidden but keeps its space unless the host is a
                // NewsRssDetailActivity; bindView shows it only in that case.
                if (!(getActivity() instanceof NewsRssDetailActivity))
                    time.setVisibility(View.INVISIBLE);
            }

            public void bindView(final ArticleInfo info) {
                title.setText(info.getSubject());
                if (!(getActivity() instanceof NewsRssDetailActivity)) {
                    // Builds "source  countN阅读  time". An empty subscription becomes "来源", and a
                    // view count that is null, "" or "null" becomes "0", so subscription "" with
                    // count "null" gives "来源  0阅读  " and then the formatted time. getCreated must
                    // be a numeric string for Long.parseLong.
                    address.setText((info.getSubscription().equals("")?"来源":info.getSubscription()) + "  " + ((info.getViewCount() == null || (info.getViewCount() != null && info.getViewCount().equals("")) || (info.getViewCount() != null && info.getViewCount().equals("null")))?"0":info.getViewCount()) + "阅读" + "  " + DateUtil.getTime(Long.parseLong(info.getCreated())));
                } else {
                    address.setText(info.getViewCount() + "阅读" + "  ");
                    time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
                    time.setVisibility(View.VISIBLE);
                }

                // The tag holds the URL last loaded into this ImageView, so rebinding a recycled
                // holder to the same first image skips a second load.
                if (info.getArrImg() != null && info.getArrImg().length > 0 &&
                        (image.getTag() == null || (image.getTag() != null && !image.getTag().equals(info.getArrImg()[0])))) {
                    GildeImageLoader.loadStudyBigImage(getActivity(), image, info.getArrImg()[0]);
                    image.setTag(info.getArrImg()[0]);
                }

                // Hides the image area when there is nothing to show, so the row collapses to
                // text.
                if (info.getArrImg() == null || info.getArrImg().length <= 0) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }

                // Only "1" and "0" change the icon; null or any other value leaves the visibility
                // the recycled view already had. The same holds for the pinned icon below.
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

        // 无图或多图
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
                // Same rule as the pinned row: time is shown only under a NewsRssDetailActivity
                // host.
                if (!(getActivity() instanceof NewsRssDetailActivity))
                    time.setVisibility(View.INVISIBLE);
                top = (ImageView) convertView.findViewById(R.id.iv_at_top);
                topic = (ImageView) convertView.findViewById(R.id.iv_topic);
            }

            public void bindView(ArticleInfo info) {
                title.setText(info.getSubject());
                if (!(getActivity() instanceof NewsRssDetailActivity)) {
                    // Same text as the pinned row, except that an empty creation time leaves the
                    // time part blank instead of being parsed.
                    address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " +
                            ((info.getViewCount() == null || (info.getViewCount() != null && info.getViewCount().equals("")) ||
                                    (info.getViewCount() != null && info.getViewCount().equals("null"))) ?
                                    "0" : info.getViewCount()) + "阅读" + "  " +
                            (info.getCreated().equals("") ? "" : (DateUtil.getTime(Long.parseLong(info.getCreated())))));
                } else {
                    address.setText(
                            (info.getViewCount() == null || (info.getViewCount() != null && info.getViewCount().equals("")) ||
                                    (info.getReviewCount() != null && info.getReviewCount().equals("null")) ?
                                    "0" : info.getViewCount()) + "阅读" + "  ");
                    // The separate time view is filled only when a creation time exists, so an
                    // empty value is never parsed.
                    if (!TextUtils.isEmpty(info.getCreated())) {
                        time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
                        time.setVisibility(View.VISIBLE);
                    }
                }

                // 不为零且不为1
                if (info.getArrImg() != null && info.getArrImg().length != 0) {
                    // The grid is used only for two or more images; with a single image this block
                    // leaves the grid's visibility unchanged.
                    if (info.getArrImg().length != 1) {
                        imagegrid.setVisibility(View.VISIBLE);
                        // A transparent selector removes the press highlight on grid cells.
                        imagegrid.setSelector(new ColorDrawable(0));

                        NewsGridImageAdapter adapter = new NewsGridImageAdapter(getActivity(), info.getArrImg());
                        imagegrid.setAdapter(adapter);
                        // Disabling the grid means its cells do not handle taps themselves.
                        imagegrid.setEnabled(false);
                        imagegrid.setClickable(false);

                    }
                } else {
                    // No images hides the grid entirely so the row shows text only.
                    imagegrid.setVisibility(View.GONE);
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

        // 单图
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
                // As in the other text rows, the time view stays invisible unless the host is a
                // NewsRssDetailActivity.
                if (!(getActivity() instanceof NewsRssDetailActivity))
                    time.setVisibility(View.INVISIBLE);
                top = (ImageView) convertView.findViewById(R.id.iv_at_top);
                topic = (ImageView) convertView.findViewById(R.id.iv_topic);
            }

            public void bindView(ArticleInfo info) {
                title.setText(info.getSubject());
                if (!(getActivity() instanceof NewsRssDetailActivity)) {
                    // Same "source  count阅读  time" text as the pinned row; getCreated must parse
                    // as a long here since there is no empty check.
                    address.setText((info.getSubscription().equals("") ? "来源" : info.getSubscription()) + "  " + ((info.getViewCount() == null || (info.getViewCount() != null && info.getViewCount().equals("")) || (info.getViewCount() != null && info.getViewCount().equals("null"))) ? "0" : info.getViewCount()) + "阅读" + "  " + DateUtil.getTime(Long.parseLong(info.getCreated())));
                } else {
                    address.setText(info.getViewCount() + "阅读" + "  ");
                    time.setText(DateUtil.getTime(Long.parseLong(info.getCreated())));
                    time.setVisibility(View.VISIBLE);
                }

                // Type 0 is chosen only when the image array holds one or two entries, so it is
                // non-null here and only the first image is shown. The tag check skips reloading
                // the same URL.
                if (info.getArrImg().length > 0 &&
                        (image.getTag() == null || (image.getTag() != null && !image.getTag().equals(info.getArrImg()[0])))) {
                    GildeImageLoader.loadStudyBigImage(getActivity(), image, info.getArrImg()[0]);
                    image.setTag(info.getArrImg()[0]);
                }

                // Kept for the default view type, which reuses this holder.
                if (info.getArrImg().length <= 0) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }

                // As in the other rows, only "1" and "0" change the topic and pinned icons.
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
    }

}
