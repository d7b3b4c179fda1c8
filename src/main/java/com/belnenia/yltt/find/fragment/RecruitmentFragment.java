/*
 * Shows a paged list of recruiting companies that the user can filter by region, by type and by a
 * recommended-or-latest sort. Pull-to-refresh, the sort toggle and a second-level filter pick each
 * clear lists, set curr to 1 and call initData. The load-more footer instead raises curr and
 * appends the next page to the same lists. Filter choices live in CateData and come from the
 * condition data of a hosting JobWantedActivity; clickId remembers which header opened the
 * two-column picker, so onItemClick writes into the matching CateData fields.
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
import com.belnenia.yltt.entity.CompanyListMode;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.find.activity.JobWantedActivity;
import com.belnenia.yltt.find.adapter.CompanyRecruitmentAdapter;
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

/**
 * 招聘
 */
public class RecruitmentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private LinearLayout layout_sel_address;
    private LinearLayout layout_sel_diqu;
    private LinearLayout layout_sel_paixu;
    private FrameLayout emptyview;
    private LinearLayout ll_cat;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private LinearLayout llayout_xrecview;
    private ListView cat_lv1;
    private ListView cat_lv2;
    private TextView tv_sort;
    /**
     * Holds the ids sent to the server and the rows to highlight when a picker reopens; created in
     * onViewCreated before initView so every handler finds it set.
     */
    private CateData cateData;
    /**
     * Id of the view last clicked in onClick; onItemClick compares it with the two filter headers
     * to decide whether a pick is a region or a type.
     */
    private int clickId;
    // bumped whenever the list restarts from page 1, so replies to older queries are dropped
    private int queryGen;
    private CompanyRecruitmentAdapter mAdapter;
    /**
     * Page number that initData sends; page-1 resets set it here and onLoadMore increments it
     * before each request.
     */
    private int curr = 1;
    /**
     * Sort flag passed to the server: 1 while the sort header shows 推荐, 0 after it switches to 最新.
     */
    private int recommend=1;
    /**
     * Accumulates every page received; the adapter is given this same list, so callers clear it
     * before a page-1 request.
     */
    private ArrayList<CompanyListMode.CompanyListBean> lists=new ArrayList<>();

    public RecruitmentFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.list_jos_wanted, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cateData = new CateData();
        initView(view);
    }

    /**
     * The request always sends the curr field; page only decides whether a new generation starts.
     * For example, with queryGen at 2 a refresh raises it to 3, so a load-more reply captured as
     * gen 2 that arrives afterwards is dropped, while later load-more calls keep 3 and are
     * accepted.
     */
    private void initData(int page){
        if (page == 1) {
            queryGen++;
        }
        final int gen = queryGen;
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getCompanyList(RetrofitUtils.getPublicParams(),
                cateData.region2_id, cateData.type2_id, recommend, curr, new RetrofitUtils.ActivityCallback<CompanyListMode>(getActivity()) {
                    @Override
                    public void success(CompanyListMode companyListMode, Response response) {
                        Logger.json(companyListMode.toString());
                        if (gen != queryGen) {
                            return;
                        }
                        // Only a status of 1 updates the list; any other status leaves lists,
                        // adapter and footer as they were.
                        if (companyListMode.status==1){
                            lists.addAll(companyListMode.company_list);
                            mAdapter.setData(lists);
                            mAdapter.notifyDataSetChanged();
                            // Reports whether more pages may follow. A non-empty page keeps the
                            // footer armed, so auto load-more can request curr + 1 when the list
                            // reaches its end; an empty page ends loading.
                            boolean pageEmpty = companyListMode.company_list.size()==0;
                            mLoadMoreListViewContainer.loadMoreFinish(false, !pageEmpty);
                            if (pageEmpty){
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listView);
        llayout_xrecview = (LinearLayout) view.findViewById(R.id.llayout_xrecview);
        layout_sel_address = (LinearLayout) view.findViewById(R.id.layout_sel_address);
        layout_sel_diqu = (LinearLayout) view.findViewById(R.id.layout_sel_diqu);
        ll_cat = (LinearLayout) view.findViewById(R.id.ll_cat);
        layout_sel_paixu = (LinearLayout) view.findViewById(R.id.layout_sel_paixu);
        emptyview = (FrameLayout) view.findViewById(R.id.emptyview);
        cat_lv1 = (ListView) view.findViewById(R.id.cat_lv1);
        cat_lv2 = (ListView) view.findViewById(R.id.cat_lv2);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        // Lets the header show the last update time tracked for this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down may start only when the list is at its top, checked on mListView
                // rather than the passed content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header closes at once rather than after the reply; the reload itself is the
                // page-1 reset that follows.
                mPtrFrame.refreshComplete();
                lists.clear();
                curr=1;
                initData(curr);
            }
        });
        // Drag resistance 1.7 and refresh at 1.2 times the header height; with
        // setPullToRefresh(false) the refresh fires on release, not while pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Triggers the first refresh 200 ms after setup, which is what loads page 1 for the first
        // time.
        mPtrFrame.postDelayed(new Runnable() {
            @Override public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advancing curr before initData requests the next page; initData keeps the
                // current generation because the page is above 1.
                curr++;
                initData(curr);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Marks the footer as not empty and having more, so auto load-more is armed before any
        // reply arrives.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        // The adapter shares lists with the fragment, and initData also hands it the list again
        // after each page.
        mAdapter = new CompanyRecruitmentAdapter(getActivity(),lists);
        mListView.setAdapter(mAdapter);
        llayout_xrecview.setVisibility(View.VISIBLE);

        layout_sel_address.setOnClickListener(this);
        layout_sel_diqu.setOnClickListener(this);
        layout_sel_paixu.setOnClickListener(this);
        emptyview.setOnClickListener(this);
        cat_lv1.setOnItemClickListener(this);
        cat_lv2.setOnItemClickListener(this);
    }

    private JobWantedConditionsMode getJobConditionsMode() {
        // Filter conditions come only from a JobWantedActivity host; any other host yields null
        // and the pickers are not shown.
        if (getActivity() instanceof JobWantedActivity){
            return ((JobWantedActivity) getActivity()).getJobConditionsMode();
        }else{
            return null;
        }
    }

    /**
     * Nothing is done here; the first load comes from the delayed autoRefresh set up in initView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Stored for onItemClick, which reads it to learn which header opened the picker.
        clickId = v.getId();
        switch (clickId) {
            case R.id.layout_sel_address:
                boolean selected = layout_sel_address.isSelected();
                layout_sel_address.setSelected(!selected);
                // The panel opens only on the tap that selects the header, and only if condition
                // data is available.
                if (!selected) {
                    JobWantedConditionsMode jobWantedConditionsMode = getJobConditionsMode();
                    if (jobWantedConditionsMode != null) {
                        ll_cat.setVisibility(View.VISIBLE);
                        showJobAddress(v.getId(), jobWantedConditionsMode);
                    }
                }else{
                    emptyview.setVisibility(View.GONE);
                }
                break;
            // Tapping the dimmed overlay closes the picker and clears the address header's
            // selection.
            case R.id.emptyview:
                ll_cat.setVisibility(View.GONE);
                emptyview.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                break;
            // The type header toggles its selected state but opens the picker on every tap.
            case R.id.layout_sel_diqu:
                boolean selectedAddress = layout_sel_diqu.isSelected();
                layout_sel_diqu.setSelected(!selectedAddress);
                JobWantedConditionsMode jobWantedConditionsModeDiQu = getJobConditionsMode();
                if (jobWantedConditionsModeDiQu != null)
                    showJobAddress(v.getId(), jobWantedConditionsModeDiQu);
                break;
            case R.id.layout_sel_paixu:
                emptyview.setVisibility(View.GONE);
                boolean selectedPaiXu = layout_sel_paixu.isSelected();
                layout_sel_paixu.setSelected(!selectedPaiXu);
                // selectedPaiXu is the state before the toggle: a selected header becomes
                // unselected and switches to latest (0), otherwise it becomes selected and
                // switches to recommended (1). Either way the list restarts from page 1.
                if (selectedPaiXu){
                    tv_sort.setText("最新");
                    recommend=0;
                }else{
                    tv_sort.setText("推荐");
                    recommend=1;
                }
                lists.clear();
                curr=1;
                initData(curr);
                mPtrFrame.refreshComplete();
                break;
        }
    }

    /**
     * Fills both picker columns for the header whose id is passed, region data for the address
     * header and type data for the other, with rows highlighted from CateData.
     */
    private void showJobAddress(int id, JobWantedConditionsMode jobWantedConditionsMode) {
        List<JobWantedConditionsMode.ListBean.TypeBean> typeBeen = null;
        int postion1 = 0;
        int postion2 = -1;
        switch (id) {
            case R.id.layout_sel_address:
                typeBeen = jobWantedConditionsMode.list.region;
                postion1 = cateData.region1_pos;
                postion2 = cateData.region2_pos;
                break;
            case R.id.layout_sel_diqu:
                typeBeen = jobWantedConditionsMode.list.type;
                postion1 = cateData.type1_pos;
                postion2 = cateData.type2_pos;
                break;
        }
        // An id matching neither header, or a null or empty list, returns before any adapter or
        // visibility is changed.
        if (typeBeen == null||typeBeen.size()==0) return;
        RegionAdapter adapter = new RegionAdapter(typeBeen);
        adapter.setSelectedPosition(postion1);
        cat_lv1.setAdapter(adapter);
        List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> typeListBean;
        int index = 0;
        // A negative first-level position is treated as 0 so get(index) stays in range; with the
        // defaults region1_pos 0 and region2_pos -1, the first region's sub-list is shown with
        // none of its rows highlighted.
        if (postion1>=0){
            index = postion1;
        }
        // If the chosen first-level item has no sub-list, the second column is emptied instead of
        // keeping the previous rows.
        if (typeBeen.get(index) != null && typeBeen.get(index).lists != null&&typeBeen.get(index).lists.size()!=0) {
            typeListBean = typeBeen.get(index).lists;
            ReigonAdapter2 adapter2 = new ReigonAdapter2(typeListBean);
            adapter2.setSelectedPosition(postion2);
            cat_lv2.setAdapter(adapter2);
        } else {
            cat_lv2.setAdapter(null);
        }
        ll_cat.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.VISIBLE);
    }

    /**
     * A first-level tap only rebuilds the second column and stores its choice, without sending a
     * request. A second-level tap stores the id, hides the overlay and reloads the list from the
     * first page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each picker column gets a new adapter when filled, so the adapter read here is the one
        // currently shown.
        BaseAdapter obj = (BaseAdapter) parent.getAdapter();
        switch (parent.getId()) {
            case R.id.cat_lv1:
                if (obj instanceof RegionAdapter) {
                    RegionAdapter adapter = (RegionAdapter) obj;
                    adapter.setSelectedPosition(position);
                    JobWantedConditionsMode.ListBean.TypeBean item = adapter.getItem(position);
                    // The new second-column adapter starts with nothing highlighted, matching the
                    // -1 stored for the second-level position below.
                    if (item.lists!=null&&item.lists.size()!=0) {
                        ReigonAdapter2 adapter2 = new ReigonAdapter2(item.lists);
                        cat_lv2.setAdapter(adapter2);
                    }else{
                        cat_lv2.setAdapter(null);
                    }
                    // A first-level change resets the matching second-level position to -1, so
                    // reopening the picker highlights no sub-item until one is tapped.
                    if (clickId == R.id.layout_sel_address) {
                        cateData.region1_id = item.id;
                        cateData.region1_pos = position;
                        cateData.region2_pos = -1;
                    } else {
                        if (clickId == R.id.layout_sel_diqu) {
                            cateData.type1_id = item.id;
                            cateData.type1_pos = position;
                            cateData.type2_pos = -1;
                        }
                    }
                }
                break;
            case R.id.cat_lv2:
                // The second column is only ever given a ReigonAdapter2, so the cast holds
                // whenever it has an adapter.
                ReigonAdapter2 adapter2 = (ReigonAdapter2) obj;
                adapter2.setSelectedPosition(position);
                JobWantedConditionsMode.ListBean.TypeBean.ListsBean item = adapter2.getItem(position);
                emptyview.setVisibility(View.GONE);
                layout_sel_address.setSelected(false);
                // Of the stored ids, only region2_id and type2_id are passed to the server by
                // initData.
                if (clickId == R.id.layout_sel_address) {
                    cateData.region2_id = item.id;
                    cateData.region2_pos = position;
                } else if(clickId == R.id.layout_sel_diqu) {
                    cateData.type2_id = item.id;
                    cateData.type2_pos = position;
                }
                lists.clear();
                curr=1;
                initData(curr);
                break;
        }
        // Repaints the tapped column so the row matching the new selectedPosition takes the
        // highlight colour.
        obj.notifyDataSetChanged();
    }

    /**
     * Adapter for the second picker column; selectedPosition -1 means no row is highlighted.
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
            // A fresh row is inflated on every call without using convertView; the holder is only
            // a local wrapper.
            View view = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.textView);
            holder.textView.setText(typeListBean.get(position).name);
            // The selected row uses the title colour and all others the grey picker colour.
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return view;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Adapter for the first picker column; it starts with row 0 highlighted, matching the default
     * first-level positions in CateData.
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
            View view = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.textView);
            holder.textView.setText(typeBeen.get(position).name);
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return view;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Filter state kept across picker openings: the id fields are the picked values and the pos
     * fields the rows to highlight. First-level positions default to 0 and second-level ones to
     * -1, meaning nothing picked yet.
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
