/*
 * Search bar view that inflates view_search_pop_view into itself and drives a result list below
 * the field. The list can hold one of two adapters. The local one set by setLocalSearchData acts
 * as history while the field is empty; any other adapter comes from setSearchData. Typing
 * non-empty text reveals the result area and asks the SearchListener to fill the list for that
 * keyword. Clearing the field swaps back to the local adapter and hides the area if that adapter
 * has no rows. The keyboard's search action and the search button both call onSearch.
 */
package com.belnenia.yltt.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.LogUtil;
import com.nineoldandroids.animation.ValueAnimator;

public class SearchView extends RelativeLayout {
    private RelativeLayout mView;
    private RelativeLayout mRlSearch;
    private LinearLayout mRlResult;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private ListView mListView;
    private ImageView mIvBack;
    /**
     * Mask view. setDataListVisibility always gives it the same visibility as the result area.
     */
    private View mBlock;
    private TextView mClearHistory;


    private SearchListener mSearchListener;
    /**
     * Local history adapter, kept apart from the list so it can be reattached after setSearchData
     * has replaced the list's adapter.
     */
    private BaseAdapter mLocalAdapter;


    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mView = (RelativeLayout) View.inflate(context, R.layout.view_search_pop_view, null);
        // The inflated layout is added as this view's child, so every lookup below goes through
        // mView.
        this.addView(mView);

        mRlSearch = (RelativeLayout) mView.findViewById(R.id.rl_search);
        mEtSearch = (EditText) mView.findViewById(R.id.et_search);
        mTvSearch = (TextView) mView.findViewById(R.id.tv_search);
        mListView = (ListView) mView.findViewById(R.id.listView);
        mIvBack = (ImageView) mView.findViewById(R.id.iv_back);
        mBlock = (View) mView.findViewById(R.id.block);
        mClearHistory = (TextView) mView.findViewById(R.id.tv_clear_history);
        mRlResult = (LinearLayout) mView.findViewById(R.id.rl_result);

        if (mLocalAdapter != null) {
            mListView.setAdapter(mLocalAdapter);
        }
        /*
        *搜索按钮点击事件
         */
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchListener != null) {
                    // The button passes the text even when it is empty, unlike the keyboard search
                    // action below.
                    mSearchListener.onSearch(mEtSearch.getText().toString());
                }
            }
        });
        mEtSearch.addTextChangedListener(new SearchTextChangedWatcher());
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The result area is hidden before searching. An empty keyword then only hides
                    // the list and triggers no search.
                    setDataListVisibility(GONE);
                    String keyword = textView.getText().toString();
                    if (mSearchListener != null && !TextUtils.isEmpty(keyword)) {
                        mSearchListener.onSearch(keyword);
                    }
                }
                // Returning true consumes every editor action, not only search, so the IME gets no
                // default handling for any of them.
                return true;
            }
        });
        mEtSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an empty field reopens history only when a local adapter exists and has
                // at least one row.
                if (TextUtils.isEmpty(mEtSearch.getText()) && mLocalAdapter != null && mLocalAdapter
                        .getCount() > 0) {
                    setResultViewVisiablity(VISIBLE);
                }
            }
        });
    }

    /**
     * 点击遮罩去除搜索列表
     */
    public void setBlockClickListener() {
        // Must be called for mask taps to close the list; until then the mask has no click
        // handler.
        mBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataListVisibility(GONE);
            }
        });
    }

    /**
     * 设置搜索栏内容
     * @param word
     */
    public void setSearchEditText(String word) {
        mEtSearch.setText(word);
        // Moves the cursor to the end. word must not be null, because its length is read.
        mEtSearch.setSelection(word.length());
    }

    /**
     * 设置页面显示
     * @param visiablity
     */
    public void setDataListVisibility(int visiablity) {
        // The result area, mask and clear-history button are always shown or hidden together.
        mRlResult.setVisibility(visiablity);
        mBlock.setVisibility(visiablity);
        mClearHistory.setVisibility(visiablity);
    }

    /**
     * 返回按钮点击
     * @param clickListener
     */
    public void setBackClickListener(OnClickListener clickListener) {
        mIvBack.setOnClickListener(clickListener);
    }

    /**
     * 清空历史按钮设置
     * @param clickListener
     */
    public void setClearHistoryClickListener(OnClickListener clickListener) {
        mClearHistory.setOnClickListener(clickListener);
    }

    public void setOnSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    public void setSearchData(BaseAdapter adapter) {
        // Replaces the list's adapter without touching mLocalAdapter, so history can still be
        // restored later.
        mListView.setAdapter(adapter);
    }

    /**
     * 设置本地列表的数据源
     * @param adapter
     */
    public void setLocalSearchData(BaseAdapter adapter) {
        mLocalAdapter = adapter;
        mListView.setAdapter(mLocalAdapter);
    }

    /**
     * 设置列表是否显示
     * @param visiablity
     */
    public void setResultViewVisiablity(int visiablity) {
        // History is reattached only when showing, because a remote adapter may currently fill the
        // list.
        if (visiablity == VISIBLE && mLocalAdapter != null) {
            mListView.setAdapter(mLocalAdapter);
        }
        setDataListVisibility(visiablity);
        // Empty history hides everything again even when VISIBLE was requested. For example, a
        // local adapter with 0 rows leaves the area GONE, while with no local adapter the
        // requested visibility stays.
        if (mLocalAdapter != null && mLocalAdapter.getCount() <= 0) {
            setDataListVisibility(GONE);
        }
    }

    public void setClearHistoryBtnVisiablity(int visiablity) {
        mClearHistory.setVisibility(visiablity);
    }

    /**
     * @return 当前搜索的关键字
     */
    public String getCurrentKeyword() {
        return mEtSearch.getText().toString();
    }

    private class SearchTextChangedWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String keyword = charSequence.toString();
            LogUtil.e("keyword:"+keyword);

            // Non-empty text shows the area if it is hidden and lets the listener load matches
            // into mListView. Empty text falls back to the history view.
            if (!"".equals(keyword)) {

                if (mRlResult.getVisibility() != VISIBLE) {
                    LogUtil.e("== Vie"+keyword);
                    setDataListVisibility(VISIBLE);
                }
                if (mSearchListener != null) {
                    mSearchListener.onTextChanged(keyword, mListView);
                }
            } else {
                setResultViewVisiablity(VISIBLE);
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    public interface SearchListener {
        public void onSearch(String keyword);

        public void onTextChanged(String keyword, ListView result);
    }
    /**
     * Animates v's height from start to end by writing each interpolated value into its layout
     * params. The caller must start the returned animator.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (Integer) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    /**
     * Adds up each row's height, measured with unconstrained specs; for example, three 40 px rows
     * give 120. Dividers and padding are not counted, and a list with no adapter gives 0.
     */
    public int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (mAdapter == null) {
            return 0;
        } else {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Rows are created fresh without a convertView, so each one is inflated only for
                // measuring.
                View mView = mAdapter.getView(i, null, listView);

                mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
                LogUtil.e("i:" + i + "totalHeight:" + totalHeight);
            }
            return totalHeight;
        }
    }
}
