/*
 * Shows the user's job intentions in a swipeable list and keeps them in sync with the server. Each
 * time the screen resumes, the shared `listBeen` list is cleared and refilled from
 * `getResumeIdea`. The adapter draws from this same list, so removing a row after a successful
 * delete updates the screen. A separate "job_status" option list feeds a bottom wheel popup, and
 * the chosen status is sent to the server before its label changes. The add button opens
 * `AddIntentionMangeMentAvtivity`, and returning from it reloads the list.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.ResumeIdeaMode;
import com.belnenia.yltt.find.adapter.IntentionMangeMnetAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IntentionMangeMnetActivity extends BaseActivity implements View.OnClickListener {
    private TextView head_layout_tv;
    private SwipeMenuRecyclerView listView;
    /**
     * Backing list shared with `mAdapter`. It is cleared before every reload and changed in place
     * by deletes.
     */
    private ArrayList<ResumeIdeaMode.ListBean> listBeen = new ArrayList<>();
    private IntentionMangeMnetAdapter mAdapter;
    private LoadingLayout loading;
    private TextView tv_nickname;
    private RelativeLayout rl_nickname;
    /**
     * Job status options from the server. `showJobStatus` returns early while this is still null.
     */
    private JobWantedConditionsMode assignmentListMode;
    private ResumeIdeaMode resumeIdeaMode;
    private Button add_button;
    private int position;
    /**
     * Taken from the intent, with 0 as the default when absent. It is passed on to new intentions
     * and to status changes.
     */
    private int resume_id;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intentio_mange);
        // Read before `initView` because the click handlers forward it to later requests.
        resume_id = getIntent().getIntExtra("resume_id", 0);
        initView();
        getJobType();
        if (listBeen != null) {

            listBeen.clear();
        } else {
            getResumeIdea();
        }


    }

    private void initView() {
        listView = (SwipeMenuRecyclerView) findViewById(R.id.listView);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("管理求职意向");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listView.setLayoutManager(layoutManager);

        loading = (LoadingLayout) findViewById(R.id.loading_layout);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        add_button = (Button) findViewById(R.id.add_button);
        // The adapter is built around the same `listBeen` instance, so in-place changes to the
        // list become visible after `notifyDataSetChanged`.
        mAdapter = new IntentionMangeMnetAdapter(this, listBeen);
        // 关闭侧滑删除
        listView.setItemViewSwipeEnabled(false);
        // 关闭长按拖拽
        listView.setLongPressDragEnabled(false);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            // Each delete item has a fixed width from a dimension resource and the full row
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen75_5dp), height = LinearLayout.LayoutParams.MATCH_PARENT;

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(IntentionMangeMnetActivity.this)
                        .setText("删除")
                        .setTextSize(16)
                        .setBackgroundColor(getResources().getColor(R.color.red))
                        .setTextColor(getResources().getColor(R.color.white))
                        .setWidth(width)
                        .setHeight(height);
                // Only a right-side menu is added, holding one delete item per row.
                rightMenu.addMenuItem(deleteItem);
            }
        };

        // 为RecylerView设置菜单创建器。
        listView.setSwipeMenuCreator(mSwipeMenuCreator);
        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // The adapter position picks which row `deletData` removes. It must still match
                // `listBeen`, since both come from the same list.
                int adapterPosition = menuBridge.getAdapterPosition();
                deletData(adapterPosition);
            }
        });
        listView.setAdapter(mAdapter);
        add_button.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);


    }

    /**
     * Loads all intentions and appends them to `listBeen`. Callers clear the list first so rows
     * are not duplicated. The content view is shown on any server reply, and a non-1 status shows
     * the server's `errmsg` instead.
     */
    private void getResumeIdea() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getResumeIdea(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<ResumeIdeaMode>(this) {
            @Override
            public void success(ResumeIdeaMode resumeIdeaMode, Response response) {
                loading.showContent();
                if (resumeIdeaMode.status == 1) {
                    IntentionMangeMnetActivity.this.resumeIdeaMode = resumeIdeaMode;
                    listBeen.addAll(resumeIdeaMode.list);
                    mAdapter.setData(listBeen);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resumeIdeaMode.errmsg);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // On a network failure the loading layout switches to its error state after the
                // shared callback handling.
                loading.showError();
            }
        });
    }

    // 删除意向
    private void deletData(final int position) {
        // The row object is captured before the request so the success callback removes that exact
        // object, even if positions change while the request is pending.
        final ResumeIdeaMode.ListBean bean = listBeen.get(position);
        int id = bean.id;
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).deleteInention(RetrofitUtils.getPublicParams(), id,
                new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        // On success the same row is removed locally, which updates the list
                        // without a reload.
                        if ("1".equals(baseInfo.getStatus())) {
                            listBeen.remove(bean);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests the "job_status" condition list and stores it for the status picker. It attaches
     * the status-row listener again once the data is present.
     */
    private void getJobType() {
        String conditions = "job_status";
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions,
                new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
                    @Override
                    public void success(JobWantedConditionsMode assignmentListMode, Response response) {

                        if (assignmentListMode != null && assignmentListMode.status == 1) {
                            IntentionMangeMnetActivity.this.assignmentListMode = assignmentListMode;
                            rl_nickname.setOnClickListener(IntentionMangeMnetActivity.this);

                        }
                    }
                });
    }

    /**
     * `onResume` runs after `onCreate` and again after returning from the add screen. Clearing
     * before the reload keeps each load from appending a second copy of the rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        listBeen.clear();
        getResumeIdea();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nickname:
                showJobStatus();
                break;
            case R.id.add_button:
                // The new intention screen receives the same `resume_id`. Its result is picked up
                // by the reload in `onResume`, not by an activity result.
                Intent intent = new Intent(IntentionMangeMnetActivity.this, AddIntentionMangeMentAvtivity.class);
                intent.putExtra("resume_id", resume_id);
                startActivity(intent);
                break;

        }
    }

    private PopupWindow mp1;

    private void showJobStatus() {
        // 求职状态选项尚未加载
        if (assignmentListMode == null) {
            return;
        }
        // Builds a new popup on each tap, with wheel items taken from the job status names in
        // server order.
        View v = LayoutInflater.from(IntentionMangeMnetActivity.this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("求职状态");
        final WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.dismiss();
                // The popup is dismissed first, and the chosen name is then matched against the
                // options to find its id.
                final String value = w.getSeletedItem();
                ArrayList<JobWantedConditionsMode.ListBean.JobStatusBean> lists = assignmentListMode.list.job_status;
                for (final JobWantedConditionsMode.ListBean.JobStatusBean list : lists) {
                    if (value.equals(list.name)) {

                        //        保存求职状态
                        RetrofitUtils.createApi(YiliaotoutiaoApi.class).changeWorkStauts(RetrofitUtils.getPublicParams(),
                                resume_id, list.id, new Callback<BaseInfo>() {
                                    @Override
                                    public void success(BaseInfo baseInfo, Response response) {
                                        if ("1".equals(baseInfo.getStatus())) {
                                            tv_nickname.setText(value);
                                        } else {
                                            Toast.makeText(IntentionMangeMnetActivity.this, "fail", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(IntentionMangeMnetActivity.this, "fail", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // Only the first matching option sends a request. If no name matches,
                        // nothing is sent and the label stays unchanged.
                        break;
                    }
                }
            }
        });
        List<String> list = new ArrayList<>();
        for (JobWantedConditionsMode.ListBean.JobStatusBean info : assignmentListMode.list.job_status) {
            list.add(info.name);
        }
        w.setItems(list);
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


}
