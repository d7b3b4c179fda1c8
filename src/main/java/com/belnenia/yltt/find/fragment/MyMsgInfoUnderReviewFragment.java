/*
 * Shows the current user's items in a pull-to-refresh, paged list, fetched from the server with
 * the fixed value "doing", and lets each row be swiped to delete it or tapped to open the edit
 * screen. Every path that changes the rows shares one list field: the adapter draws rows from it,
 * page 1 replaces it through setDate, later pages append to it, and a delete removes one entry.
 * The page counter curr is also shared: refresh and resume set it to 1, load-more increments it,
 * and the reply handler reads it when the reply arrives to choose replace or append. On first
 * show, both onResume and the delayed auto-refresh request page 1.
 */
package com.belnenia.yltt.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.MyInfoListMode;
import com.belnenia.yltt.entity.MyInfoListMode.DeletedList;
import com.belnenia.yltt.find.activity.EdtiSendMsgInfoActivity;
import com.belnenia.yltt.fragment.BaseFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyMsgInfoUnderReviewFragment extends BaseFragment {

    private PtrClassicFrameLayout mPtrFrame;
    private SwipeMenuRecyclerView listView;
    private MyMsgInfoUnderReviewAdapter mAdapter;
    private ArrayList<DeletedList> list = new ArrayList<>();
    private int curr = 1;
    private int size = -2;
    private String userId;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    public MyInfoListMode myInfoListMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_swiprecyclerview, null);
        return view;
    }

    /**
     * userId is read before initView because both the delayed auto-refresh and onResume send
     * requests that use it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = MyApplication.getCurrentUser().getId();
        initView(view);
    }

    private void initView(View view) {
        listView = (SwipeMenuRecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager); // 布局管理器。

        // The fragment must be created with arguments, or getArguments returns null and this call
        // throws; the conditions object is only passed on to the edit screen.
        MyConditionsMode myConditionsMode = (MyConditionsMode) getArguments().getSerializable("ConditionsMode");
        mAdapter = new MyMsgInfoUnderReviewAdapter(getActivity(), list,myConditionsMode);
        listView.setItemViewSwipeEnabled(false); // 侧滑删除
        listView.setLongPressDragEnabled(false); // 拖拽排序。

        listView.useDefaultLoadMore(); // 使用默认的加载更多的View
        listView.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。

        // Every view type gets the same right-hand menu with a single delete button, a fixed
        // dimension wide and as tall as the row.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen75_5dp);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setText("删除")
                        .setTextSize(16)
                        .setBackgroundColor(getResources().getColor(R.color.red))
                        .setTextColor(getResources().getColor(R.color.white))
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
            }
        };

        listView.setSwipeMenuCreator(mSwipeMenuCreator); // 设置菜单创建者。

        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();

                // The adapter position of the swiped row picks which entry of list is deleted.
                deletData(menuBridge.getAdapterPosition());

            }
        });

        listView.setAdapter(mAdapter); // 设置Adapter


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A pull is accepted only when the list is scrolled to its top. A refresh empties the rows
        // at once, resets to page 1 and closes the header right after the request is sent, not
        // when the reply comes.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                list.clear();
                mAdapter.notifyDataSetChanged();
                curr = 1;
                getMyInfos(curr);
                mPtrFrame.refreshComplete();
            }
        });

        // The header must be pulled 1.2 times its own height, against a resistance of 1.7, and
        // with pull-to-refresh off the refresh fires on release rather than mid-pull.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The 200 ms delay lets the frame lay out first, so the first load runs through
        // onRefreshBegin with the header shown.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);


    }

    /**
     * The page counter is advanced only after a one-second delay, and the footer is reset right
     * away with the same arguments the success handler uses, before any reply.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {

            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    curr++;
                    getMyInfos(curr);
                    listView.loadMoreFinish(false, true);
                }
            }, 1000);

        }
    };

    /**
     * The request sends the field curr, and the callback reads curr again on reply. Example:
     * refresh sets curr to 1, so the reply replaces the rows; a later load-more makes it 2, so
     * that reply is appended. A status other than 1 leaves the rows and the footer unchanged.
     */
    private void getMyInfos(int page){

        RetrofitUtils.createApi(YiliaotoutiaoApi.class).my_list(RetrofitUtils.getPublicParams(), userId,"doing",curr,new RetrofitUtils.ActivityCallback<MyInfoListMode>(getActivity()) {

            @Override
            public void success(MyInfoListMode myInfoListMode, Response response) {
                if (myInfoListMode.status == 1){
                    if (curr == 1){
                        mAdapter.setDate(myInfoListMode.list);
                        mAdapter.notifyDataSetChanged();
                    } else{
                        list.addAll(myInfoListMode.list);
                        mAdapter.notifyDataSetChanged();
                    }
                    listView.loadMoreFinish(false, true);
                }

            }
        });
    }

    /**
     * The position comes from the swipe menu at tap time and picks the row whose id is sent; that
     * row is removed on success.
     */
    private void deletData(final int position){

        // The entry itself is kept, not its index, so remove(item) still takes out the right row
        // if the list shifts while the request is pending.
        final DeletedList item = list.get(position);
        int id = item.id;
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).deletData(
                RetrofitUtils.getPublicParams(),
                id,new RetrofitUtils.ActivityCallback<BaseInfo>(getActivity()){
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        // Here the status is compared as the string "1", while the list reply
                        // checks an int status.
                        if ("1".equals(baseInfo.getStatus())) {
                            list.remove(item);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume goes back to page 1 and re-requests it, so edits made on the screen opened by a
        // row tap can appear on return.
        curr = 1;
        getMyInfos(curr);
    }

    /**
     * Reads and writes the fragment's list field directly, so changes made by the fragment show up
     * after its notifyDataSetChanged calls.
     */
    private class MyMsgInfoUnderReviewAdapter extends RecyclerView.Adapter<MyMsgInfoUnderReviewAdapter.ViewHolder> {

        private final Activity activity;
        private final MyConditionsMode myConditionsMode;

        public MyMsgInfoUnderReviewAdapter(Activity activity, ArrayList<DeletedList> list, MyConditionsMode myConditionsMode) {
            this.activity = activity;
            this.myConditionsMode = myConditionsMode;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thetransfer, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder,final int position) {
            final DeletedList lists = list.get(position);
            holder.title.setText(lists.title);
            holder.tv_address.setText(lists.area_str);
            // A recycled holder keeps the visibility and text of the row it showed before. Value 1
            // restores the layout's original label saved in the holder, value 2 sets the other
            // label, and any value besides 0, 1 or 2 leaves whatever the previous row set.
            if (lists.is_medicare == 0) {
                holder.health_care.setVisibility(View.GONE);
            }else if (lists.is_medicare == 1) {
                holder.health_care.setVisibility(View.VISIBLE);
                holder.health_care.setText(holder.healthCareText);
            }else if (lists.is_medicare == 2) {
                holder.health_care.setVisibility(View.VISIBLE);
                holder.health_care.setText("新农合");
            }
            holder.hospital.setText(lists.type_str);
            holder.tv_describe.setText(lists.describe);

            //点击跳转
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(activity, EdtiSendMsgInfoActivity.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("myConditionsMode", myConditionsMode);
                        activity.startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * The same list object is kept and refilled, because the fragment and adapter both hold
         * that reference; the caller must still notify the adapter.
         */
        public void setDate(ArrayList<DeletedList> lists) {
            list.clear();
            list.addAll(lists);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, tv_address, hospital,tv_describe,health_care;
            /**
             * Holds the health-care label's text as first inflated, so case 1 can put it back
             * after a recycled view showed the other label.
             */
            public final CharSequence healthCareText;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title_name);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                hospital = (TextView) view.findViewById(R.id.hospital);
                tv_describe = (TextView) view.findViewById(R.id.tv_describe);
                health_care = (TextView) view.findViewById(R.id.health_care);
                healthCareText = health_care.getText();

            }
        }
    }

    /**
     * Loading is started by the auto-refresh and onResume, so nothing is done here.
     */
    @Override
    protected void lazyLoad() {
    }

}
