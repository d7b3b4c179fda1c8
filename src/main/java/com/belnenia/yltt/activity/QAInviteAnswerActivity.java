/*
 * Shows the users who can be invited to answer one question and lets the viewer invite or withdraw
 * each of them. onCreate reads the question id and calls http(), which sends request code 54. The
 * base class hands responses to refresh(), which branches on the code in param[0]. Code 54 fills
 * the list and wires the adapter's item and invite callbacks. Pressing invite records the row in
 * invitePosi and sends request 55, whose success flips that row's invited flag. The LoadingLayout
 * moves between loading, error, empty and content states.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.QAInviteAnswerAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.QAUserInfo;
import com.belnenia.yltt.entity.QAuserInfoList;
import com.belnenia.yltt.entity.StatusInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 邀请回答
 *
 */
public class QAInviteAnswerActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv;
    private QAInviteAnswerAdapter adapter;
    ArrayList<QAUserInfo> list ;
    /**
     * Row whose invite request 55 is in flight. It is set before the request so refresh() knows
     * which user to update, and only one pending row is remembered.
     */
    int invitePosi = 0;
    /**
     * Question id from the "askId" intent extra, sent with both the list request and each invite
     * request.
     */
    String askId = "";
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_invite_answer);
        askId = getIntent().getStringExtra("askId");
        list = new ArrayList<>();
        initView();
        http();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    void initView(){
        TextView head_layout_tv= (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("邀请评论");

        lv = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull-to-refresh is off, so the list is reloaded only through the error view's click
        // handler.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyTvContent("暂无数据");
        loadingLayout.showLoading();
        loadingLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingLayout.showLoading();
                http();
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Requests the invitable users under code 54, which refresh() matches on. Concatenating with
     * "" sends the text "null" if the extra was absent.
     */
    void http(){
        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("askId", "" + askId);
        getHttpData(map, 54, false);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // param[0] is compared with the request codes passed to getHttpData, and param[1] is cast
        // to the entity expected for that code.
        if(param[0].equals(55)){
            closeDialog();
            StatusInfo statusInfo= (StatusInfo) param[1];
            if(statusInfo.getStatus().equals("1")){
                // Toggles the flag to match the request just sent: "0" becomes "1" after inviting,
                // and "1" becomes "0" after withdrawing.
                list.get(invitePosi).setInvited(list.get(invitePosi).getInvited().equals("1")?"0":"1");
                showToast("邀请成功");
                adapter.notifyDataSetChanged();
            }else{
                showToast(statusInfo.getErrmsg());
            }
        }else if(param[0].equals(54)){
            QAuserInfoList infoList= (QAuserInfoList) param[1];
            // A missing response or any status other than "1" ends in the error view, and the pull
            // indicator is reset.
            if(null==infoList||!infoList.getStatus().equals("1")){
                if(null!=adapter){
                    adapter.notifyDataSetInvalidated();
                }
                lv.onRefreshComplete();
                loadingLayout.showError();
                return;
            }
            list=infoList.getArrUser();
            if(null==list){
                loadingLayout.showError();
                lv.onRefreshComplete();
            }else {
                // An empty list shows the empty view; a non-empty one shows content and binds the
                // adapter.
                if(list.size()==0){
                    loadingLayout.showEmpty();
                }
                if(null==list||list.size()==0){
                }else {
                    loadingLayout.showContent();
                    // The adapter is created on the first non-empty load; later loads only
                    // invalidate it.
                    if(null==adapter){
                        adapter=new QAInviteAnswerAdapter(this,list);
                        lv.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetInvalidated();
                    }
                    // Both listeners are registered again on every successful load. An item click
                    // opens the user centre for that row's userId.
                    adapter.setOnItemClickListener(new QAInviteAnswerAdapter.ItemClick() {
                        @Override
                        public void setOnItemClickListener(View arg1,int posi){
                            Intent it=new Intent(QAInviteAnswerActivity.this,QAUsercenterActivity.class);
                            it.putExtra("userId",list.get(posi).getUserId());
                            startActivity(it);
                        }
                    });
                 adapter.setOnInviteListener(new QAInviteAnswerAdapter.InviteListener() {
                     @Override
                     public void setOnInviteListener(int posi) {
                         invitePosi=posi;
                         LinkedHashMap<String, String> map = getHttpDataMap();
                         // cancel is "1" when the user is already invited, so the same button
                         // either invites or withdraws.
                         map.put("cancel",list.get(posi).getInvited().equals("1")?"1":"0");
                         map.put("askId", askId);
                         map.put("userId",list.get(posi).getUserId());
                         getHttpData(map, 55);
                     }
                 });
                }
                lv.onRefreshComplete();
            }
        }
    }
}
