/*
 * Lets the user add or edit one job intention of a resume. onCreate reads resume_id, binds the
 * views, requests region and position-type conditions, and fills the form and ids from a "lists"
 * extra when present. The wheel pickers read the stored conditions and the salary picker builds
 * its own options; each writes the visible text and, for type and region, the ids that
 * savaResumeIdea validates and sends. Saving and deleting close the screen only when the server's
 * status is "1".
 */
package com.belnenia.yltt.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.TwoWheelViewPopupWindow;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.ResumeIdeaMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 添加意向界面
 */

public class AddIntentionMangeMentAvtivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_maney, rl_job_name, rl_job_address;
    private TextView head_layout_tv, tv_low_money, tv_high_money, tv_job_name, tv_job_address;
    private Button button_yes, button_delet;
    private String low_money, high_money, position_name, city_name;
    /**
     * Type, province and city ids come from the pickers or the edited entry, id is that entry's
     * own id, and resume_id comes from the intent; 0 marks unset.
     */
    private int position_type_id, province_id, city_id, resume_id, id;
    private PopupWindow mp1;
    /**
     * Static, so it outlives this activity: a later instance of the screen starts with the last
     * successful conditions response until its own request succeeds.
     */
    private static JobWantedConditionsMode assignmentListMode;
    //要获取的求职条件类型
    private String conditions = "region,position_type";
    private ResumeIdeaMode.ListBean resumlists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_intention);
        resume_id = getIntent().getIntExtra("resume_id", 0);
        // initView must run before initNew, which writes into the text views and the delete button
        // that initView looks up.
        initView();
        initData();
        initNew();
    }

    /**
     * 进入页面有参数就说明是编辑不是添加跟进参数对页面进行赋值
     * id 为编辑的id
     * province_id
     * city_id
     * city_name
     * position_type_id
     */
    private void initNew() {
        // Works because ListBean is Serializable; a null result means adding, so the form starts
        // empty and all ids stay 0.
        resumlists = (ResumeIdeaMode.ListBean) getIntent().getSerializableExtra("lists");
        if (resumlists != null) {
            tv_job_name.setText(resumlists.position_name);
            tv_job_address.setText(resumlists.city_name);
            tv_low_money.setText(resumlists.low_money);
            tv_high_money.setText(resumlists.high_money);
            // The delete button is made visible only here, where id receives an existing entry's
            // id.
            button_delet.setVisibility(View.VISIBLE);
            position_type_id = resumlists.position_type_id;
            province_id = resumlists.province_id;
            city_id = resumlists.city_id;
            id = resumlists.id;
        }

    }

    private void initData() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions, new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
            @Override
            public void success(JobWantedConditionsMode assignmentListMode1, Response response) {
                // Only a status of 1 replaces the stored conditions; any other reply leaves the
                // previous value in place, and while that is null the pickers return without
                // showing.
                if (assignmentListMode1.status == 1) {
                    assignmentListMode = assignmentListMode1;
                }
            }
        });
    }

    private void initView() {
        rl_maney = (RelativeLayout) findViewById(R.id.rl_maney);
        rl_job_address = (RelativeLayout) findViewById(R.id.rl_job_address);
        rl_job_name = (RelativeLayout) findViewById(R.id.rl_job_name);
        tv_low_money = (TextView) findViewById(R.id.tv_low_money);
        tv_high_money = (TextView) findViewById(R.id.tv_high_money);
        tv_job_address = (TextView) findViewById(R.id.tv_job_address);
        tv_job_name = (TextView) findViewById(R.id.tv_job_name);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        button_yes = (Button) findViewById(R.id.button_yes);
        button_delet = (Button) findViewById(R.id.button_delet);
        head_layout_tv.setText("添加求职意向");
        rl_maney.setOnClickListener(this);
        rl_job_name.setOnClickListener(this);
        rl_job_address.setOnClickListener(this);
        button_yes.setOnClickListener(this);
        button_delet.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_job_name:
                showCate2();
                break;
            case R.id.rl_job_address:
                showCate3();
                break;
            case R.id.rl_maney:
                getManeyNumber1();
                break;
            case R.id.button_delet:
                deleteInention();
                break;
            case R.id.button_yes:
                savaResumeIdea();
                break;
        }
    }

    /**
     * 删除求职意向
     */
    private void deleteInention() {
        // Sends the id copied from the edited entry; on status "1" it toasts and closes, and any
        // other status leaves the screen open with no message.
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).deleteInention(RetrofitUtils.getPublicParams(),id, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
            @Override
            public void success(BaseInfo baseInfo, Response response) {

                if (baseInfo.getStatus().equals("1")) {
                    showToast("删除成功");
                    finish();
                }
            }
        });
    }

    /**
     * 新增和修改求职意向的方法
     */
    private void savaResumeIdea() {
        // Validates and sends the displayed text, so whatever the pickers or initNew wrote is what
        // goes out; salary texts are "面议" or a number with "k".
        position_name = tv_job_name.getText().toString().trim();
        city_name = tv_job_address.getText().toString().trim();
        low_money = tv_low_money.getText().toString().trim();
        high_money = tv_high_money.getText().toString().trim();
        // Checks run in order and only the first failure is shown; text fields come first, then
        // the ids, and nothing is sent until every check passes.
        if (TextUtils.isEmpty(position_name)) {
            showToast("职位名称不能为空！");
        } else if (TextUtils.isEmpty(city_name)) {
            showToast("城市不能为空！");
        } else if (TextUtils.isEmpty(low_money)) {
            showToast("最低薪资不能为空！");
        } else if (TextUtils.isEmpty(high_money)) {
            showToast("最高薪资不能为空！");
        } else if (position_type_id == 0) {
            showToast("职位名称不能为空！");
        } else if (province_id == 0 || city_id == 0) {
            showToast("地区不能为空！");
        } else {
            // Adding and editing share this call; id is 0 unless the form was opened with an
            // existing entry.
            RetrofitUtils.createApi(YiliaotoutiaoApi.class).savaResumeIdea(RetrofitUtils.getPublicParams(), position_type_id, position_name,
                    province_id, city_id, city_name, low_money,
                    high_money, resume_id, id,new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                        @Override
                        public void success(BaseInfo baseInfo, Response response) {

                            if (baseInfo.getStatus().equals("1")) {
                                showToast("保存成功");
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * 职位类型选择器
     */
    public void showCate2() {
        // Until conditions have loaded with status 1, tapping the type row does nothing.
        if (assignmentListMode == null) {
            return;
        }
        final TwoWheelViewPopupWindow pop = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        pop.setTitle("职位类型");
        data.item1 = new ArrayList<String>();
        data.item2 = new ArrayList<>();
        // Builds parallel lists: item1 holds each type's name and item2 at the same index its
        // subtype names, so the popup's index pair maps straight back into list.type.
        for (JobWantedConditionsMode.ListBean.TypeBean file : assignmentListMode.list.type) {
            data.item1.add(file.name);
            ArrayList<String> item = new ArrayList<String>();
            for (JobWantedConditionsMode.ListBean.TypeBean.ListsBean file1 : file.lists) {
                item.add(file1.name);
            }
            data.item2.add(item);
        }
        pop.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int i1, String item1, int i2, String item2) {
                // Only the second-level entry is kept: its name goes to the job text and its id to
                // position_type_id; the first level just picks which list to index.
                JobWantedConditionsMode.ListBean.TypeBean file = assignmentListMode.list.type.get(i1);
                tv_job_name.setText(file.lists.get(i2).name);
                position_type_id = file.lists.get(i2).id;
            }
        });
        pop.setWheelViewData(data);
        pop.show();
    }

    /**
     * 城市选择器
     */
    private void showCate3() {
        if (assignmentListMode == null) {
            return;
        }
        final TwoWheelViewPopupWindow pop = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        pop.setTitle("请选择省市");
        data.item1 = new ArrayList<String>();
        data.item2 = new ArrayList<>();
        for (JobWantedConditionsMode.ListBean.TypeBean file : assignmentListMode.list.region) {
            data.item1.add(file.name);
            ArrayList<String> item = new ArrayList<String>();
            for (JobWantedConditionsMode.ListBean.TypeBean.ListsBean info1 : file.lists) {
                item.add(info1.name);
            }
            data.item2.add(item);
        }
        pop.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int i1, String item1, int i2, String item2) {
                JobWantedConditionsMode.ListBean.TypeBean file = assignmentListMode.list.region.get(i1);
                // The province id comes from the first level and the city id from the second,
                // while only the city's name is shown and later sent as city_name.
                province_id = file.id;
                city_id = file.lists.get(i2).id;
                tv_job_address.setText(file.lists.get(i2).name);
            }
        });
        pop.setWheelViewData(data);
        pop.show();
    }

    /**
     * 金额选择器
     */
    private void getManeyNumber1() {
        OptionsPickerView pvOptions;
        //选项1
        List<String> options1Items = new ArrayList<String>();
        //选项2
        List<List<String>> option2Items = new ArrayList<>();
        // Builds the 71 first-column rows: index 0 is 面议, 1 to 50 show themselves, and 51 to 70
        // step by 10 from 60 to 250, so index 55 shows 100.
        for (int i = 0; i <= 70; i++) {
            if (i == 0) {
                options1Items.add("面议");
            } else if (i <= 50) {
                options1Items.add(String.valueOf(i));
            } else {
                options1Items.add(String.valueOf((i - 50) * 10 + 50));
            }

            List<String> list = new ArrayList<String>();
            // Each row's second column starts at its own index and runs at most 20 further, capped
            // at 70; each entry shows the value one step above index j, so row 10 lists 11 to 31
            // and row 70 only 260.
            for (int j = i; j - i <= 20 && j <= 70; j++) {
                if (j == 0) {
                    list.add("面议");
                } else {
                    if (j < 50) {
                        list.add(String.valueOf(j + 1));
                    } else {
                        list.add(String.valueOf((j + 1 - 50) * 10 + 50));
                    }
                }
            }
            option2Items.add(list);

        }
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // option2 is an offset from options1, so high is the first-column value of row
                // options1 + option2 + 1. For example, 10 and 5 give 10k to 16k, and 55 and 2 give
                // 100k to 130k. Choosing 面议 sets the high field from the chosen end entry (面议 at
                // index 0).
                if (options1 == 0) {
                    // Column labels carry no unit; the text views get a "k" suffix, while the 面议
                    // text stays without one.
                    tv_low_money.setText("面议");
                    tv_high_money.setText(option2 == 0 ? "面议" : "" + (option2 + 1) + "k");
                } else {
                    if (options1 < 50) {
                        tv_low_money.setText("" + options1 + "k");
                        tv_high_money.setText("" + (options1 + option2 < 50 ? options1 + option2 + 1 : (options1 + option2 + 1 - 50) * 10 + 50) + "k");
                    } else {
                        // Row 50 lands here rather than in the step-of-one branch, yet
                        // (50-50)*10+50 gives 50, matching its label.
                        tv_low_money.setText("" + ((options1 - 50) * 10 + 50) + "k");
                        tv_high_money.setText("" + ((options1 + option2 + 1 - 50) * 10 + 50) + "k");
                    }
                }
            }
        }).isDialog(false).build();
        pvOptions.setPicker(options1Items, option2Items);
        // Opens on row 10, shown as 10, with offset 0, which shows 11.
        pvOptions.setSelectOptions(10, 0);
        pvOptions.show();
    }
}
