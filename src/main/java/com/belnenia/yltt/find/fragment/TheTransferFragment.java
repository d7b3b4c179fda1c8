/*
 * Shows a pull-to-refresh, paged list of assignments for one entry of info.type, chosen by the
 * "position" argument, and filters it through three tabs that open a two-list picker panel. Tab
 * clicks record clickId and fill cat_lv1 and cat_lv2 from the host's MyConditionsMode. Item clicks
 * in those lists write ids and positions into cateData and then call autoRefresh. Each refresh
 * resets the page counter curr to 1 and each load-more step increments it; both go through
 * initData, whose callback replaces or appends adapter data. The conditions come only from a
 * TheTransferActivity host; for any other host getMyConditionsMode returns null.
 */
package com.belnenia.yltt.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.entity.AssignmentListMode;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.activity.TheTransferActivity;
import com.belnenia.yltt.find.adapter.TheTransferAdapter;
import com.belnenia.yltt.fragment.BaseFragment;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TheTransferFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "TheTransferFragment" ;
    /**
     * The assignment list; the pull-down check also inspects this view to decide whether a refresh
     * may start.
     */
    private ListView xRecyclerView;
    private MainActivity context;
    /**
     * onCreateView creates and starts this background looper thread and both handlers, and
     * onDestroyView quits the thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mThreadHandler;
    private Handler mUiHandler;
    /**
     * Handed to TheTransferAdapter when it is created.
     */
    private ArrayList<AssignmentListMode.AssignmentList> assigList = new ArrayList<>();
    private TheTransferAdapter mAdapter;
    /**
     * 1-based page number. Refresh sets it to 1, load-more increments it before requesting, and a
     * failed later page steps it back by one.
     */
    private int curr=1;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private YiliaotoutiaoApi api;
    private LinearLayout llayout_xrecview;
    private LinearLayout layout_sel_keshi;
    private LinearLayout layout_sel_diqu;
    private LinearLayout layout_sel_paixu;
    /**
     * Set in the constructor. initData and the tab clicks fetch the conditions again through
     * getMyConditionsMode instead of reading this field.
     */
    MyConditionsMode myConditionsMode;
    private View emptyview;
    private LinearLayout ll_cat;
    private ListView cat_lv1;
    private ListView cat_lv2;
    /**
     * Saved picker state. The *_pos fields are row positions used for highlighting, where -1
     * highlights no row and the first-level default 0 highlights the first group. Of the *_id
     * fields, only department2_id, region2_id and type_id go into the request, and each stays 0
     * until a row is picked.
     */
    private static class CateData{
        int department1_id;
        int department2_id;
        int  region1_id;
        int  region2_id;
        int type_id;
        int  department1_pos=0;
        int department2_pos=-1;
        int  region1_pos=0;
        int  region2_pos=-1;
          int type_pos=-1;
    }
    /**
     * Recreated in onViewCreated, so picks last only as long as the current view.
     */
    private CateData cateData;


    public TheTransferFragment() {
        myConditionsMode = getMyConditionsMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.list_the_transfer, null);
        // start must come before getLooper. getLooper returns null for a thread that is not alive
        // and otherwise waits until the looper exists.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper());
        mUiHandler = new Handler(Looper.getMainLooper());
        api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh state per view, so initView and later clicks always find a non-null cateData.
        cateData = new CateData();
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the background looper; the next onCreateView starts a new thread.
        mHandlerThread.quit();
    }


    private void initView(final View view) {
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        layout_sel_keshi = view.findViewById(R.id.layout_sel_keshi);
        llayout_xrecview = view.findViewById(R.id.llayout_xrecview);
        layout_sel_diqu = view.findViewById(R.id.layout_sel_diqu);
        layout_sel_paixu = view.findViewById(R.id.layout_sel_paixu);
        ll_cat = view.findViewById(R.id.ll_cat);
        cat_lv1 =view.findViewById(R.id.cat_lv1);
        cat_lv2 =view.findViewById(R.id.cat_lv2);
        emptyview = view.findViewById(R.id.emptyview);
        llayout_xrecview.setVisibility(View.VISIBLE);
        mPtrFrame = view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so a pull in the
                // middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, xRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both user pulls and the autoRefresh calls made after a filter pick land here, so
                // every refresh restarts at page 1 and the success branch replaces the data.
                curr =1;
                initData(curr);
                // Runs right after initData queues the asynchronous request, so the header closes
                // without waiting for the response.
                mPtrFrame.refreshComplete();
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold rather
        // than while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The first load: 200 ms after setup, autoRefresh runs the handler above and requests page
        // 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
        mLoadMoreListViewContainer =view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
// load more
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Incremented before the request. For example, if page 3 fails, the failure
                // callback sets curr back to 2, so the next load-more asks for page 3 again.
                curr++;
                initData(curr);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // emptyResult false and hasMore true, so the footer is armed to request further pages.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        mAdapter = new TheTransferAdapter(getActivity(),assigList,getMyConditionsMode());
        xRecyclerView.setAdapter(mAdapter);
        layout_sel_keshi.setOnClickListener(this);
        layout_sel_diqu.setOnClickListener(this);
        layout_sel_paixu.setOnClickListener(this);
        emptyview.setOnClickListener(this);
        cat_lv1.setOnItemClickListener(this);
        cat_lv2.setOnItemClickListener(this);
    }

    /**
     * Left empty; the first load comes from the delayed autoRefresh in initView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    //设置选中状态
    @Override
    public void onClick(View view) {
        // Recorded for every click, including the backdrop. onItemClick uses it to tell whether
        // the picker lists belong to the department tab or the region tab.
        clickId=view.getId();
        switch (view.getId()) {
            case R.id.layout_sel_keshi:
                // selected holds the tab state from before this click. Opening one tab leaves the
                // other tabs' selected state as it was.
                selected =   layout_sel_keshi.isSelected();
                layout_sel_keshi.setSelected(!selected);
                //判断是否选中
                if (!selected) {
                    MyConditionsMode conditionsMode = getMyConditionsMode();
                    // When the host supplies no conditions, the tab still toggles but the panel is
                    // left as it was.
                    if (conditionsMode != null ) {
                        showCate(view.getId(), conditionsMode);
                        ll_cat.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_cat.setVisibility(View.GONE);
                    emptyview.setVisibility(View.GONE);
                }

                break;
            case R.id.layout_sel_diqu:
                selected =   layout_sel_diqu.isSelected();
                layout_sel_diqu.setSelected(!selected);
                //判断是否选中
                if (!selected) {
                    MyConditionsMode conditionsMode = getMyConditionsMode();
                    if (conditionsMode != null ) {
                        showCate(view.getId(), conditionsMode);
                        ll_cat.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_cat.setVisibility(View.GONE);
                    emptyview.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_sel_paixu:
                selected =   layout_sel_paixu.isSelected();
                layout_sel_paixu.setSelected(!selected);
                //判断是否选中
                if (!selected) {
                    MyConditionsMode conditionsMode = getMyConditionsMode();
                    if (conditionsMode != null ) {
                        // Uses the same info.type entry whose id initData sends as typeid. Its
                        // lists go into cat_lv1 through a Cate2Adapter while cat_lv2 is cleared,
                        // so onItemClick takes its Cate2Adapter branch for cat_lv1.
                        int position=getArguments().getInt("position");
                        List<MyConditionsMode.InfoBean.TypeBean.ListsBean> typeBeen = conditionsMode.info.type.get(position).lists;
                        Cate2Adapter adapter= new Cate2Adapter(typeBeen);
                        adapter.setSelectedPosition(cateData.type_pos);
                        cat_lv1.setAdapter(adapter);
                        cat_lv2.setAdapter(null);
                        ll_cat.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_cat.setVisibility(View.GONE);
                    emptyview.setVisibility(View.GONE);
                }

                break;
            // Tapping the backdrop hides the panel and clears the tab selection.
            case R.id.emptyview:
                layout_sel_keshi.setSelected(false);
                layout_sel_diqu.setSelected(false);
                layout_sel_paixu.setSelected(false);
                ll_cat.setVisibility(View.GONE);
                emptyview.setVisibility(View.GONE);
                break;
                 default:
                     break;
        }



    }
    /**
     * Only read and written inside onClick.
     */
    boolean selected;


    private MyConditionsMode getMyConditionsMode(){
        if (getActivity() instanceof TheTransferActivity){
            return  ((TheTransferActivity) getActivity()).getMyConditionsMode();
        }
        return null;
    }

    private int clickId;

    /**
     * Binds cat_lv1 to the department or region groups and cat_lv2 to the sub-lists of the saved
     * group, restoring both highlights from cateData.
     */
    private void showCate(int layoutId, MyConditionsMode conditionsMode) {
        int current1=0;
        int current2=-1;
        List<MyConditionsMode.InfoBean.TypeBean> typeBeen =null;
        switch (layoutId){
            case R.id.layout_sel_keshi:
                typeBeen = conditionsMode.info.department;
                current1=cateData.department1_pos;
                current2=cateData.department2_pos;
                break;
            case R.id.layout_sel_diqu:
                typeBeen = conditionsMode.info.region;
                current1 = cateData.region1_pos;
                current2  =cateData.region2_pos;
                break;

        }
        // Nothing is rebound for a missing or empty group list, yet onClick still makes the panel
        // visible after this returns.
        if (typeBeen == null || typeBeen.size()==0){
           return; }
        {
            Cate1Adapter adapter1 =new Cate1Adapter(typeBeen);
            adapter1.setSelectedPosition(current1);
            cat_lv1.setAdapter(adapter1);
        }
        // Falls back to group 0 for a negative position. For example, with department1_pos 2,
        // cat_lv2 shows department.get(2).lists highlighted at department2_pos, and -1 there
        // highlights no row.
        int position = 0;
        if  (current1>=0){
            position= current1;
        }
        if (typeBeen.get(position) != null  && typeBeen.get(position).lists!=null  && typeBeen.get(position).lists.size()!= 0) {
            List<MyConditionsMode.InfoBean.TypeBean.ListsBean> listsBean = typeBeen.get(position).lists;
            Cate2Adapter adapter2 =new Cate2Adapter(listsBean);
            adapter2.setSelectedPosition(current2);
            cat_lv2.setAdapter(adapter2);
        }else{
            cat_lv2.setAdapter(null);
        }
        ll_cat.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.VISIBLE);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both picker adapters extend BaseAdapter, so the call at the end can redraw whichever
        // list was clicked with its new highlight.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();

        switch (parent.getId()) {
            case R.id.cat_lv1:
                // Cate1Adapter is bound only by showCate, so this branch runs for the department
                // and region tabs.
                if (adapter instanceof Cate1Adapter) {
                    Cate1Adapter cate1Adapter = (Cate1Adapter) adapter;
                    cate1Adapter.setSelectedPosition(position);
                    MyConditionsMode.InfoBean.TypeBean typeBean = cate1Adapter.getItem(position);
                    if (typeBean.lists !=null&& typeBean.lists.size()!=0) {
                        // A new Cate2Adapter starts with no highlighted row, which matches the
                        // second-level position reset below.
                        Cate2Adapter cate2Adapter = new Cate2Adapter(typeBean.lists);
                        cat_lv2.setAdapter(cate2Adapter);
                    } else {
                        cat_lv2.setAdapter(null);
                    }
                    // The group id and position are stored here and the second-level highlight is
                    // cleared. The request sends the second-level ids and the type id, not these.
                    if (clickId==R.id.layout_sel_keshi){
                        // department2_id keeps its earlier value, so the last second-level pick
                        // still filters requests until another one is made. Picking a group alone
                        // does not refresh.
                        cateData.department1_id =typeBean.id;
                        cateData.department1_pos =position;
                        cateData.department2_pos =-1;
                    } else  if (clickId==R.id.layout_sel_diqu){
                        cateData.region1_id= typeBean.id;
                        cateData.region1_pos =position;
                        cateData.region2_pos =-1;
                    }
                }else if (adapter instanceof Cate2Adapter){
                    // Sort-tab path. It stores the type id and position, clears the sort tab
                    // highlight, and reloads from page 1 through autoRefresh.
                    Cate2Adapter cate2Adapter = (Cate2Adapter) adapter;
                    cate2Adapter.setSelectedPosition(position);
                    MyConditionsMode.InfoBean.TypeBean.ListsBean typeBean = cate2Adapter.getItem(position);
                    Toast.makeText(  this.getActivity(),typeBean.name,Toast.LENGTH_SHORT).show();
                    // Only the backdrop is hidden here; ll_cat keeps its visibility.
                    emptyview.setVisibility(View.GONE);
                    layout_sel_paixu.setSelected(false);
                    cateData.type_id=typeBean.id;
                    cateData.type_pos =position;

                    mPtrFrame.autoRefresh();
                }
                break;
            case R.id.cat_lv2:
                // cat_lv2 only ever holds a Cate2Adapter or null, and a null adapter has no rows
                // to click, so this cast holds.
                Cate2Adapter cate2Adapter = (Cate2Adapter) adapter;
                cate2Adapter.setSelectedPosition(position);
                MyConditionsMode.InfoBean.TypeBean.ListsBean  typeBean = cate2Adapter.getItem(position);
               Toast.makeText(  this.getActivity(),typeBean.name,Toast.LENGTH_SHORT).show();
                emptyview.setVisibility(View.GONE);
                layout_sel_keshi.setSelected(false);
                layout_sel_diqu.setSelected(false);
                // clickId from the last tab click decides whether the pick is a department or a
                // region.
                if (clickId==R.id.layout_sel_keshi){
                    cateData.department2_id=typeBean.id;
                    cateData.department2_pos=position;
                } else  if (clickId==R.id.layout_sel_diqu){
                    cateData.region2_id=typeBean.id;
                    cateData.region2_pos=position;
                }
                // Triggers onRefreshBegin, which reloads page 1 with the new second-level id.
                mPtrFrame.autoRefresh();
                break;
        }
        // Redraws the clicked list so getView applies the new selectedPosition.
        adapter.notifyDataSetChanged();
    }
    /**
     * The parameter shadows the field. The request and the callback use the parameter; failure
     * steps the field back.
     */
    private void initData(final int curr) {
        // typeid comes from the info.type entry at the argument position. The filter ids come from
        // cateData and are 0 until the user picks a row.
        int position=getArguments().getInt("position");
        MyConditionsMode myConditionsMode = getMyConditionsMode();
        MyConditionsMode.InfoBean.TypeBean typeBean = myConditionsMode.info.type.get(position);
        int typeid = typeBean.id;

        //请求数据
        YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);

        // The last argument is the page, the parameter curr.
        api.getAssignment(RetrofitUtils.getPublicParams(),
                typeid,
                cateData.type_id,
                cateData.department2_id,
                cateData.region2_id,
                curr,
                new RetrofitUtils.ActivityCallback<AssignmentListMode>(getActivity()) {
            @Override
            public void success(AssignmentListMode assgimentMode, Response response) {
                ArrayList<AssignmentListMode.AssignmentList> list = assgimentMode.list;
                // The branch uses the page this request asked for, not the field's value when the
                // response arrives. If a refresh resets the field while page 3 is in flight, that
                // page-3 response still appends.
                if (curr == 1) {
                    mAdapter.setData(assgimentMode.list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.addAll(assgimentMode.list);
                }
                // hasMore is false only for a non-null empty list; a null list leaves load-more
                // armed. For example, page 4 returning an empty list calls loadMoreFinish(false,
                // false) and shows the toast below.
                mLoadMoreListViewContainer.loadMoreFinish(false, !(assgimentMode.list != null && assgimentMode.list.size() == 0));

                if (assgimentMode.list != null && assgimentMode.list.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failed page 1 leaves curr at 1. A failed page n above 1 sets it to n-1 so the
                // next load-more retries page n.
                if (curr > 1) {
                    TheTransferFragment.this.curr = curr - 1;
                }
                // Re-arms the footer after a failure so the user can trigger the retry.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }

    /**
     * Second-level and sort-entry list. selectedPosition -1 means no row is highlighted until
     * setSelectedPosition is called.
     */
    private class Cate2Adapter extends  BaseAdapter{
        List<MyConditionsMode.InfoBean.TypeBean.ListsBean> typeBeen;
        private int selectedPosition=-1;

        public Cate2Adapter(List<MyConditionsMode.InfoBean.TypeBean.ListsBean> typeBeen) {
            this.typeBeen = typeBeen;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem and getView are not reached for it.
            return  typeBeen ==null? 0: typeBeen.size();
     }

        @Override
        public MyConditionsMode.InfoBean.TypeBean.ListsBean getItem(int position) {
            return typeBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int  position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and colors it only by comparing position with
            // selectedPosition. Changing the selection therefore needs a notifyDataSetChanged to
            // show.
            convertView = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.textView.setText(typeBeen.get(position).name);
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return convertView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
        public class ViewHolder{
            TextView textView;
        }
    }
    /**
     * First-level group list. selectedPosition starts at 0, so the first group is highlighted
     * before any pick, matching the *1_pos defaults in CateData.
     */
    private class Cate1Adapter extends  BaseAdapter{
        List<MyConditionsMode.InfoBean.TypeBean> typeBeen ;
        private int selectedPosition=0;

        public Cate1Adapter(List<MyConditionsMode.InfoBean.TypeBean> typeBeen) {
            this.typeBeen = typeBeen;
        }
        @Override
        public int getCount() {
            return  typeBeen ==null? 0: typeBeen.size();
     }

        @Override
        public MyConditionsMode.InfoBean.TypeBean getItem(int position) {
            return typeBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int  position, View convertView, ViewGroup parent) {
            // Same row building as Cate2Adapter: a new row per call, with the highlight color only
            // at selectedPosition.
            convertView = View.inflate(parent.getContext(), R.layout.item_text, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.textView.setText(typeBeen.get(position).name);
            if (position == selectedPosition) {
                holder.textView.setTextColor(getResources().getColor(R.color.app_home_titlecolor));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.__picker_text_80));
            }
            return convertView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
        class ViewHolder{
            TextView textView;
        }
    }
}
