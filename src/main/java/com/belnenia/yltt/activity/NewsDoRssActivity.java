/*
 * Shows subscription accounts as a category list plus a paged, pull-to-refresh list of the
 * accounts in the chosen category. Startup requests the categories with code 40. refresh routes
 * that result to bindTypeList, which selects the first category and requests its accounts with
 * code 41. bindRssLists then either replaces mArrRssList or appends to it, depending on
 * isUpRefresh. Page-one results are kept per category id in storageMap, so going back to a
 * category skips the network. Whether a subscribe action happened, reported through hasDoRss, is
 * returned to the caller on back.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.NewsRssListsAdapter;
import com.belnenia.yltt.common.adapter.NewsRssTypeAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.RssListInfo;
import com.belnenia.yltt.entity.RssTypesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 推荐订阅号页面
 */
public class NewsDoRssActivity extends BaseActivity implements NewsRssListsAdapter.IHasDoRss {


    private ListView mLvType;
    private PullToRefreshListView mLvLists;
    private LoadingLayout mLoading;
    private LoadingLayout mLoading2;
    private NewsRssTypeAdapter mRssTypeAdapter; //订阅号类别LISTVIEW的适配器
    private NewsRssListsAdapter mRssListsAdapter; //订阅号列表LISTVIEW的适配器
    private List<RssListInfo.ArrSubscription> mArrRssList; //数据源
    private List<RssTypesInfo.ArrSubscriptionTag> mArrTypeRss;
    /**
     * Page number sent as "page". It is reset to 1 on a category click, a pull-down or a changed
     * child result, incremented on pull-up while hasMore is true, and stepped back when that
     * pull-up fails.
     */
    private int mPage = 1;
    private String mTypeId; //子分类的ID

    /**
     * Set only by pull-up, and cleared after each bound or failed list response, so that
     * bindRssLists can tell an append from a replacement.
     */
    private boolean isUpRefresh = false; //是否是上提加载
    /**
     * Cleared when a page comes back empty, which also limits the list to pulling from the start;
     * pull-up does nothing while this is false.
     */
    private boolean hasMore = true;// 是否还有更多数据

    //存储按照id分类获取到的订阅列表,
    //保存放在 内存，而不是sp
    private HashMap<String, List<RssListInfo.ArrSubscription>> storageMap
            = new HashMap<>();

    /**
     * Sent back to the caller as the "subscriptions" extra in onBackPressed.
     */
    private boolean isDoRss = false;//表示用户有没有进行订阅操作，进行刷新操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_list);
        initView();
        initListener();
        initData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView) findViewById(R.id.head_layout_tv)).setText("订阅号");
        mLoading = (LoadingLayout) findViewById(R.id.loading);
        mLoading2 = (LoadingLayout) findViewById(R.id.loading2);
        mLvType = (ListView) findViewById(R.id.lv_type);
        mLvType.setSelection(1);
        mLvType.getSelectedItemPosition();

        mLvLists = (PullToRefreshListView) findViewById(R.id.lv_lists);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Retry re-requests only the categories; the account list is requested again once they
        // bind.
        mLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTypeListFromNet();

            }
        });

        //用来该换上次选中的订阅号类别
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRssTypeAdapter.setCurrentPosition(position);
                mLoading2.showLoading();
                mTypeId = mArrTypeRss.get(position).id;

                // Paging restarts for the new category. If its first page is cached it is shown at
                // once, and the next pull-up asks for page 2.
                mPage = 1;
                getListByType(mTypeId);
            }
        });

        mLvLists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the adapter and the list makes bindRssLists build a new adapter over
                // the fresh page-one data instead of notifying the old one.
                mRssListsAdapter = null;
                mArrRssList = null;
                mPage = 1;
                getListByTypeFromNet(mTypeId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPage is advanced before the request so that it names the page being fetched; if
                // that request fails, rollbackUpRefresh steps it back.
                if (hasMore) {
                    isUpRefresh = true;
                    mPage++;
                    getListByTypeFromNet(mTypeId);
                }
            }
        });
    }

    /**
     * 通过类别查询数据，有缓存时直接使用缓存
     *
     * @param typeId
     */
    private void getListByType(String typeId) {
        // containsKey is used rather than a null check, so a category cached with a null list
        // still counts as cached and shows the empty view.
        if (storageMap.containsKey(typeId)) {
            List<RssListInfo.ArrSubscription> cached = storageMap.get(typeId);
            // The cached list is copied because pull-ups append to mArrRssList; appending to the
            // stored list itself would grow the cache entry beyond page one.
            mArrRssList = cached == null ? null : new ArrayList<RssListInfo.ArrSubscription>(cached);
            mRssListsAdapter = new NewsRssListsAdapter(NewsDoRssActivity.this, this, mArrRssList);
            mLvLists.setAdapter(mRssListsAdapter);
            // Only page one is ever stored, so more pages are assumed to exist; an empty cached
            // page limits the list to pull-down instead.
            hasMore = true;
            if (mArrRssList != null && mArrRssList.size() > 0) {
                mLvLists.setMode(PullToRefreshBase.Mode.BOTH);
                mLoading2.showContent();
            } else {
                mLvLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mLoading2.showEmpty();
            }
        } else {
            getListByTypeFromNet(typeId);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        getTypeListFromNet();
    }

    /**
     * Undoes the page step only for a failed pull-up. For example, pulling up from page 2 requests
     * page 3; if that fails, mPage returns to 2 and the next pull-up asks for page 3 again.
     */
    private void rollbackUpRefresh() {
        if (isUpRefresh) {
            isUpRefresh = false;
            mPage--;
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Any exception here, such as a parameter of an unexpected type, is printed and otherwise
        // ignored.
        try {
            int type = (Integer) param[0];
            Object obj = param[1];
            switch (type) {
                // Code 40 is the category request from getTypeListFromNet. A null result is shown
                // as no network, and a status other than "1" as a data error.
                case 40:
                    if (obj != null) {
                        RssTypesInfo dto = (RssTypesInfo) obj;
                        if ("1".equals(dto.getStatus())) {
                            bindTypeList(dto);
                        } else {
                            mLoading.setErrorTvContent("数据异常");
                            mLoading.showError();
                        }
                    } else {
                        showToast(getResources().getString(R.string.http_no_net_tip));
                        mLoading.setErrorTvContent(getResources().getString(R.string.http_no_net_tip));
                        mLoading.showError();
                    }
                    break;
                // Code 41 is the account-list request. On either kind of failure the pull-up page
                // step is undone and the refresh indicator is stopped, so the list can be pulled
                // again.
                case 41:
                    if (obj != null) {
                        RssListInfo dto = (RssListInfo) obj;
                        if ("1".equals(dto.getStatus())) {
                            bindRssLists(dto);
                        } else {
                            mLoading2.setErrorTvContent("数据异常");
                            mLoading2.showError();
                            rollbackUpRefresh();
                            mLvLists.onRefreshComplete();
                        }
                    } else {
                        showToast(getResources().getString(R.string.http_no_net_tip));
                        mLoading2.setErrorTvContent(getResources().getString(R.string.http_no_net_tip));
                        mLoading2.showError();
                        rollbackUpRefresh();
                        mLvLists.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载订阅号列表
     *
     * @param dto
     */
    private void bindRssLists(RssListInfo dto) {

        // A non-empty page keeps paging open, while an empty one ends it; for example, page 4
        // returning nothing stops further pull-ups.
        if (dto != null && dto.arrSubscription != null && dto.arrSubscription.size() > 0) {
            hasMore = true;
            mLvLists.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            hasMore = false;
            mLvLists.onRefreshComplete();
            mLvLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (!isUpRefresh) {
            mRssListsAdapter = null;
            mArrRssList = null;
            // A copy again, so that later appends never touch the list stored in storageMap.
            mArrRssList = dto.arrSubscription == null ? null : new ArrayList<RssListInfo.ArrSubscription>(dto.arrSubscription);
            // Only page one is cached, keyed by the current mTypeId, so a pull-down or an
            // onActivityResult reload overwrites that category's entry.
            if (mPage == 1) {
                storageMap.put(mTypeId, dto.arrSubscription);
            }
        } else if (dto.arrSubscription != null) {
            // Appends to the existing copy; the adapter is reused below through
            // notifyDataSetChanged.
            mArrRssList.addAll(dto.arrSubscription);
        }
        isUpRefresh = false;

        if (mArrRssList == null || mArrRssList.size() <= 0) {
            mLoading2.showEmpty();
        }


        // After a replacement load the adapter was nulled above, so a new adapter is built; only
        // appends reach the notify branch.
        if (mRssListsAdapter == null) {
            mRssListsAdapter = new NewsRssListsAdapter(NewsDoRssActivity.this, this, mArrRssList);
            mLvLists.setAdapter(mRssListsAdapter);
        } else {
            mRssListsAdapter.notifyDataSetChanged();
        }

        if (mArrRssList != null && mArrRssList.size() > 0) {
            mLoading2.showContent();
        }
        mLvLists.onRefreshComplete();
    }

    /**
     * 加载订阅号分类
     *
     * @param dto
     */
    private void bindTypeList(RssTypesInfo dto) {
        // An empty category list shows the empty state and requests no accounts.
        mArrTypeRss = dto.arrSubscriptionTag;
        if (mArrTypeRss == null || mArrTypeRss.size() <= 0) {
            mLoading.showEmpty();
            return;
        }

        if (mRssTypeAdapter == null) {
            mRssTypeAdapter = new NewsRssTypeAdapter(mArrTypeRss);
            mLvType.setAdapter(mRssTypeAdapter);
        } else {
            mRssTypeAdapter.notifyDataSetChanged();
        }


        // The first category is fetched from the network without checking storageMap, so each
        // successful category load also reloads that page.
        mLoading2.showLoading();
        mTypeId = mArrTypeRss.get(0).id;
        getListByTypeFromNet(mTypeId); //默认获取第0个的数据

    }

    /**
     * 获取订阅号分类数据
     */
    private void getTypeListFromNet() {
        LinkedHashMap<String, String> map = getHttpDataMap();
        /**
         * 推荐订阅号分类
         */
        getHttpData(map, 40, false);
    }

    /**
     * 获取订阅号列表
     */
    private void getListByTypeFromNet(String id) {
        // Sends the category id, the current mPage and a fixed type of "0"; callers set mPage
        // before calling.
        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("id", id);
        map.put("page", String.valueOf(mPage));

        map.put("type", "0");
        /**
         * 根据订阅号分类获取列表
         */
        getHttpData(map, 41, false);
    }

    /**
     * The list adapter receives this activity as its IHasDoRss. Once set, the flag is never
     * cleared.
     */
    @Override
    public void hasDoRss() {
        isDoRss = true;
    }


    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Result code 17 carries whether any subscribe action happened. The local broadcast is
        // sent on every back press, whether anything changed or not.
        Intent it = new Intent();
        it.putExtra("subscriptions", isDoRss);
        setResult(17, it);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ylh.add_RssSucess"));

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code and result code reload page one of the current category,
        // which also replaces its storageMap entry.
        if (requestCode == 0x2e4 && resultCode == 0x2e4) { //有改变才去刷新
            mPage = 1;
            getListByTypeFromNet(mTypeId);
            //将变化后的情况，广播出去
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ylh.add_RssSucess"));
        }
    }

}
