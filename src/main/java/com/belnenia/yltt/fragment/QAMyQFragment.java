/*
 * Shows a paged list of the questions asked by the user whose id arrives in the "userId" fragment
 * argument, fetched through the Retrofit API with getUserQuestion. initView sets up a vertical
 * XRecyclerView and loads the first page, and every load-more scroll calls initData again with the
 * current page. The success callback appends each non-empty page to the shared friends list,
 * advances page and creates the adapter once, later only notifying it. Tapping a row records a
 * statistics event and opens the question detail screen for that question.
 */
package com.belnenia.yltt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.AskInfo;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的问题列表
 */
public class QAMyQFragment extends BaseFragment {


    private XRecyclerView lv;
    /**
     * Next page to request, starting at 1; it grows only after a non-empty page, so a failed or
     * empty response asks for the same page again.
     */
    private int page = 1;
    private MyAdapter adapter;
    /**
     * Every loaded row; MyAdapter is given this same list, so rows added here show after
     * notifyDataSetChanged.
     */
    private ArrayList<AskInfo> friends = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qa_invite_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    void initView() {
        // getView is non-null here because initView runs from onViewCreated.
        lv = (XRecyclerView) getView().findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(layoutManager);
        // Only scrolling to the bottom triggers loads, which is why onRefresh below is left empty.
        lv.setPullRefreshEnabled(false);
        lv.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // With nothing loaded yet, load-more starts again from the first page.
                if (friends.size() == 0) {
                    page = 1;
                }
                initData();
            }
        });

        initData();
    }

    @Override
    protected void lazyLoad() {

    }

    protected void initData() {
        // The arguments must carry "userId"; the callback is bound to the host activity, and each
        // branch below ends the load-more footer.
        RetrofitUtils.createApi(YiliaotoutiaoApi.class)
                .getUserQuestion(RetrofitUtils.getPublicParams(), getArguments().getString("userId"), page, new RetrofitUtils.ActivityCallback<AsksInfo>(getActivity()) {
                    @Override
                    public void success(AsksInfo asksInfo, Response response) {
                        // Only status "1" is treated as success; any other status or a null body
                        // just stops the footer spinner.
                        if (asksInfo != null && asksInfo.getStatus().equals("1")) {
                            ArrayList<AskInfo> list = asksInfo.getArrAsk();
                            if (list == null) {
                                if (friends.size() == 0) {
                                    // A first load with no list hands the fragment's own root view
                                    // to setEmptyView; later loads show a no-more-data toast
                                    // instead.
                                    lv.setEmptyView(getView());
                                } else {
                                    ((BaseActivity) getActivity()).showToast("没有数据了");
                                }
                                lv.loadMoreComplete();
                            } else {
                                if (list.size() == 0 && friends.size() == 0) {
                                }

                                // An empty page after rows were loaded marks the list as ended, so
                                // load-more stops asking.
                                if (friends.size() != 0 && list.size() == 0) {
                                    lv.loadMoreEnd();
                                }

                                if (list != null && list.size() != 0) {
                                    // Page 1 with rows present means the list is being reloaded,
                                    // so old rows are dropped before adding to avoid duplicates.
                                    if (page == 1 && friends.size() != 0) {
                                        friends.clear();
                                    }
                                    friends.addAll(list);
                                    // Example: page 1 returns 10 rows, friends holds 10 and page
                                    // becomes 2, so the next scroll requests page 2.
                                    page++;

                                    if (adapter == null) {
                                        adapter = new MyAdapter(friends);
                                        lv.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                lv.loadMoreComplete();
                            }

                        } else {
                            lv.loadMoreComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // After the base failure handling, the footer must still be released or
                        // load-more stays stuck in its loading state.
                        lv.loadMoreComplete();
                    }
                });
    }

    /**
     * Renders friends by reference; positions index straight into that list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private ArrayList<AskInfo> datas;

        public MyAdapter(ArrayList<AskInfo> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.incold_qa_answers_item, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final AskInfo info = datas.get(position);
            viewHolder.title.setText(info.getAskSubject());
            // Example: 3 answers and 5 follows show as "3回答 · 5关注".
            viewHolder.content.setText(info.getAskAnswerCount() + "回答 · " + info.getAskFollowCount() + "关注");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the statistics event, then opens the detail screen with the question
                    // id and its answer count as extras.
                    StatisticsConfig.doEvent(getActivity(), StatisticsConfig.CLUB_POST_ARTICLE);
                    Intent it = new Intent(getActivity(), QAQDetailActivity.class);
                    it.putExtra("ask_id", info.getAskId());
                    it.putExtra("ask_count", info.getAskAnswerCount());
                    startActivity(it);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView content;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                content = (TextView) view.findViewById(R.id.content);
            }
        }
    }
}
