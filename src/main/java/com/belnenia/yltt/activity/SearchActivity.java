/*
 * Runs a three-tab search screen. Text typed in the search box goes to onTextChanged, which
 * fetches keyword suggestions. A submitted keyword, whether typed, suggested or picked from
 * history, goes to onSearch, which saves it to the local history and asks each prepared tab
 * fragment to reload page 1. Results come back through refresh, where the first argument picks
 * which fragment gets the data or an error. The fragments are built once in initData, and the
 * order of mFragments sets the tab order, the type argument in getItem and the routing in refresh.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.MyFragmentAdapter;
import com.belnenia.yltt.common.adapter.SearchListAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NoScrollMoreViewPager;
import com.belnenia.yltt.common.view.SearchView;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.AskAndTypeInfo;
import com.belnenia.yltt.entity.KeywordsInfo;
import com.belnenia.yltt.fragment.SearchFragment;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.SearchKeywordTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements SearchView.SearchListener {
    private static final String TAG = "SearchActivity";

    /**
     * Indexed by tab position in getPageTitle, removeUnIncold and instantiateItem, so it needs at
     * least as many entries as mFragments holds (three).
     */
    private String[]                  mTabTitles    = Constant.SEARCH_TAB_TITLE;
    private List<SearchFragment>      mFragments;
    public  HashMap<String,ArrayList> fragmentArticles = new   HashMap<String,ArrayList>();
    public HashMap<String,Integer>    fragmentsStatus = new   HashMap<String,Integer>();
    /**
     * Maps a tab title to the fragment instance last instantiated for that position; filled in
     * instantiateItem and replaced in removeUnIncold.
     */
    public HashMap<String,SearchFragment>    fragments = new   HashMap<String,SearchFragment>();


    @BindView(R.id.search)
    SearchView        mSearchView;
    @BindView(R.id.page_indicator)
    TabPageIndicator  mIndicator;
    @BindView(R.id.viewpager)
    NoScrollMoreViewPager mViewPager;
    @BindView(R.id.loading)
    LoadingLayout mLoading;

    private TabAdapter mAdapter;
    private String     mKeyword;
    /**
     * 是否是点击搜索按钮搜索数据
     */
    private boolean mIsCallingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initData();

        overridePendingTransition(R.anim.enter_righttoleft,R.anim.noanim);
    }

    /**
     * The fragments are added in tab order 0, 1, 2, and every later index into mFragments assumes
     * exactly this size and order.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        SearchFragment newsFragment = new SearchFragment();
        mFragments.add(newsFragment);

        SearchFragment qaFragment = new SearchFragment();
        mFragments.add(qaFragment);

        SearchFragment subFragment = new SearchFragment();
        mFragments.add(subFragment);

        mIndicator.setTabPageIndicatorColor(R.color.tabpageindicator_bg,R.color.app_btn_color);
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
        // The later limit of 3 is the one in effect; with three tabs, every page stays attached
        // once created.
        mViewPager.setOffscreenPageLimit(3);
        // Until the first search calls showContent, the loading layout shows its empty state with
        // blank text and a hidden image.
        mLoading.showEmpty();
        mLoading.setEmptyTvContent(" ");
        mLoading.setEmptyImageVisiablity(View.INVISIBLE);
        initSearchView();
    }

    private void initSearchView() {
        loadLocalSearchData();
        mSearchView.setResultViewVisiablity(View.VISIBLE);
        mSearchView.setOnSearchListener(this);
        mSearchView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        mSearchView.setClearHistoryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes every stored keyword, hides the history view and installs a
                // history adapter built with null. Both buttons cast the clicked view's tag to
                // Dialog, so showDialog's buttons must carry the dialog as their tag.
                AppUtils.showDialog(SearchActivity.this, "确定要清除历史记录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DbService.getInstance().deleteAllSearchKeywords();
                                mSearchView.setResultViewVisiablity(View.GONE);
                                setSearchViewLocalData(null);
                                Dialog dialog = (Dialog)v.getTag();
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog dialog = (Dialog)v.getTag();
                                dialog.dismiss();
                            }
                        });

            }
        });
    }

    /**
     * 获取本地历史搜索
     */
    private void loadLocalSearchData() {
        ArrayList<String> keywords = DbService.getInstance().selectKeywords();
        setSearchViewLocalData(keywords);
    }

    /**
     * Builds a fresh adapter on each call. A tapped entry runs onSearch and a deleted entry is
     * removed from the database.
     */
    private void setSearchViewLocalData(ArrayList<String> keywords) {
        final SearchListAdapter localKeywordsAdapter = new SearchListAdapter(mContext, keywords);
        localKeywordsAdapter.setOnListItemClickListener(new SearchListAdapter.OnSearchItemClickListener() {
            @Override
            public void onClick(int position, String keyword) {
                onSearch(keyword);
            }
        });
        localKeywordsAdapter.setOnListItemDeleteListener(new SearchListAdapter.OnSearchItemDeleteListener() {
            @Override
            public void onDelete(int position, String keyword) {
                DbService.getInstance().deleteSearchKeywords(keyword);
                // The history view is hidden when the deleted position is the adapter's last
                // index. For example, with a count of 3, deleting position 2 hides it, while
                // deleting position 0 or 1 does not.
                if((localKeywordsAdapter.getCount() - 1) == position){
                    mSearchView.setResultViewVisiablity(View.GONE);
                }
            }
        });
        mSearchView.setLocalSearchData(localKeywordsAdapter);
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * 历史搜索或搜索按钮被点击
     *
     * @param keyword 搜索关键字
     */
    @Override
    public void onSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is saved before the history is reloaded, so the new adapter already
            // lists it.
            DbService.getInstance().addKeywordWithoutMore(keyword);
            loadLocalSearchData();
            mLoading.showContent();
            mKeyword = keyword;
            // Set before the keyword is written into the box, so the next non-empty onTextChanged
            // call only clears the flag instead of requesting suggestions.
            mIsCallingSearch = true;
            mSearchView.setSearchEditText(keyword);
            mSearchView.setResultViewVisiablity(View.GONE);
            mViewPager.setCurrentItem(0);
            hiddenKeyBoard();
            mSearchView.setBlockClickListener();
            // Only fragments whose isPrepared flag is true are told to reload page 1; this loop
            // does not ask the others to load.
            for (int i = 0; i < mFragments.size(); i++) {
                if(mFragments.get(i).isPrepared) {
                    mFragments.get(i).loadData(1);
                    }
            }
        }
    }

    /**
     * 监听搜索框文本变化
     *
     * @param keyword 搜索关键字
     */
    @Override
    public void onTextChanged(final String keyword, final ListView listView) {
        LogUtil.e("SearchActivity keyword:"+keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // The first non-empty change after onSearch only clears mIsCallingSearch. Any other
            // non-empty text hides the history and sends a suggestion request with the text as the
            // keyword parameter.
            if (mIsCallingSearch) {
                mIsCallingSearch = false;
            } else {
                mSearchView.setResultViewVisiablity(View.GONE);
                new SearchKeywordTask(new BaseHttpAsyncTask.HttpCallBack<KeywordsInfo>() {
                    // Replies can arrive out of order. For example, after typing "ab" and then
                    // "abc", a late reply for "ab" fails the check below and is dropped.
                    @Override
                    public void onSuccess(KeywordsInfo dto) {
                        //确保最终的文本和最新的文本一致时才显示
                        if (keyword.equals(mSearchView.getCurrentKeyword())) {
                            mSearchView.setDataListVisibility(View.VISIBLE);
                            // Suggestions replace the ListView's adapter, and their taps go
                            // through onSearch like a submitted search. The clear-history button
                            // is hidden while suggestions show.
                            SearchListAdapter adapter = new SearchListAdapter(mContext, dto.getKeywords(),true);
                            listView.setAdapter(adapter);
                            adapter.setOnListItemClickListener(new SearchListAdapter.OnSearchItemClickListener() {
                                @Override
                                public void onClick(int position, String keyword) {
                                    onSearch(keyword);
                                }
                            });
                            mSearchView.setClearHistoryBtnVisiablity(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public String getProtocol() {
                        return "/?s=Other/getSearchkeyWord";
                    }

                    @Override
                    public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                        params.put("keyword", keyword);
                        return params;
                    }
                }).execute();
            }
        }
    }



    /**
     * param[0] is an operation code and param[1] the result: 90 sends an ArticleAndTypeInfo's
     * article list to tab 0, 91 an AskAndTypeInfo's ask list to tab 1, and 92 an
     * ArticleAndTypeInfo's subscription list to tab 2. A null result or a status other than "1"
     * makes that fragment show an error, and other codes touch no fragment.
     */
    @Override
    public void refresh(Object... param) {
        LogUtil.e("param[0]:"+param[0]+" "+"param[1]:"+param[1]);
        // A failed cast inside this block is printed and swallowed, so closeDialog below still
        // runs.
        try {
            int operType = (Integer) param[0];

        switch (operType) {
            case 90:
                if (param[1] == null) {
                    mFragments.get(0).onResultError();
                    break;
                }
                final ArticleAndTypeInfo dt1 = (ArticleAndTypeInfo) param[1];
                if(dt1.getStatus().equals("1")) {
                    mFragments.get(0).onResultSuccess(dt1.getArrArticleInfo());
                }else{
                    mFragments.get(0).onResultError();
                }
                break;
            case 91:
                if (param[1] == null) {
                    mFragments.get(1).onResultError();
                    break;
                }
                final AskAndTypeInfo dt2 = (AskAndTypeInfo) param[1];
                if(dt2.getStatus().equals("1")) {
                    LogUtil.e("DataService.DATA_SUCCESS:"+dt2.getAskInfos());
                    mFragments.get(1).onResultSuccess(dt2.getAskInfos());
                }else{
                    mFragments.get(1).onResultError();
                }
                break;
            case 92:
                if (param[1] == null) {
                    mFragments.get(2).onResultError();
                    break;
                }
                final ArticleAndTypeInfo dt3 = (ArticleAndTypeInfo) param[1];
                if(dt3.getStatus().equals("1")) {
                    mFragments.get(2).onResultSuccess(dt3.getArrSubscription());
                }else{
                    mFragments.get(2).onResultError();
                }
                break;
        }
    } catch (Exception e) {
        e.printStackTrace();

    }
    closeDialog();
    }

    /**
     * 搜索结果分页适配器
     */
    public class TabAdapter extends MyFragmentAdapter {
        private FragmentTransaction ft = null;
        private FragmentManager fm;

        public TabAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
            ft = fm.beginTransaction();
        }



        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public String getItemId(int position) {

            return String.valueOf(position);

        }
        @Override
        public void removeUnIncold(Fragment f,int posi) {
            // Acts only when a fragment is already recorded for this tab's title. That fragment is
            // removed in a new, immediately committed transaction, and f takes its place in the
            // map.
            if (fragments.get(mTabTitles[posi])!=null) {
                ft = fm.beginTransaction();
                ft.remove(fragments.get(mTabTitles[posi]));
                ft.commit();
                fragments.put(mTabTitles[posi],(SearchFragment) f);

            }

        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Returns the instance built in initData, not a new one. While its isPrepared flag is
            // false, the "type" argument is set from the position: TYPE_NEWS for 0, TYPE_QA for 1,
            // TYPE_SUBSCRIPTION for 2.
            SearchFragment fragment = mFragments.get(position);
            if (!fragment.isPrepared) {
                if (position == 0) {
                    bundle.putString("type", "TYPE_NEWS");
                } else if (position == 1) {
                    bundle.putString("type", "TYPE_QA");
                } else if (position == 2) {
                    bundle.putString("type", "TYPE_SUBSCRIPTION");
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that no current item keeps its position, so a
            // data-set change rebuilds every page.
            return POSITION_NONE;
        }




        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The instance returned by the base adapter is recorded under this tab's title,
            // replacing any earlier entry, so removeUnIncold can find it.
            SearchFragment f= ( SearchFragment) super.instantiateItem(container, position);

            fragments.put(mTabTitles[position],f);
            return f;

        }

    }


}
