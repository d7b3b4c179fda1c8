package com.belnenia.yltt.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载：子类在 onCreateView 中置 isPrepared，页面可见时（ViewPager 的 setUserVisibleHint）调用 lazyLoad，
 * 由子类在 isPrepared 且 isVisible 时加载数据。
 */
public abstract class BaseFragment extends Fragment {
    /** 视图已创建 */
    public boolean isPrepared;
    /** 对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    /** 发布页面的提交，由发布类的子类实现 */
    public void publishArticle() {
    }
}
