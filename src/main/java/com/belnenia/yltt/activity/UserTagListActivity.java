/*
 * Shows a grouped list of parent tags and their sub-tags so the user can pick one job or industry
 * tag, then passes that choice on to UserLikeTagListActivity. The list comes from the
 * application-wide map, and the current selection starts from the logged-in user or, failing that,
 * from the stored not-logged-in user. A local broadcast receiver lets a later page close this one.
 * The initSelect flag decides the header icon and whether back or that broadcast opens
 * MainActivity or just finishes with a result.
 */
package com.belnenia.yltt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.UserTagAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.FatherTag;
import com.belnenia.yltt.entity.UserInfo;

import java.util.ArrayList;

public class UserTagListActivity extends BaseActivity {
    private PullToRefreshListView lv;
    /**
     * The adapter and the click handler share this list, so the fatherposi/posi indexes from the
     * adapter are looked up in it directly.
     */
    ArrayList<FatherTag> fatherTags;
    private LocalBroadcastManager mBroadCastManager;
    private BroadcastReceiver mReceiver;
    /**
     * An empty string means nothing is selected; the next button then shows a dialog instead of
     * moving on.
     */
    String selectId = "";
    String tagName = "";
    String industry = "";
    boolean initSelect = true;       //是否为首次选择标签的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_taglist);
        fatherTags = (ArrayList<FatherTag>) MyApplication.hashMap.get("fatherTags");
        // The flag defaults to true when the caller sets no "initSelect" extra.
        initSelect = getIntent().getBooleanExtra("initSelect", true);
        // The receiver registered here is removed again in onDestroy through unregisterReceiver.
        initReceiver();
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    void initView() {
        if (initSelect) {
            ((ImageView) findViewById(R.id.head_layout_back)).setImageResource(R.drawable.tag_close);
        }
        ((TextView) findViewById(R.id.head_layout_tv)).setText("选择行业/职业");
        lv = (PullToRefreshListView) findViewById(R.id.listView);
        // Pulling is turned off, so the pull-to-refresh list behaves like a plain list.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        UserInfo u = getCurrentUser();
        if (u == null) {
            // Falls back to the user saved under "UnLoginUser", so a preselected tag can still be
            // shown without a login.
            u = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
        }
        selectId = u.getJobId();
        tagName = u.getJobName();
        industry = u.getProfessionName();
        // The adapter gets the starting selectId so it can mark the user's current tag.
        final UserTagAdapter adapter = new UserTagAdapter(this, fatherTags, selectId);
        lv.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserTagAdapter.ItemClick() {
            @Override
            public void onItemClickListener(int fatherposi, int posi) {
                // All three values come from the same sub-tag and its parent. For example,
                // fatherposi 1 and posi 2 take the third sub-tag of the second parent, plus that
                // parent's name as industry.
                selectId = fatherTags.get(fatherposi).getSubTag().get(posi).getTagId();
                tagName = fatherTags.get(fatherposi).getSubTag().get(posi).getTagName();
                industry = fatherTags.get(fatherposi).getFatherTagName();
                // The adapter keeps its own copy of the selection, so it has to be given the new
                // id and redrawn.
                adapter.setSelectId(selectId);
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectId.equals("")) {
                    AppUtils.showDialog(UserTagListActivity.this, "请选择准确的行业方向和兴趣", getString(R.string.noselecttag), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonDialog d = (CommonDialog) v.getTag();
                            d.dismiss();
                        }
                    });
                } else {
                    Intent it = new Intent(UserTagListActivity.this, UserLikeTagListActivity.class);
                    it.putExtra("tagId", selectId);
                    it.putExtra("tagName", tagName);
                    it.putExtra("industry", industry);
                    // The mode is forwarded so the next page can behave as a first-time or later
                    // selection.
                    it.putExtra("initSelect", initSelect);
                    startActivity(it);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // In first-selection mode, back opens MainActivity before closing this page.
        if (initSelect) {
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        // Guards against onDestroy running before initReceiver has set the manager.
        if (mBroadCastManager != null)
            mBroadCastManager.unregisterReceiver(mReceiver);
    }

    private void initReceiver() {
        mBroadCastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishUserTagListPage");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("finishUserTagListPage")) {
                    if (initSelect) {
                        Intent it = new Intent(UserTagListActivity.this, MainActivity.class);
                        startActivity(it);
                    } else {
                        // The result is set before finish() so the page that started this one
                        // receives RESULT_OK.
                        UserTagListActivity.this.setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        };
        mBroadCastManager.registerReceiver(mReceiver, filter);
    }
}
