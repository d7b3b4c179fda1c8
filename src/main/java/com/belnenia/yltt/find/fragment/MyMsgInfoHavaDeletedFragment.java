/*
 * Lists the user's deleted entries by reusing the audited fragment's paging. It sends status "del"
 * and binds rows through the deleted-list adapter, which gets no ConditionsMode.
 */
package com.belnenia.yltt.find.fragment;

import android.support.v7.widget.RecyclerView;

import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.adapter.MyMsgInfoHavaDeletedAdapter;

/**
 * 我的信息 → 已删除：与已审核同样分页，行只显示不可编辑
 */
public class MyMsgInfoHavaDeletedFragment extends MyMsgInfoAuditedFragment {

    @Override
    protected String getStatus() {
        return "del";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(MyConditionsMode myConditionsMode) {
        return new MyMsgInfoHavaDeletedAdapter(getActivity(), list);
    }
}
