/*
 * Shows a paged list of job postings fetched through a Retrofit API, with pull-to-refresh,
 * automatic load-more, a sort toggle and a two-level picker for region and type filters. Every
 * reload path clears lists, sets curr to 1 and calls initData, which bumps queryGen so replies to
 * older requests are dropped, while load-more only increments curr. The pickers read their choices
 * from the host JobWantedActivity, highlight rows through the two inner adapters, and write picked
 * ids and positions into cateData, whose second-level ids go into each request. clickId, set by
 * onClick, tells onItemClick whether a pick belongs to the region or the type filter.
 */
package com.belnenia.yltt.find.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.JobListMode;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.find.activity.JobWantedActivity;
import com.belnenia.yltt.find.adapter.JobWantedPostAdapter;
import com.belnenia.yltt.fragment.BaseFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.orhanobut.logger.Logger;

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

public class JobWantedPostFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private JobWantedPostAdapter mAdapter;
    /**
     * Page number sent with each request; 1 is the first page and load-more increments it.
     */
    private int curr = 1;
    /**
     * Sort flag sent to the server: 1 after the sort button is toggled to selected, 0 otherwise.
     */
    private int recommend = 0;
    /**
     * Backing list shared with mAdapter; successful replies append to it and every restart clears
     * it first.
     */
    private ArrayList<JobListMode.JobListBean> lists = new ArrayList<>();
    private LinearLayout llayout_xrecview;
    private LinearLayout layout_sel_address;
    private LinearLayout layout_sel_diqu;
    private LinearLayout layout_sel_paixu;
    private LinearLayout ll_cat;
    private ListView cat_lv1;
    private ListView cat_lv2;
    /**
     * Overlay shown behind an open picker; tapping it closes the picker.
     */
    private FrameLayout emptyview;
    private View emptyView;
    /**
     * Id of the last clicked view, read by onItemClick to route a pick to the region or type
     * fields; after a sort or overlay click it matches neither, so picks then store nothing.
     */
    private int clickId;
    // bumped whenever the list restarts from page 1, so replies to older queries are dropped
    private int queryGen;
    // selected ids and list positions of the region and type filters
    private static class CateData {
        /**
         * Ids stay 0 until a row is picked, so early requests send 0 for both second-level
         * filters.
         */
        int type1_id;
        int type2_id;
        /**
         * Position -1 means no second-level row is highlighted, while the first top-level row is
         * highlighted by default.
         */
        int type1_pos = 0;
        int type2_pos = -1;
        int region1_id;
        int region2_id;
        int region1_pos = 0;
        int region2_pos = -1;
    }

    private CateData cateData;
    private TextView tv_sort;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout parameters are not resolved
        // against container.
        View view = View.inflate(getActivity(), R.layout.list_jos_wanted, null);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because the refresh, load-more and picker callbacks set up there
        // read cateData.
        cateData = new CateData();
        initView(view);
    }

    /**
     * Requests one page using the field curr, the second-level region and type ids and recommend;
     * page only decides whether a new generation starts. Example: a page-2 request holds gen 3,
     * the user changes the sort, initData(1) makes queryGen 4, and the late page-2 reply fails gen
     * == queryGen and is discarded, while later load-more requests capture 4 and are kept.
     */
    private void initData(int page) {
      if (page == 1) {
          queryGen++;
      }
      final int gen = queryGen;
      RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobList(RetrofitUtils.getPublicParams(), cateData.region2_id, cateData.type2_id, recommend,
                curr, new RetrofitUtils.ActivityCallback<JobListMode>(getActivity()) {
                    @Override
                    public void success(JobListMode jobListMode, Response response) {
                        // Logging runs before the stale check, so discarded replies are logged
                        // too.
                        Logger.json(jobListMode.toString());
                        if (gen != queryGen) {
                            return;
                        }
                        // Replies with any other status change nothing, leaving the list and the
                        // load-more footer as they were.
                        if (jobListMode.status == 1) {
                            lists.addAll(jobListMode.job_list);
                            mAdapter.setData(lists);
                            mAdapter.notifyDataSetChanged();
                            // Reports more pages only after a non-empty page; an empty page ends
                            // auto load-more.
                            mLoadMoreListViewContainer.loadMoreFinish(false, jobListMode.job_list.size() != 0);
                            // An empty list after appending means the first page came back empty,
                            // so a no-more-data toast is shown.
                            if (lists != null && lists.size() == 0) {
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Looks up the views, wires pull-to-refresh and load-more to initData, and makes this fragment
     * the click handler for the filter buttons, the overlay and both picker lists. The first load
     * comes from the autoRefresh posted here, since lazyLoad does nothing.
     */
    private void initView(View view) {
        mListView = view.findViewById(R.id.listView);
        llayout_xrecview = view.findViewById(R.id.llayout_xrecview);
        layout_sel_address = view.findViewById(R.id.layout_sel_address);
        layout_sel_diqu = view.findViewById(R.id.layout_sel_diqu);
        layout_sel_paixu = view.findViewById(R.id.layout_sel_paixu);
        ll_cat = view.findViewById(R.id.ll_cat);
        emptyview = view.findViewById(R.id.emptyview);
        cat_lv1 = view.findViewById(R.id.cat_lv1);
        cat_lv2 = view.findViewById(R.id.cat_lv2);
        emptyView = view.findViewById(R.id.emptyView);
        tv_sort = view.findViewById(R.id.tv_sort);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pulling is allowed only when mListView itself is scrolled to the top, checked on
                // the list rather than the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header closes at once instead of after the reply, and the list is cleared
                // and reset to page 1 before initData so the generation bump applies.
                mPtrFrame.refreshComplete();
                lists.clear();
                curr = 1;
                initData(curr);
            }
        });
        // Pull resistance 1.7, a pull of 1.2 header heights triggers refresh, and closing takes
        // 200 and 1000 ms; with pull-to-refresh off, refresh fires on release rather than while
        // still pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Runs 200 ms after setup and triggers onRefreshBegin, which loads the first page.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);

        // 加载更多........................
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
              // The next page is requested without a generation bump, so its reply joins the
              // current query.
              curr++;
               initData(curr);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Marks the list as non-empty with more to load, so the footer can ask for more before any
        // reply arrives.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);

        // The adapter receives the same lists instance that initData appends to.
        mAdapter = new JobWantedPostAdapter(getActivity(), lists);
        mListView.setAdapter(mAdapter);
        llayout_xrecview.setVisibility(View.VISIBLE);

        layout_sel_address.setOnClickListener(this);
        layout_sel_diqu.setOnClickListener(this);
        layout_sel_paixu.setOnClickListener(this);
        emptyview.setOnClickListener(this);
        cat_lv1.setOnItemClickListener(this);
        cat_lv2.setOnItemClickListener(this);
    }

    /**
     * Returns null when the host is not a JobWantedActivity, and onClick then opens no picker.
     */
    private JobWantedConditionsMode getJobConditionsMode(){
        JobWantedConditionsMode mode = null;
        if(getActivity() instanceof JobWantedActivity){
            mode = ((JobWantedActivity) getActivity()).getJobConditionsMode();
        }

        return mode;
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        clickId = v.getId();
        switch (clickId) {
            case R.id.layout_sel_address:
            case R.id.layout_sel_diqu:

                // Both the region and type buttons use layout_sel_address's selected state as the
                // open flag: unselected, a tap opens the picker for the tapped button; selected, a
                // tap hides the overlay.
                final boolean selectedAdress = layout_sel_address.isSelected();
                layout_sel_address.setSelected(selectedAdress ? false : true);
                if(!selectedAdress){

                    JobWantedConditionsMode jobConditionsMode = getJobConditionsMode();
                    if (jobConditionsMode != null) {
                        showJobAddress(v.getId(), jobConditionsMode);
                    }

                }else{
                    emptyview.setVisibility(View.GONE);
                }


                break;

            case R.id.layout_sel_paixu:
                emptyview.setVisibility(View.GONE);
                ll_cat.setVisibility(View.GONE);
                // Each tap flips the sort: unselected to selected sets recommend to 1 and its
                // label, the reverse sets 0; the picker and overlay close and the list restarts
                // from page 1.
                final boolean selected = layout_sel_paixu.isSelected();
                layout_sel_paixu.setSelected(!selected);
                if (!selected) {
                    tv_sort.setText("推荐");
                    recommend = 1;
                } else {
                    tv_sort.setText("最新");
                    recommend = 0;
                }
                lists.clear();
                curr = 1;
                initData(curr);
                // Ends any header animation still running from a pull.
                mPtrFrame.refreshComplete();
                break;
            // Closes the picker and clears the open flag without changing any filter.
            case R.id.emptyview:
                ll_cat.setVisibility(View.GONE);
                emptyview.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                break;


            default:
                break;
        }
    }

    /**
     * Fills both picker lists for the region or type filter, restoring saved highlights from
     * cateData. Example: region1_pos 2 and region2_pos -1 highlight the third top row and show its
     * children with none highlighted. A null or empty top list returns before the overlay is
     * shown; an entry without children leaves the second list with no adapter.
     */
    private void showJobAddress(int id, JobWantedConditionsMode mode) {
        List<JobWantedConditionsMode.ListBean.TypeBean>typeBeen = null;
        int postion1 = 0;
        int postion2 = -1;
        switch (id) {
            case R.id.layout_sel_address:
                typeBeen = mode.list.region;
                postion1 = cateData.region1_pos;
                postion2 = cateData.region2_pos;
                break;
            case R.id.layout_sel_diqu:
                typeBeen = mode.list.type;
                postion1 = cateData.type1_pos;
                postion2 = cateData.type2_pos;
                break;
        }

        if (typeBeen == null || typeBeen.size() == 0) {
            return;
        }
        RegionAdapter adapter = new RegionAdapter(typeBeen);
        adapter.setSelectedPosition(postion1);
        cat_lv1.setAdapter(adapter);
        // A negative saved position falls back to the first top-level row when choosing which
        // children to show.
        int index = 0;
        if (postion1 >= 0) {
            index = postion1;
        }
        List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean;
        if (typeBeen.get(index) == null || typeBeen.get(index).lists == null || typeBeen.get(index).lists.size() == 0) {
            cat_lv2.setAdapter(null);
        } else {
            typeListBean = typeBeen.get(index).lists;
            final ReigonAdapter2 adapter2 = new ReigonAdapter2(typeListBean);
            adapter2.setSelectedPosition(postion2);
            cat_lv2.setAdapter(adapter2);
        }
        ll_cat.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both lists use BaseAdapter subclasses, so the closing notifyDataSetChanged redraws the
        // new highlight for either list.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        switch (parent.getId()) {
            case R.id.cat_lv1:
                if (adapter instanceof RegionAdapter) {
                    RegionAdapter regionAdapter = (RegionAdapter) adapter;
                    regionAdapter.setSelectedPosition(position);

                    // A first-level pick stores its id and position, clears the second-level
                    // highlight and swaps the second list. Nothing is reloaded until a second-level
                    // row is picked.
                    final JobWantedConditionsMode.ListBean.TypeBean item = regionAdapter.getItem(position);

                    if (item.lists == null || item.lists.size()==0) {
                        cat_lv2.setAdapter(null);
                    } else {
                        ReigonAdapter2 adapter1 = new ReigonAdapter2(item.lists);
                       cat_lv2.setAdapter(adapter1);
                    }
                    if (clickId == R.id.layout_sel_address) {
                        cateData.region1_id = item.id;
                        cateData.region1_pos = position;
                        // region2_id and type2_id keep their old values here, so requests still
                        // filter by the earlier second-level pick until a new one is made.
                        cateData.region2_pos = -1;
                    } else if (clickId == R.id.layout_sel_diqu) {
                        cateData.type1_id = item.id;
                        cateData.type1_pos = position;
                        cateData.type2_pos = -1;
                    }

                }
                break;

            case R.id.cat_lv2:
                // The cast holds because cat_lv2 only ever gets a ReigonAdapter2 or no adapter,
                // and a row can be clicked only while an adapter is set.
                ReigonAdapter2 adapter2 = (ReigonAdapter2) adapter;
                adapter2.setSelectedPosition(position);
                final JobWantedConditionsMode.ListBean.TypeBean.ListsBean item1 = adapter2.getItem(position);
                emptyview.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                // The pick is stored for whichever picker clickId says is open, then the overlay
                // hides and the list reloads from page 1.
                if (clickId == R.id.layout_sel_address) {
                    cateData.region2_id = item1.id;
                    cateData.region2_pos = position;
                } else if (clickId == R.id.layout_sel_diqu) {
                    cateData.type2_id = item1.id;
                    cateData.type2_pos = position;
                }
                lists.clear();
                curr = 1;
               initData(curr);
                break;

        }
        adapter.notifyDataSetChanged();

    }




    /**
     * Second-level picker rows; selectedPosition -1 means no row is highlighted. As an inner class
     * it uses the fragment's getResources, so rows can be built only while the fragment is
     * attached.
     */
    public class ReigonAdapter2 extends BaseAdapter {
        private int selectedPosition = -1;
        private final List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean;

        public ReigonAdapter2(List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean>typeListBean ) {

            this.typeListBean = typeListBean;
        }

        @Override public int getCount() {
            // A null list yields zero rows, so getItem and getView are never asked for a position.
            return typeListBean == null ? 0 : typeListBean.size();
        }

        @Override public JobWantedConditionsMode.ListBean.TypeBean.ListsBean getItem(int position) {
            return typeListBean.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView; the holder is not kept on the
            // view.
            View inflate = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = inflate.findViewById(R.id.textView);
            viewHolder.textView.setText(typeListBean.get(position).name);
            // Only the selected row gets the highlight color, so a refresh after
            // setSelectedPosition moves the highlight.
            if (position == selectedPosition) {
                viewHolder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                viewHolder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return inflate;
        }
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }



        public class ViewHolder {
            TextView textView;
        }
    }



    /**
     * Top-level picker rows; the highlight starts on row 0, matching cateData's default
     * first-level positions.
     */
    public class RegionAdapter extends BaseAdapter {
        private int selectedPosition = 0;
        private final List<JobWantedConditionsMode.ListBean.TypeBean> typeBeen;

        public RegionAdapter(List<JobWantedConditionsMode.ListBean.TypeBean>typeBeen) {

            this.typeBeen = typeBeen;
        }

        @Override public int getCount() {
            return typeBeen == null ? 0 : typeBeen.size();
        }

        @Override
        public JobWantedConditionsMode.ListBean.TypeBean getItem(int position) {
            return typeBeen.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are built as in ReigonAdapter2: a fresh inflate per call, with the highlight color
         * only on selectedPosition.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = inflate.findViewById(R.id.textView);
            viewHolder.textView.setText(typeBeen.get(position).name);
            if(position == selectedPosition){
                viewHolder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            }else{
                viewHolder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return inflate;
        }
        /**
         * After a change the list must be refreshed, as onItemClick does with
         * notifyDataSetChanged, for the new highlight to appear.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        class ViewHolder {
            TextView textView;

        }
    }
}
