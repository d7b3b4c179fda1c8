/*
 * Lets the user add, edit or delete one education entry on a resume and sends it to the server
 * through `YiliaotoutiaoApi`. At startup it loads the list of education levels and, when editing,
 * fills the form from a `StudyBean` passed in the intent. School and major are edited in
 * `EditTitleActivity` and come back through `onActivityResult`. The degree and the year range are
 * picked from bottom `PopupWindow` wheels. Both popups share the `mp1` field, and the save request
 * goes out only after every field passes validation.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.AssignmentListMode;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.client.Response;

public class EducationExperienceActivity extends BaseActivity implements View.OnClickListener {
    private TextView head_layout_tv, tv_educaction_banck;
    private Button button_yes;
    private RelativeLayout rl_educaction_banck;
    /**
     * Education options from the server. It stays null until `getJobType` succeeds, and
     * `showJobStatus` reads its `list.education` without a null check.
     */
    private JobWantedConditionsMode assignmentListMode;
    /**
     * `resume_id` comes from the intent and is 0 when the extra is absent. An `education_id` of 0
     * means no degree is chosen yet, and `saveResumeStudy` then refuses to send.
     */
    private int resume_id, education_id;
    private TextView start_time, end_time;
    private TextView tv_school, tv_major;
    private RelativeLayout rl_school, rl_major, rl_time;
    private String school_name, major;
    private DatePicker mDatePicker_start;
    private DatePicker mDatePicker_end;
    private String seletedValue;
    /**
     * Year strings, set either from a loaded entry or by the year picker's confirm button.
     * `saveResumeStudy` requires both to be non-empty.
     */
    private String start_year, end_year;
    private static final int EDTI_SCHOOL = 1;
    private static final int EDTI_MAJOR = 2;

    private MyResumeMode.InfoBean.StudyBean studys;
    private Button button_delet;
    /**
     * Server id of the entry being edited. It stays 0 when creating a new entry and is sent with
     * both save and delete.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_experie);
        // `resume_id` must be read before `initData`, which only loads the passed entry when it is
        // non-zero.
        resume_id = getIntent().getIntExtra("resume_id", 0);
        initView();
        // The options request runs before `initData`, but its result arrives asynchronously, so
        // the degree row only responds to taps after it succeeds.
        getJobType();
        initData();

    }

    /**
     * Edit mode needs both a non-zero `resume_id` and a non-null "studys" extra. Otherwise every
     * field stays empty and the delete button keeps its layout visibility.
     */
    private void initData() {
        if (resume_id != 0) {
            studys = (MyResumeMode.InfoBean.StudyBean) getIntent().getSerializableExtra("studys");
            if (studys != null) {
                tv_school.setText(studys.school_name);
                tv_major.setText(studys.major);
                start_year = studys.start_year;
                end_year = studys.end_year;
                // The range is shown as start and end joined by "-", while the two years stay in
                // separate fields for the save request.
                start_time.setText(start_year + "-" + end_year);
                tv_educaction_banck.setText(studys.education_name);
                id = studys.id;
                // The delete button is made visible only here, so an entry that was never saved
                // has no delete action from this code.
                button_delet.setVisibility(View.VISIBLE);
                // Keeping the loaded `education_id` lets an edit be saved without reopening the
                // degree picker.
                education_id = studys.education_id;
            }
        }
    }

    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        tv_educaction_banck = (TextView) findViewById(R.id.tv_educaction_banck);

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.start_time);

        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_major = (TextView) findViewById(R.id.tv_major);

        rl_school = (RelativeLayout) findViewById(R.id.rl_school);
        rl_major = (RelativeLayout) findViewById(R.id.rl_major);
        rl_educaction_banck = (RelativeLayout) findViewById(R.id.rl_educaction_banck);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);

        button_yes = (Button) findViewById(R.id.button_yes);
        button_delet = (Button) findViewById(R.id.button_delet);
        head_layout_tv.setText("教育经历");
        button_yes.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_major.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        button_delet.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_delet:

                deleteEdcation();
                break;
            case R.id.button_yes:
                saveResumeStudy();
                break;
            case R.id.rl_school:
                getEdtiSchool();
                break;
            case R.id.rl_major:
                unpdataMajor();
                break;
            case R.id.rl_educaction_banck:
                showJobStatus();
                break;
            case R.id.rl_time:
                timePickView();
                break;
        }
    }

    /**
     * Deletes by the entry `id`. On status "1" it shows a toast and closes the screen; any other
     * status leaves the screen open with no message from this method.
     */
    private void deleteEdcation() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).deleteEdcation(RetrofitUtils.getPublicParams(), id,
                new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        if (baseInfo.getStatus().equals("1")) {
                            showToast("删除成功");
                            finish();
                        }
                    }
                });


    }

    // 保存简历教育经历
    private void saveResumeStudy() {
        // Trimmed text is checked, so a school or major of only spaces counts as empty.
        school_name = tv_school.getText().toString().trim();
        major = tv_major.getText().toString().trim();
        // Checks run in a fixed order and only the first failing field shows a toast. For example,
        // with no degree and no school, only the degree message appears.
        if (education_id == 0) {
            showToast("学历不能为空");
        } else if (TextUtils.isEmpty(school_name)) {
            showToast("学校不能为空");
        } else if (TextUtils.isEmpty(major)) {
            showToast("专业不能为空");
        } else if (TextUtils.isEmpty(start_year)) {
            showToast("时间段不能为空");
        } else if (TextUtils.isEmpty(end_year)) {
            showToast("时间段不能为空");
        } else {
            // The request carries `resume_id` and `id` together with the form values. It finishes
            // the activity only when the returned `status` equals 1.
            RetrofitUtils.createApi(YiliaotoutiaoApi.class).saveResumeStudy(RetrofitUtils.getPublicParams(), school_name, major, education_id, start_year
                    , end_year, resume_id, id, new RetrofitUtils.ActivityCallback<AssignmentListMode>(this) {
                        @Override
                        public void success(AssignmentListMode assignmentListMode, Response response) {
                            if (assignmentListMode.status == 1) {
                                showToast("保存成功");
                                finish();


                            }
                        }
                    });
        }
    }

    // 修改学校
    private void getEdtiSchool() {
        // The current text is passed as "content" so the editor can start from it. The request
        // code tells `onActivityResult` which field to update.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "学校");
        it.putExtra("content", tv_school.getText());
        startActivityForResult(it, EDTI_SCHOOL);

    }

    // 修改专业
    private void unpdataMajor() {
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "专业");
        it.putExtra("content", tv_major.getText());
        startActivityForResult(it, EDTI_MAJOR);
    }

    /**
     * Only a `RESULT_OK` reply changes a field, using its "content" extra. Cancelling leaves the
     * existing school or major text as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case EDTI_SCHOOL:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    tv_school.setText(content);
                }
                break;
            case EDTI_MAJOR:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    tv_major.setText(content);

                }
                break;


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the "education" condition list. On success it stores the model and only then
     * attaches the click listener to the degree row, so the picker cannot open before its options
     * exist.
     */
    private void getJobType() {
        String conditions = "education";
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions,
                new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
                    @Override
                    public void success(JobWantedConditionsMode assignmentListMode, Response response) {

                        if (assignmentListMode != null && assignmentListMode.status == 1) {
                            EducationExperienceActivity.this.assignmentListMode = assignmentListMode;
                            rl_educaction_banck.setOnClickListener(EducationExperienceActivity.this);

                        }
                    }
                });
    }

    /**
     * Holds whichever popup was opened last. The close and confirm handlers of both pickers
     * dismiss through this field.
     */
    private PopupWindow mp1;

    private void showJobStatus() {
        // Builds a fresh popup on every tap. Its wheel items are the option names in server order.
        View v = LayoutInflater.from(EducationExperienceActivity.this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("学历");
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
                final String value = w.getSeletedItem();
                // The label is updated before the id lookup. If no option name matches, the label
                // changes but `education_id` keeps its previous value.
                tv_educaction_banck.setText(value);
                ArrayList<JobWantedConditionsMode.ListBean.JobStatusBean> lists = assignmentListMode.list.education;
                for (JobWantedConditionsMode.ListBean.JobStatusBean list : lists) {
                    if (value.equals(list.name)) {
                        education_id = list.id;
                        // Stops at the first name match, so with duplicate names the earlier
                        // option's id wins.
                        break;
                    }
                }
            }
        });
        List<String> list = new ArrayList<>();
        for (JobWantedConditionsMode.ListBean.JobStatusBean info : assignmentListMode.list.education) {
            list.add(info.name);
        }
        w.setItems(list);
        // The popup is created focusable, so it takes input until it is closed or confirmed.
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }
    /**
     * Returns the current year from the default `Calendar` as a string, used as the top of the
     * year lists.
     */
    private String getTime3() {
        Calendar calendar = Calendar.getInstance();
        String created = calendar.get(Calendar.YEAR) + "";
        return created;
    }

    // 选择时间
    private void timePickView() {
        // The two wheels pick the start year (`number1`) and the end year (`number2`).
        final View v = LayoutInflater.from(EducationExperienceActivity.this).inflate(R.layout.view_set_dete_time2, null);
        final WheelView w = (WheelView) v.findViewById(R.id.number1);

        final WheelView w1 = (WheelView) v.findViewById(R.id.number2);

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });

        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both years are stored before validation, so a rejected pair still replaces
                // `start_year` and `end_year` even though the popup stays open.
                start_year = w.getSeletedItem();
                end_year = w1.getSeletedItem();
                // The years are compared as integers. A start later than the end shows a toast and
                // keeps the popup open, while equal years are accepted.
                if (Integer.parseInt(start_year) > Integer.parseInt(end_year)) {
                    Toast.makeText(EducationExperienceActivity.this, "时间段选择错误", Toast.LENGTH_SHORT).show();
                } else {
                    mp1.dismiss();
                    end_time.setText(start_year + " - " + end_year);
                }

            }
        });
        List<String> yearlist = new ArrayList<>();

        // Years run from the current year downward and stop above 1970, so the list holds (current
        // year − 1970) entries with 1971 last.
        for (int i = Integer.valueOf(getTime3()); i > 1970; i--) {

            yearlist.add(String.valueOf(i));
        }

        w.setItems(yearlist);

        // Each selection on the start wheel rebuilds the end wheel with the same full year list,
        // which resets the end wheel's items.
        w.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                List<String> yearlist2 = new ArrayList<>();
                for (int j = Integer.valueOf(getTime3()); j > 1970; j--) {
                    yearlist2.add(String.valueOf(j));
                }
                w1.setItems(yearlist2);
            }
        });
        // Fills the end wheel once up front so it has items before the start wheel is ever moved.
        List<String> yearlist2 = new ArrayList<>();
        for (int j = Integer.valueOf(getTime3()); j > 1970; j--) {
            yearlist2.add(String.valueOf(j));
        }
        w1.setItems(yearlist2);
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
