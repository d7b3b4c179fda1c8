/*
 * Lists one user's answers, page by page, in an XRecyclerView with pull-to-refresh turned off and
 * load-more turned on. The user id comes from the "userId" argument. http() requests the current
 * page through a Retrofit API, appends the results to friends, and advances page. MyAdapter reads
 * friends directly, so notifyDataSetChanged is enough to show appended rows. Tapping a row opens
 * the answer detail screen with that row's answer id.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的回答
 */

public class QAMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private XRecyclerView lv;
    private MyAdapter adapter;
    /**
     * The next page to request, advanced only after a non-empty page.
     */
    private int page = 1;
    /**
     * Shared by reference with MyAdapter. It outlives the view, so a recreated list keeps its
     * loaded answers.
     */
    private ArrayList<AnswerInfo> friends = new ArrayList<AnswerInfo>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment returns the view itself.
        return inflater.inflate(R.layout.fragment_qa_invite_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads getView(), so it must run once the view exists.
        initView();
    }

    void initView() {
        lv = (XRecyclerView) getView().findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(layoutManager);
        // A recreated view gets the adapter that already holds the loaded answers.
        if (adapter != null) {
            lv.setAdapter(adapter);
        }
        // Only load-more is used; onRefresh is left empty.
        lv.setPullRefreshEnabled(false);
        lv.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With no answers held, load-more restarts from page 1.
                if (friends.size() == 0) {
                    page = 1;
                }
                http();
            }
        });
        // Every view creation requests the current page. With pages 1 and 2 already held, page is
        // 3, so page 3 is requested and appended.
        http();
    }

    void http() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class)
                .getUserAnswer(RetrofitUtils.getPublicParams(), getArguments().getString("userId"), page, new RetrofitUtils.ActivityCallback<AnswersInfo>(getActivity()) {
                    @Override
                    public void success(AnswersInfo answersInfo, Response response) {
                        // Only status "1" is treated as success. Any other response just stops the
                        // load-more indicator.
                        if (answersInfo != null && answersInfo.getStatus().equals("1")) {
                            ArrayList<AnswerInfo> list = answersInfo.getArrAnswer();
                            if (list != null && list.size() == 0 && friends.size() == 0) {
                            }
                            if (list != null && list.size() != 0) {
                                // A page-1 result replaces whatever answers are held.
                                if (page == 1 && friends.size() != 0) {
                                    friends.clear();
                                }
                                friends.addAll(list);
                                page = page + 1;
                                // The adapter is created with the first non-empty page and then
                                // reused.
                                if (adapter == null) {
                                    adapter = new MyAdapter(friends);
                                    lv.setAdapter(adapter);
                                }else {
                                    adapter.notifyDataSetChanged();
                                }

                            }
                            lv.loadMoreComplete();
                            // An empty page after answers have loaded marks the end, and
                            // loadMoreEnd stops further loading.
                            if (friends.size() != 0 && (list == null || list.size() == 0)) {
                                lv.loadMoreEnd();
                            }
                        }else {

                            lv.loadMoreComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Runs the base callback's failure handling first, then stops the
                        // load-more indicator.
                        super.failure(error);
                        lv.loadMoreComplete();
                    }
                });
    }
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the parent's adapter, casts it to AnswerInfo, and opens the detail
        // screen with its answer id.
        AnswerInfo answersInfos = (AnswerInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), QAAnswerDetialActivity.class);
        intent.putExtra("answerid", answersInfos.getAnswerId());
        startActivity(intent);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView content;
            public ViewHolder(View view) {
                super(view);
                title = (TextView)view.findViewById(R.id.title);
                content = (TextView)view.findViewById(R.id.content);
            }
        }

        /**
         * The same list instance as the fragment's friends, so appends show after
         * notifyDataSetChanged.
         */
        private ArrayList<AnswerInfo> datas;

        public MyAdapter(ArrayList<AnswerInfo> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.incold_qa_answers_item, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final AnswerInfo info = datas.get(position);
            viewHolder.title.setText(info.getAskSubject());
            viewHolder.content.setText(info.getAnswerContent());
            // A listener is set on every bind and captures that position's answer, so a recycled
            // view opens the right detail.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getActivity(), QAAnswerDetialActivity.class);
                    it.putExtra("answerid", info.getAnswerId());
                    startActivity(it);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
