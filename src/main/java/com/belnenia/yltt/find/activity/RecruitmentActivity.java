/*
 * Shows a paged list of resumes with pull-to-refresh, scroll load-more, and region and job-type
 * filter panels. At startup it fetches the filter choices from the job-conditions request and
 * triggers a refresh. Each refresh resets the page to 1 and each load-more increments it; both go
 * through getRecruitment, which replaces or appends the adapter data. The two filter tabs open a
 * two-column panel built by showCate from the loaded choices. onItemClick records picks in
 * cateData, and a second-level pick closes the panel and refreshes; the sort toggle also
 * refreshes, and clickId, shared by onClick and onItemClick, tells which filter the open panel
 * edits.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.SearchActivity;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.ResumeListMode;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.find.adapter.RecruitmentAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Handles clicks on the header icons, the sort toggle and the filter tabs, plus row clicks in both
 * panel columns.
 */
public class RecruitmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private UserInfo user;
    private int isAuth;
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;
    private FrameLayout emptyview;
    private View no_vw;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private RecruitmentAdapter mAdapter;
    private ArrayList<ResumeListMode.ListBean> listBeen = new ArrayList<>();
    /**
     * Current 1-based page. onRefreshBegin resets it to 1 and onLoadMore increments it before each
     * request, and the request reads this field directly.
     */
    private int curr = 1;
    /**
     * Sort flag sent with each list request, 0 or 1, flipped by the layout_recommended toggle.
     */
    private int recommend = 0;
    private ResumeListMode resumeListMode;
    private TextView tv_sort;
    private ListView cat_lv1;
    private ListView cat_lv2;
    private LinearLayout ll_cat;
    private LinearLayout layout_sel_address;
    private LinearLayout layout_sel_job;
    private LinearLayout layout_recommended;
    private LinearLayout llayout_xrecview;
    private TextView head_layout_tv;
    private ImageView head_right_img1;
    private ImageView head_right_img2;
    /**
     * Filter choices from getJobType. It is null until that request succeeds, and showCate is only
     * reached while it is set.
     */
    private JobWantedConditionsMode assignmentListMode;
    /**
     * View id of the filter tab last clicked; onItemClick uses it to decide whether a pick updates
     * the region fields or the type fields of cateData.
     */
    private int clickId;
    /**
     * Current filter picks and panel highlights, kept across panel openings so that reopening a
     * tab highlights the earlier choice.
     */
    private CateData cateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment);
        user = getCurrentUser();
        cateData = new CateData();
        initView();
        getJobType();
        // Posted so autoRefresh runs after the first layout pass; initView also schedules a call
        // 200 ms later.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        });
    }


    /**
     * Fetches the job types and the regions once, in one call, by passing both names as a
     * comma-separated list.
     */
    private void getJobType() {
        String conditions = "position_type,region";
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions, new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
            @Override
            public void success(JobWantedConditionsMode assignmentListMode, Response response) {
                if (assignmentListMode == null || assignmentListMode.status != 1) return;
                RecruitmentActivity.this.assignmentListMode = assignmentListMode;
                // The filter tabs get their click listener only here, so tapping them does nothing
                // until this request succeeds with status 1.
                findViewById(R.id.layout_sel_address).setOnClickListener(RecruitmentActivity.this);
                findViewById(R.id.layout_sel_job).setOnClickListener(RecruitmentActivity.this);
            }
        });

    }

    /**
     * Binds views and wires click listeners for the header icons, sort toggle and panel columns.
     * Also configures pull-to-refresh and scroll load-more, both of which call getRecruitment.
     */
    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("招聘");
        layout_sel_address = (LinearLayout) findViewById(R.id.layout_sel_address);
        layout_sel_job = (LinearLayout) findViewById(R.id.layout_sel_job);
        layout_recommended = (LinearLayout) findViewById(R.id.layout_recommended);
        listView = (ListView) findViewById(R.id.listView);
        head_right_img2 = (ImageView) findViewById(R.id.head_right_img2);
        head_right_img1 = (ImageView) findViewById(R.id.head_right_img1);
        emptyview = (FrameLayout) findViewById(R.id.emptyview);
        no_vw = findViewById(R.id.no_vw);
        ll_cat = (LinearLayout) findViewById(R.id.ll_cat);
        llayout_xrecview = (LinearLayout) findViewById(R.id.llayout_xrecview);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        cat_lv1 = (ListView) findViewById(R.id.cat_lv1);
        cat_lv2 = (ListView) findViewById(R.id.cat_lv2);
        llayout_xrecview.setVisibility(View.VISIBLE);
        head_right_img2.setVisibility(View.VISIBLE);
        head_right_img1.setVisibility(View.VISIBLE);
        head_right_img2.setOnClickListener(this);
        head_right_img1.setOnClickListener(this);
        layout_recommended.setOnClickListener(this);
        cat_lv1.setOnItemClickListener(this);
        cat_lv2.setOnItemClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pull-down only when the list itself can't scroll further up, so a pull
                // inside a scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, which getRecruitment treats as replacing
                // the list.
                curr = 1;
                getRecruitment(curr);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(true);
        mPtrFrame.disableWhenHorizontalMove(true);
        // Keeps the header visible until getRecruitment's callback calls refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);


        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances the page before the request; getRecruitment appends the results
                // whenever the page is above 1.
                curr = curr + 1;
                getRecruitment(curr);
            }
        });
        // 设置滚动是否加载更多
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Marks the container as not empty and having more data, so scroll load-more can fire
        // after the first page.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        mAdapter = new RecruitmentAdapter(this);
        listView.setAdapter(mAdapter);
    }


    /**
     * Loads one page of resumes filtered by the second-level region and type ids and the recommend
     * flag. The request sends the field curr, while the callback branches on the parameter
     * captured at call time. Both callers set the field to the same value first, so the two agree
     * when the request is sent.
     */
    private void getRecruitment(final int curr) {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getResumeList(RetrofitUtils.getPublicParams(), cateData.region2_id, cateData.type2_id, recommend, this.curr, new RetrofitUtils.ActivityCallback<ResumeListMode>(RecruitmentActivity.this) {
            @Override
            public void success(ResumeListMode resumeListMode, Response response) {
                RecruitmentActivity.this.resumeListMode = resumeListMode;
                // On a null or failed response, only the indicator for this kind of request is
                // closed and the adapter data stays as it was. For load-more, hasMore stays true,
                // so scrolling can ask again.
                if (resumeListMode == null || resumeListMode.status != 1) {
                    if (curr == 1) {
                        mPtrFrame.refreshComplete();
                    } else {
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    return;
                }
                // A null or empty list shows no_vw only for page 1.
                if (resumeListMode.list != null && resumeListMode.list.size() > 0) {
                    no_vw.setVisibility(View.GONE);
                } else if (curr == 1) {
                    no_vw.setVisibility(View.VISIBLE);
                }
                // Uses the page this request asked for. Page 1 replaces the adapter data, and
                // any later page is appended.
                if (curr == 1) {
                    listBeen.clear();
                    mAdapter.setData(resumeListMode.list);
                    mPtrFrame.refreshComplete();
                } else {
                    mAdapter.addAll(resumeListMode.list);
                    // An empty page ends auto load-more and shows a toast.
                    mLoadMoreListViewContainer.loadMoreFinish(false, !(resumeListMode.list != null && resumeListMode.list.size() == 0));
                    if (resumeListMode.list != null && resumeListMode.list.size() == 0) {
                        showToast("没有更多数据了");
                    }
                }
            }
        });

    }

    /**
     * Sort toggle state, read just before the flip in onClick; true means the toggle was selected
     * before the tap.
     */
    boolean selected = true;

    @Override
    public void onClick(View v) {
        // Kept for onItemClick to tell whether the open panel holds regions or types. Only the two
        // filter tabs set it.
        if (v.getId() == R.id.layout_sel_address || v.getId() == R.id.layout_sel_job) {
            clickId = v.getId();
        }
        switch (v.getId()) {
            case R.id.layout_sel_address:
                // The tab's selected state tracks whether its panel is open, and the flip below
                // makes a second tap close it.
                boolean selected1 = layout_sel_address.isSelected();
                layout_sel_address.setSelected(!selected1);
                if (!selected1) {
                    // With the choices loaded, opening shows the panel and breaks out early,
                    // skipping the hide below.
                    if (assignmentListMode != null) {
                        showCate(v.getId(), assignmentListMode);
                        break;
                    }
                    ll_cat.setVisibility(View.GONE);
                    emptyview.setVisibility(View.GONE);
                } else {
                    ll_cat.setVisibility(View.GONE);
                    emptyview.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_sel_job:
                boolean selected2 = layout_sel_job.isSelected();
                layout_sel_job.setSelected(!selected2);
                if (!selected2) {
                    if (assignmentListMode != null) {
                        showCate(v.getId(), assignmentListMode);
                        break;
                    }
                    // Only emptyview is hidden here; ll_cat keeps its current visibility.
                    emptyview.setVisibility(View.GONE);
                } else {
                    emptyview.setVisibility(View.GONE);
                }
                break;

            case R.id.layout_recommended:
                emptyview.setVisibility(View.GONE);
                selected = layout_recommended.isSelected();
                layout_recommended.setSelected(!selected);
                // selected holds the state before the tap, so a previously selected toggle gives
                // recommend 0 and an unselected one gives 1.
                if (selected) {
                    tv_sort.setText("最新");
                    recommend = 0;
                } else {
                    tv_sort.setText("推荐");
                    recommend = 1;
                }
                // autoRefresh runs onRefreshBegin, so the list reloads from page 1 with the new
                // flag.
                mPtrFrame.autoRefresh();
                break;
            case R.id.emptyview:
                // Closes the panel and clears both tab highlights, so the next tap on either tab
                // opens the panel again.
                ll_cat.setVisibility(View.GONE);
                emptyview.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                layout_sel_job.setSelected(false);
                break;
            case R.id.head_right_img2:
                Intent intent = new Intent(this, CompanyInformationActivity.class);
                startActivity(intent);
                break;

            case R.id.head_right_img1:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }


    }

    /**
     * Fills the two-column panel for the given tab from the loaded choices and the highlights
     * stored in cateData, then shows ll_cat and emptyview. If the chosen list is null or empty, it
     * returns without showing anything, and the tab stays marked selected by onClick.
     */
    private void showCate(int id, JobWantedConditionsMode assignmentListMode) {
        List<JobWantedConditionsMode.ListBean.TypeBean> typeBeen = null;
        int adapterPos1 = 0;
        int adapterPos2 = -1;
        switch (id) {
            case R.id.layout_sel_address:
                typeBeen = assignmentListMode.list.region;
                adapterPos1 = cateData.region1_pos;
                adapterPos2 = cateData.region2_pos;
                break;

            case R.id.layout_sel_job:
                typeBeen = assignmentListMode.list.type;
                adapterPos1 = cateData.type1_pos;
                adapterPos2 = cateData.type2_pos;
                break;
        }
        if (typeBeen == null || typeBeen.size() == 0) {
            return;
        }
        RegionAdapter regionAdapter = new RegionAdapter(typeBeen);
        regionAdapter.setSelectedPosition(adapterPos1);
        cat_lv1.setAdapter(regionAdapter);
        // A negative first-level position falls back to row 0 when choosing what the second column
        // lists.
        int postion1 = 0;
        if (adapterPos1 >= 0) {
            postion1 = adapterPos1;
        }
        // The second column lists the sublist of the highlighted first-level item, with
        // adapterPos2 highlighted; -1 highlights no row. E.g. region1_pos 2 and region2_pos -1
        // show item 2's sublist with no row marked.
        if (typeBeen.get(postion1) != null && typeBeen.get(postion1).lists != null && typeBeen.get(postion1).lists.size() != 0) {
            List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean = typeBeen.get(postion1).lists;
            ReigonAdapter2 cate2Adapter = new ReigonAdapter2(typeListBean);
            cate2Adapter.setSelectedPosition(adapterPos2);
            cat_lv2.setAdapter(cate2Adapter);
        } else {
            cat_lv2.setAdapter(null);
        }

        ll_cat.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both columns hold BaseAdapter subclasses, so the shared notifyDataSetChanged at the end
        // can redraw the new highlight.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        switch (parent.getId()) {
            case R.id.cat_lv1:
                if (adapter instanceof RegionAdapter) {
                    RegionAdapter regionAdapter = (RegionAdapter) adapter;
                    regionAdapter.setSelectedPosition(position);
                    JobWantedConditionsMode.ListBean.TypeBean item = regionAdapter.getItem(position);
                    // The new second-column adapter starts with no row highlighted.
                    if (item.lists != null && item.lists.size() != 0) {
                        List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> listsBeens = item.lists;
                        ReigonAdapter2 adapter2 = new ReigonAdapter2(listsBeens);

                        cat_lv2.setAdapter(adapter2);
                    } else {
                        cat_lv2.setAdapter(null);
                    }
                    // A first-level pick resets the stored second-level position to -1 but keeps
                    // the second-level id. List requests therefore go on using the earlier id
                    // until a second-level row is picked.
                    if (clickId == R.id.layout_sel_address) {
                        cateData.region1_id = item.id;
                        cateData.region1_pos = position;
                        cateData.region2_pos = -1;
                    } else if (clickId == R.id.layout_sel_job) {
                        cateData.type1_id = item.id;
                        cateData.type1_pos = position;
                        cateData.type2_pos = -1;
                    }
                }
                break;
            case R.id.cat_lv2:
                // Only a second-level pick closes the panel, clears both tab highlights, stores
                // the choice and reloads page 1.
                ReigonAdapter2 adapter2 = (ReigonAdapter2) adapter;
                adapter2.setSelectedPosition(position);
                JobWantedConditionsMode.ListBean.TypeBean.ListsBean item = adapter2.getItem(position);
                emptyview.setVisibility(View.GONE);
                ll_cat.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                layout_sel_job.setSelected(false);
                if (clickId == R.id.layout_sel_address) {
                    cateData.region2_id = item.id;
                    cateData.region2_pos = position;
                } else if (clickId == R.id.layout_sel_job) {
                    cateData.type2_id = item.id;
                    cateData.type2_pos = position;
                }
                mPtrFrame.autoRefresh();
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * First-column adapter. It draws the row at selectedPosition in the title color and all other
     * rows in the plain color, with row 0 highlighted by default.
     */
    public class RegionAdapter extends BaseAdapter {
        private final List<JobWantedConditionsMode.ListBean.TypeBean> typeBeen;
        private int selectedPosition = 0;

        public RegionAdapter(List<JobWantedConditionsMode.ListBean.TypeBean> typeBeen) {
            this.typeBeen = typeBeen;
        }

        @Override
        public int getCount() {
            return typeBeen == null ? 0 : typeBeen.size();
        }

        @Override
        public JobWantedConditionsMode.ListBean.TypeBean getItem(int position) {
            return typeBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) inflate.findViewById(R.id.textView);
            holder.textView.setText(typeBeen.get(position).name);
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return inflate;
        }

        class ViewHolder {
            TextView textView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * Second-column adapter that draws rows the same way as RegionAdapter. It starts at -1, so no
     * row is highlighted until setSelectedPosition is called.
     */
    public class ReigonAdapter2 extends BaseAdapter {
        private final List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean;
        private int selectedPosition = -1;

        public ReigonAdapter2(List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean) {
            this.typeListBean = typeListBean;
        }

        @Override
        public int getCount() {
            return typeListBean == null ? 0 : typeListBean.size();
        }

        @Override
        public JobWantedConditionsMode.ListBean.TypeBean.ListsBean getItem(int position) {
            return typeListBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) inflate.findViewById(R.id.textView);
            holder.textView.setText(typeListBean.get(position).name);
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return inflate;
        }

        public class ViewHolder {
            TextView textView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * Filter state for both tabs. The pos fields are panel row indexes, with first-level rows
     * defaulting to 0 and second-level rows to -1, meaning none. The id fields come from picked
     * items, and getRecruitment sends only region2_id and type2_id.
     */
    private static class CateData {
        int type1_id;
        int type2_id;
        int type1_pos = 0;
        int type2_pos = -1;
        int region1_id;
        int region2_id;
        int region1_pos = 0;
        int region2_pos = -1;
    }
}
