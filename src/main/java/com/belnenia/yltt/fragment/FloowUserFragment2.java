/*
 * Reuses the whole followed-users list, changing only the task its requests use.
 */
package com.belnenia.yltt.fragment;

/**
 * “关注”页（FollowActivity）的用户列表：与 FloowUserFragment 相同，结果经任务 712 交给宿主
 */
public class FloowUserFragment2 extends FloowUserFragment {

    @Override
    protected int getTaskId() {
        return 712;
    }
}
