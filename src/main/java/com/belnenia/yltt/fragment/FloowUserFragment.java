/*
 * Shows a paged, pull-to-refresh list of the users the current user follows, inside a BaseActivity
 * host. Each request goes through the host's getHttpData with a page number and the id from
 * getTaskId, and the answer comes back through onResult, which updates infos, the page counter,
 * the list mode and the loading layout. The first request is sent once, when the view exists and
 * the page is visible. Retry and pull-down restart from page 1, pull-up asks for the current page,
 * and tapping a user opens that user's centre.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.QAUserInfo;
import com.belnenia.yltt.entity.QAuserInfoList;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 我关注的人（我的关注 → 人）。请求经宿主的任务 71，宿主把结果交给 onResult
 */
public class FloowUserFragment extends BaseFragment {
    /**
     * Host activity, cast in onCreate, so this fragment only works inside a BaseActivity.
     */
    private BaseActivity act;
    private PullToRefreshListView listView;
    private LoadingLayout loadingLayout;
    private UserAdapter adapter;
    /**
     * Next page to request. Retry and pull-down reset it to 1, and only onResult advances it,
     * after a page that holds users. A pull-up after an empty or failed answer therefore asks for
     * the same page again.
     */
    public int page = 1;
    private ArrayList<QAUserInfo> infos = new ArrayList<>();
    /**
     * Makes lazyLoad send at most one request per fragment instance; later loads come from retry,
     * pull-down or pull-up.
     */
    private boolean mHasLoadedOnce;

    /**
     * Subclasses override this to send the same request as a different task.
     */
    protected int getTaskId() {
        return 71;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (BaseActivity) getActivity();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadingLayout.showLoading();
            httpFollowUser(page);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // applied; the lint warning for this is suppressed.
        View view = inflater.inflate(R.layout.activity_dynamic_item, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadingLayout.showLoading();
                page = 1;
                httpFollowUser(page);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                httpFollowUser(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                httpFollowUser(page);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QAUserInfo info = (QAUserInfo) parent.getItemAtPosition(position);
                if (info != null) {
                    Intent it = new Intent(act, QAUsercenterActivity.class);
                    it.putExtra("userId", info.getUserId());
                    StatisticsConfig.doEvent(act, StatisticsConfig.USERPAGE);
                    startActivityForResult(it, 20);
                }
            }
        });
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        isPrepared = true;
        // infos outlives the view, so a rebuilt view keeps users that are already loaded. lazyLoad
        // is tried only when the list is empty, and it still waits for visibility and the
        // once-only flag.
        if (infos.size() == 0) {
            lazyLoad();
        }
        return view;
    }

    /**
     * object 为任务结果 QAuserInfoList；第 1 页替换列表，空页表示没有更多
     */
    public void onResult(Object object) {
        // The refresh spinner is stopped before any check, so it also stops on a failed answer.
        listView.onRefreshComplete();
        QAuserInfoList data = (QAuserInfoList) object;
        // A missing result or a status other than "1" counts as failure. With nothing loaded yet,
        // the whole page switches to the error view; otherwise the current list stays and only a
        // toast appears.
        if (data == null || !"1".equals(data.getStatus())) {
            if (infos.size() == 0) {
                loadingLayout.showError();
            } else {
                act.showToast(R.string.http_no_net_tip);
            }
            return;
        }
        ArrayList<QAUserInfo> list = data.getArrUser();
        // Example: pull-down sets page to 1, so this answer replaces the list; if it holds users,
        // page becomes 2 and the next pull-up asks for page 2.
        if (page == 1) {
            infos.clear();
        }
        if (list != null && list.size() != 0) {
            infos.addAll(list);
            page++;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (infos.size() != 0) {
            act.showToast("没有数据了");
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        adapter.notifyDataSetChanged();
        if (infos.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    public void httpFollowUser(int page) {
        LinkedHashMap<String, String> map = act.getHttpDataMap();
        map.put("page", page + "");
        act.getHttpData(map, getTaskId(), false);
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public QAUserInfo getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(act).inflate(R.layout.item_user, parent, false);
            }
            QAUserInfo info = getItem(position);
            // Recycled rows have no view holder, so every call looks up the three child views
            // again.
            GildeImageLoader.loadUserImage(act, (ImageView) convertView.findViewById(R.id.photo), info.getUserIcon());
            ((TextView) convertView.findViewById(R.id.username)).setText(info.getUserName());
            ((TextView) convertView.findViewById(R.id.desc)).setText(info.getUserDescription());
            return convertView;
        }
    }
}
