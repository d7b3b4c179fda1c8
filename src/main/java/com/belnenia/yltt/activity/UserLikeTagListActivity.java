/*
 * Shows the sub-tags under one parent tag, whose id and name arrive as intent extras, lets the
 * user pick several, and submits the choice. onCreate reads the extras and calls initView, which
 * requests the sub-tag list with operation code 86. refresh receives every network result and
 * branches on that code. Result 86 fills the grid and enables the next button. A click on next
 * sends the selection as code 87. A successful 87 result writes the parent tag onto the logged-in
 * user, or onto the stored not-logged-in user, then broadcasts and closes.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.TagsMoreSelectAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.AllTags;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.SubTag;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserLikeTagListActivity extends BaseActivity implements View.OnClickListener {

    private  LoadingLayout mLoading;
    private FixedGridView lv;
    /**
     * 父标签id
     */
    String tagId;
    /**
     * 父标签name
     */
    String tagName;
    /**
     * Overwritten from the "initSelect" extra in onCreate, defaulting to true when absent; when
     * true the header back icon is swapped for a close icon.
     */
    boolean initSelect=true;//初始化选择

    /**
     * Transparent drawable used as the grid selector so tapped cells show no default highlight.
     */
    ColorDrawable colorDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_like_taglist);

        tagId=getIntent().getStringExtra("tagId");
        tagName=getIntent().getStringExtra("tagName");
        initSelect=getIntent().getBooleanExtra("initSelect",true);
        colorDrawable=new ColorDrawable(Color.TRANSPARENT);
        initView();
        // New screen slides in right to left while the old one does not animate.
        overridePendingTransition( R.anim.enter_righttoleft,R.anim.noanim);
    }

    void initView(){
        ((TextView)findViewById(R.id.head_layout_tv)).setText("你想关注那些话题?");

        if(initSelect){
            (( ImageView)findViewById(R.id.head_layout_back)).setImageResource(R.drawable.tag_close);
        }

        lv=(FixedGridView)findViewById(R.id.content);
        mLoading = (LoadingLayout) findViewById(R.id.loading);
        // Loading state is shown before the first request; the retry button reissues the same
        // request through httpNet.
        mLoading.showLoading();
        mLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpNet();
            }
        });

        httpNet();

    }

    public void httpNet() {
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        map.put("token", "");
        map.put("fid",tagId);
        // Code 86 is what refresh matches to treat the response as the sub-tag list.
        getHttpData(map, 86);
    }


    ArrayList<SubTag> subTags;

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // The dialog is closed for every result, whichever branch follows.
        closeDialog();
        if (param[0].equals(87)) {//提交标签选择
           closeDialog();
            StatusInfo statusInfo=(StatusInfo)param[1];
            // Only status "1" counts as success; any other status shows the server message and
            // keeps the page open.
            if(statusInfo.getStatus().equals("1")){
                showToast("提交成功");

                boolean flag=false;
                UserInfo u = getCurrentUser();
                // flag records which store gets the update: shared preferences for the
                // not-logged-in user, or the database plus the application's current user.
                if (u == null) {
                    flag=true;
                    u = SharedPrefUtils.getObj(mContext, "UnLoginUser", UserInfo.class);
                }
                //保存选择的行业
                if (u != null ) {
                    u.setJobId(tagId);
                    u.setIsSelectTag("1");
                    u.setProfessionName(getIntent().getStringExtra("industry"));
                    u.setJobName(tagName);

                    if(flag) {
                        SharedPrefUtils.saveObj(mContext, "UnLoginUser", u);
                    }else{
                        DbService.getInstance().updateUserDto(u);
                        MyApplication.setCurrentUser(u);
                    }
                }


               //通知标签列表页关闭（第一次时由它打开首页）
               Intent it=new Intent();
               // The broadcast is local to this app and is sent before finish, so a listening page
               // can react while this one closes.
               it.setAction("finishUserTagListPage");
               LocalBroadcastManager.getInstance(this).sendBroadcast(it);

               finish();

            }else{
                showToast(statusInfo.getErrmsg());
            }

        }else if(param[0].equals(86)){//子标签列表
            AllTags allTags = (AllTags) param[1];

            // A null result or a null sub-tag list counts as an error, and next loses its listener
            // so it does nothing until a retry loads content.
            if(allTags==null||(allTags!=null&&allTags.getSubTag()==null)) {
                mLoading.showError();
                findViewById(R.id.next).setOnClickListener(null);
            }else{
                subTags= (ArrayList<SubTag>) allTags.getSubTag();

                if (subTags.size()==0) {
                    // An empty list shows the empty state and also leaves next without a listener.
                    mLoading.showEmpty();
                    findViewById(R.id.next).setOnClickListener(null);
                } else {
                    mLoading.showContent();

                    tagsAdapter =new TagsMoreSelectAdapter(this, subTags);

                    lv.setSelector(colorDrawable);
                    lv.setAdapter(tagsAdapter);
                    // next gets this listener only here, after tagsAdapter has been built from a
                    // non-empty list.
                    findViewById(R.id.next).setOnClickListener(this);
                }
            }
        }
    }


    TagsMoreSelectAdapter tagsAdapter;

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.next){
            // An empty string from returnSelectTags means nothing is selected. The dialog's
            // dismiss handler reads the CommonDialog from the clicked view's tag.
            if(tagsAdapter.returnSelectTags().equals("")){
                AppUtils.showDialog(this,  "请选择准确的行业方向和兴趣", getString(R.string.noselecttag), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonDialog d = (CommonDialog) v.getTag();
                                d.dismiss();
                            }
                        });
            }else{
                LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
                map.put("fatherTagId",tagId);
                map.put("fatherTagName", tagName);
                map.put("subTagIds", tagsAdapter.returnSelectTags());
                // Sent as code 87, which refresh handles as the submit result.
                getHttpData(map, 87,true);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly instead of using the default back handling.
        finish();
    }
}
