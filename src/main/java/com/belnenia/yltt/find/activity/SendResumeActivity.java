/*
 * Lets the user fill in a job position form and send it to the server, either as a new position or
 * as an edit of an existing one. Startup reads an id from the intent. A nonzero id starts a fetch
 * that pre-fills the views and the id fields, and a second request fetches the option lists for
 * the pickers. Pickers and editor screens write both the visible text and hidden ids (type,
 * experience, education, province, city) into fields. Saving reads the free text back from the
 * views and sends the ids from the fields. The four list-based rows get click listeners only once
 * the option lists have arrived.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.TwoWheelViewPopupWindow;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.PostInfoMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/***
 *   添加职位
 */
public class SendResumeActivity extends BaseActivity implements OnClickListener {
    /**
     * Popup shared by the education and experience pickers. Each opening replaces it, and their
     * close and confirm buttons dismiss whichever popup this field holds at click time.
     */
    private PopupWindow mp1;
    private TextView tv_suffer, tv_education, tv_high_money, tv_low_money, tv_job_name, tv_skill_require, tv_job_details;
    private TextView tv_job_type, tv_job_type1, tv_job_address;
    private TextView head_layout_tv;
    /**
     * Option lists from the conditions request. It stays null until that request succeeds, which
     * is why the rows whose pickers read it are made clickable only then.
     */
    private JobWantedConditionsMode assignmentListMode;
    /**
     * Hidden ids sent on save alongside the displayed text. Each is set either by the pre-fill
     * request or by a picker, and stays 0 if neither runs.
     */
    private int type_2_id;
    private String type_2_name;
    private String title;
    private String years;
    private int years_id;
    private int education_id;
    /**
     * Assigned only in saveJobPositionData, just before the request, from the salary views. Those
     * views include the trailing k that the salary picker adds.
     */
    private String low_money;
    private String high_money;
    private int province_id;
    private int city_id;
    private String skill;
    private String describe;
    /**
     * Position id from the intent: 0 means a new position, anything else means edit. It is passed
     * back unchanged on save.
     */
    private int id;
    /**
     * Taken from the intent, then overwritten by the server value when an existing position is
     * loaded.
     */
    private int company_id;
    /**
     * Request codes that onActivityResult uses to route each editor result back to its view.
     */
    private static final int EDTI_SKILL_REQUIRE = 1;
    private static final int EDTI_JOB_DETAILS = 2;
    private static final int EDTI_JOB_NAME = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_resum);
        // A missing extra yields 0, which skips the pre-fill request below.
        id = getIntent().getIntExtra("id", 0);
        company_id = getIntent().getIntExtra("company_id", 0);
        initView();
        if (id != 0) {
            getPostInfo();
        }
        // Runs for both add and edit. The two requests are started one after the other without
        // waiting on each other.
        getJobType();
    }

    private void getPostInfo() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getPostInfo(RetrofitUtils.getPublicParams(), id, new RetrofitUtils.ActivityCallback<PostInfoMode>(this) {
            @Override
            public void success(PostInfoMode postInfoMode, Response response) {
                // Only status 1 fills the form; any other status leaves the views and ids as they
                // were.
                if (postInfoMode.status == 1) {
                    tv_job_type.setText(postInfoMode.position_info.type_2_name);
                    tv_job_name.setText(postInfoMode.position_info.title);
                    tv_suffer.setText(postInfoMode.position_info.years);
                    tv_education.setText(postInfoMode.position_info.education);
                    tv_low_money.setText(postInfoMode.position_info.low_money);
                    tv_high_money.setText(postInfoMode.position_info.high_money);
                    tv_job_address.setText(postInfoMode.position_info.address);
                    tv_skill_require.setText(postInfoMode.position_info.skill);
                    tv_job_details.setText(postInfoMode.position_info.describe);
                    // Id fields are copied so that an unchanged save sends the same choices back.
                    // Salary, skill and description are not copied because save reads them from
                    // the views.
                    company_id = postInfoMode.position_info.company_id;
                    years_id = postInfoMode.position_info.years_id;
                    type_2_id = postInfoMode.position_info.type_2_id;
                    type_2_name = postInfoMode.position_info.type_2_name;
                    title = postInfoMode.position_info.title;
                    years = postInfoMode.position_info.years;
                    education_id = postInfoMode.position_info.education_id;
                    province_id = postInfoMode.position_info.province_id;
                    city_id = postInfoMode.position_info.city_id;

                }
            }
        });
    }

    private void getJobType() {
        // Comma-separated names of the four option groups that the pickers read from
        // assignmentListMode.list.
        String conditions = "position_type,experience,education,region";
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions, new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
            @Override
            public void success(JobWantedConditionsMode jobWantedConditionsMode, Response response) {
                // A null reply or a status other than 1 leaves assignmentListMode null and these
                // four rows unclickable.
                if (jobWantedConditionsMode != null && jobWantedConditionsMode.status == 1) {
                    assignmentListMode = jobWantedConditionsMode;
                    findViewById(R.id.rl_job_type).setOnClickListener(SendResumeActivity.this);
                    findViewById(R.id.rl_suffer).setOnClickListener(SendResumeActivity.this);
                    findViewById(R.id.rl_education).setOnClickListener(SendResumeActivity.this);
                    findViewById(R.id.rl_job_address).setOnClickListener(SendResumeActivity.this);
                }
            }
        });
    }

    private void initView() {
        // The title-bar right button acts as the save action; see onClick.
        findViewById(R.id.head_layout_right).setOnClickListener(this);
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
        // Rows that need no fetched data get their listeners immediately.
        findViewById(R.id.rl_job_name).setOnClickListener(this);
        findViewById(R.id.rl_salary_range).setOnClickListener(this);
        findViewById(R.id.rl_skill_require).setOnClickListener(this);
        findViewById(R.id.rl_job_details).setOnClickListener(this);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        tv_skill_require = (TextView) findViewById(R.id.tv_skill_require);
        tv_job_details = (TextView) findViewById(R.id.tv_job_details);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_suffer = (TextView) findViewById(R.id.tv_suffer);
        tv_low_money = (TextView) findViewById(R.id.tv_low_money);
        tv_high_money = (TextView) findViewById(R.id.tv_high_money);
        tv_job_name = (TextView) findViewById(R.id.tv_job_name);
        tv_job_type = (TextView) findViewById(R.id.tv_job_type);
        tv_job_type1 = (TextView) findViewById(R.id.tv_job_type1);
        tv_job_address = (TextView) findViewById(R.id.tv_job_address);
        head_layout_tv.setText("添加职位");
    }

    @Override
    public void onClick(View view) {
        // Routes each row to its picker or editor. rl_job_type, rl_suffer, rl_education and
        // rl_job_address can only reach here after getJobType has succeeded.
        switch (view.getId()) {
            case R.id.rl_job_type:
                showCate2();
                break;
            case R.id.rl_suffer:
                showExperience();
                break;
            case R.id.rl_education:
                showJobStatus();
                break;
            case R.id.rl_salary_range:
                getManeyNumber();
                break;
            case R.id.rl_job_address:
                showCate3();
                break;
            case R.id.rl_skill_require:
                updateSkillRequire();
                break;
            case R.id.rl_job_details:
                updateJobDetails();
                break;
            case R.id.rl_job_name:
                updateJobBName();
                break;
            case R.id.head_layout_right:
                saveJobPositionData();
                break;
        }
    }

    private void saveJobPositionData() {
        // The saved type name is the label in tv_job_type, a space, then the label in
        // tv_job_type1. showCate2 puts the child name in the first and the parent name in the
        // second, so child X under parent Y gives "X Y".
        type_2_name = tv_job_type.getText().toString().trim() + " " + tv_job_type1.getText().toString().trim();
        title = tv_job_name.getText().toString().trim();
        years = tv_suffer.getText().toString().trim();
        low_money = tv_low_money.getText().toString().trim();
        high_money = tv_high_money.getText().toString().trim();
        skill = tv_skill_require.getText().toString().trim();
        describe = tv_job_details.getText().toString().trim();
        // Education and address are sent only as ids; their display texts are not part of the
        // request.
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).saveJobPositionData(RetrofitUtils.getPublicParams(), type_2_id, type_2_name
                , title, years_id, years, education_id, low_money, high_money, province_id, city_id, skill, describe, id, company_id, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        // Status is compared as the string "1". On success the company screen is
                        // flagged to refresh before this screen closes. Nothing in this callback
                        // reacts to other statuses.
                        if (baseInfo.getStatus().equals("1")) {
                            showToast("发布成功");
                            CompanyInformationActivity.sRefreshUI = true;
                            finish();
                        }
                    }
                });
    }

    /**
     * 二级分类
     */
    public void showCate2() {
        // Builds parallel lists: item1 holds parent type names, and item2 at the same index holds
        // that parent's child names. This lets the wheel positions map straight back into
        // assignmentListMode.list.type.
        final TwoWheelViewPopupWindow twoWheelViewPopupWindow = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        twoWheelViewPopupWindow.setTitle("职位类型");
        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();
        for (JobWantedConditionsMode.ListBean.TypeBean info : assignmentListMode.list.type) {
            data.item1.add(info.name);
            List<String> list2 = new ArrayList<>();
            for (JobWantedConditionsMode.ListBean.TypeBean.ListsBean bean : info.lists) {
                list2.add(bean.name);
            }
            data.item2.add(list2);
        }
        twoWheelViewPopupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position1, String item1, int position2, String item2) {
                // Positions index the same lists used to build the wheel, so the child at
                // position2 of the parent at position1 supplies both the label and the id. Only
                // the child id is kept.
                JobWantedConditionsMode.ListBean.TypeBean department = assignmentListMode.list.type.get(position1);
                tv_job_type1.setText(department.name);
                tv_job_type.setText(department.lists.get(position2).name);
                type_2_id = department.lists.get(position2).id;


            }
        });
        twoWheelViewPopupWindow.setWheelViewData(data);
        twoWheelViewPopupWindow.show();
    }


    private void showCate3() {
        // Same two-level layout as showCate2, built from the region list and each region's
        // sub-entries.
        final TwoWheelViewPopupWindow twoWheelViewPopupWindow = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        twoWheelViewPopupWindow.setTitle("请选择省市");
        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();
        for (JobWantedConditionsMode.ListBean.TypeBean info : assignmentListMode.list.region) {
            data.item1.add(info.name);
            List<String> list2 = new ArrayList<>();
            for (JobWantedConditionsMode.ListBean.TypeBean.ListsBean bean : info.lists) {
                list2.add(bean.name);
            }
            data.item2.add(list2);
        }
        twoWheelViewPopupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position1, String item1, int position2, String item2) {
                JobWantedConditionsMode.ListBean.TypeBean department = assignmentListMode.list.region.get(position1);
                // Province id comes from the parent entry and city id from the child; the view
                // shows only the child name.
                province_id = department.id;
                city_id = department.lists.get(position2).id;
                tv_job_address.setText(department.lists.get(position2).name);
            }
        });
        twoWheelViewPopupWindow.setWheelViewData(data);
        twoWheelViewPopupWindow.show();
    }

    /**
     * 学历要求
     */
    private void showJobStatus() {
        // Inflates a single-wheel popup layout and titles it for education.
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        ((TextView) v.findViewById(R.id.title)).setText("学历");
        WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
                // The wheel returns a label, so the id is found by matching names in the education
                // list. The first equal name wins, and if none matches, education_id keeps its
                // previous value.
                String value = w.getSeletedItem();
                tv_education.setText(value);
                ArrayList<JobWantedConditionsMode.ListBean.JobStatusBean> lists = assignmentListMode.list.education;

                for (JobWantedConditionsMode.ListBean.JobStatusBean list : lists) {
                    if (value.equals(list.name)) {
                        education_id = list.id;
                        break;
                    }
                }
            }
        });

        // Wheel items are the education names in list order, which is the same list the confirm
        // handler searches.
        List<String> list = new ArrayList<String>();
        for (JobWantedConditionsMode.ListBean.JobStatusBean info : assignmentListMode.list.education) {
            list.add(info.name);
        }
        w.setItems(list);

        // Focusable, full-width popup anchored to the bottom of the content view. It is stored in
        // mp1 before showing so the button handlers above can dismiss it.
        mp1 = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 经验要求
     */
    private void showExperience() {
        // Same popup flow as showJobStatus, but it reads the experience list and writes tv_suffer
        // and years_id.
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        ((TextView) v.findViewById(R.id.title)).setText("经验要求");
        WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
                // Same name-to-id lookup as the education picker; with no match, years_id stays
                // unchanged.
                String value = w.getSeletedItem();
                tv_suffer.setText(value);
                ArrayList<JobWantedConditionsMode.ListBean.JobStatusBean> lists = assignmentListMode.list.experience;

                for (JobWantedConditionsMode.ListBean.JobStatusBean list : lists) {
                    if (value.equals(list.name)) {
                        years_id = list.id;
                        break;
                    }
                }
            }
        });
        List<String> list = new ArrayList<String>();
        for (JobWantedConditionsMode.ListBean.JobStatusBean info : assignmentListMode.list.experience) {
            list.add(info.name);
        }
        w.setItems(list);
        mp1 = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void getManeyNumber() {

        List<String> optionsStart = new ArrayList<>();
        List<List<String>> optionsEnd = new ArrayList<>();

        // The start list has 71 entries. Index 0 is the negotiable label, 1 to 50 map to
        // themselves, and 51 to 70 map to (i - 50) * 10 + 50, so 51 gives 60 and 70 gives 250.
        for (int i = 0; i <= 70; i++) {

            if (i == 0) {
                optionsStart.add("面议");
            } else if (i <= 50) {
                optionsStart.add(String.valueOf(i));
            } else {
                optionsStart.add(String.valueOf((i - 50) * 10 + 50));
            }
            // Each start index i gets an end list for j from i up to i + 20, capped at 70, so it
            // has min(21, 71 - i) entries. Values sit one step above the start scale: j = 0 shows
            // the negotiable label, j below 50 shows j + 1, and larger j shows (j + 1 - 50) * 10 +
            // 50. For example, i = 49 gives 50, 60, ... 250, and i = 70 gives only 260.
            List<String> prices = new ArrayList<>();
            for (int j = i; j - i <= 20 && j <= 70; j++) {
                if (j == 0) {
                    prices.add("面议");
                } else if (j < 50) {
                    prices.add(String.valueOf(j+1));
                } else {
                    prices.add(String.valueOf((j+1 - 50) * 10 + 50));
                }
            }
            optionsEnd.add(prices);
        }
        // Labels are recomputed from the indexes rather than read from the lists. The end index j
        // equals options1 + option2 because each end list starts at j = i.
        OptionsPickerView<String> priceOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    // For "面议" the high field follows the chosen end entry, which is "面议" itself
                    // at index 0.
                    tv_low_money.setText("面议");
                    tv_high_money.setText(option2 == 0 ? "面议" : String.valueOf(option2 + 1) + "k");
                } else if (options1 < 50) {
                    tv_low_money.setText(String.valueOf(options1) + "k");
                    // same mapping as the end-price list built above
                    int end = options1 + option2;
                    tv_high_money.setText(String.valueOf(end < 50 ? end + 1 : (end + 1 - 50) * 10 + 50) + "k");
                } else {
                    // Covers start indexes 50 to 70; the formula also gives 50 for index 50,
                    // matching the start list. Example: options1 55 and option2 3 give a low of
                    // 100k and j = 58, so a high of 140k.
                    tv_low_money.setText(String.valueOf((options1 - 50) * 10 + 50) + "k");
                    tv_high_money.setText(String.valueOf((options1 + option2 + 1 - 50) * 10 + 50) + "k");
                }
            }
        }).isDialog(false).build();
        // Two linked wheels: the second shows the end list belonging to the currently selected
        // start.
        priceOptions.setPicker(optionsStart, optionsEnd);
        // Opens with start 10 and its first end entry, 11, selected.
        priceOptions.setSelectOptions(10, 0);
        priceOptions.show();
    }

    private void updateSkillRequire() {
        // Opens the text editor screen with a title and the current text. Its result comes back to
        // onActivityResult under EDTI_SKILL_REQUIRE.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "技能要求");
        it.putExtra("content", tv_skill_require.getText());
        startActivityForResult(it, EDTI_SKILL_REQUIRE);
    }

    private void updateJobDetails() {
        // Same editor flow for the description, returning under EDTI_JOB_DETAILS.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "职位描述");
        it.putExtra("content", tv_job_details.getText());
        startActivityForResult(it, EDTI_JOB_DETAILS);
    }

    private void updateJobBName() {
        // Same editor flow for the position name, returning under EDTI_JOB_NAME.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "职位名称");
        it.putExtra("content", tv_job_name.getText());
        startActivityForResult(it, EDTI_JOB_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK writes the returned content extra into the view, so cancelling keeps the
        // old text. The views are where save later reads these values from.
        switch (requestCode) {

            //技能要求
            case EDTI_SKILL_REQUIRE:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    tv_skill_require.setText(content);
                }
                break;

            //编辑职位描述
            case EDTI_JOB_DETAILS:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    tv_job_details.setText(content);
                }
                break;


            case EDTI_JOB_NAME:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    tv_job_name.setText(content);
                }
                break;
        }


        // Handed on to the base class after the switch; unknown request codes pass through it
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
