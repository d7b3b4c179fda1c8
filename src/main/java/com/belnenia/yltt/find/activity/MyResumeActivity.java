/*
 * Shows the user's resume: avatar, name, sex icon, work and education lists, and a toggle that
 * hides the resume. The resume is fetched in onCreate and again in every onResume, so it refreshes
 * after returning from the editor screens it opens. Those click targets all read the loaded
 * MyResumeMode and pass its resume_id along, so they do nothing until a successful response
 * arrives. Flipping the toggle sends the new hide state to the server through isHide.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.view.wheel.MeasuredListView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.find.adapter.JobWantedAdapter;
import com.belnenia.yltt.find.adapter.StudyWantedAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * @Description  我的简历
 */
public class MyResumeActivity extends BaseActivity implements  View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    /*页面Ui*/
    private TextView head_layout_tv;
    private MeasuredListView job_listview, sduy_listview;
    private ToggleButton shoushi_img;
    private RelativeLayout intention;
    private RelativeLayout rl_title;
    private TextView tv_username;
    private ImageView user_image;
    private ImageView sex_wuman,sex_man;
    private JobWantedAdapter jobAdapter;
    private StudyWantedAdapter studyAdapter;
    /*数据*/
    private MyResumeMode myResumeMode;
    /**
     * Copied from the loaded resume just before each isHide call.
     */
    private int resume_id ;
    /**
     * Holds "yes" or "no", set both from the server response and from the toggle.
     */
    private String is_hide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume);
        initView();
        // onResume runs right after onCreate, so a fresh start sends this request twice.
        getMyResume();
    }
    private void getMyResume(){
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getMyResume(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<MyResumeMode>(this) {
            @Override
            public void success(MyResumeMode myResumeMode, Response response) {
                // A status other than 1 leaves the previously shown resume and its stored data
                // untouched.
                if (myResumeMode.status==1){
                    MyResumeActivity.this.myResumeMode=myResumeMode;
                    GildeImageLoader.loadUserIcon(MyResumeActivity.this, user_image,myResumeMode.info.usericon);
                    // is_hide and sex are compared by calling equals on them, so both must be
                    // non-null in a status-1 response. The toggle's listener is already attached,
                    // so setChecked fires onCheckedChanged whenever the state actually changes,
                    // which sends that same value back through isHide.
                    if(myResumeMode.info.is_hide.equals("yes")){
                        shoushi_img.setChecked(true);
                    }else {
                        shoushi_img.setChecked(false);
                    }
                    is_hide=myResumeMode.info.is_hide;
                    tv_username.setText(myResumeMode.info.username);
                    // Any value other than "male" shows the female icon.
                    if(myResumeMode.info.sex.equals("male")){
                        sex_wuman.setVisibility(View.GONE);
                        sex_man.setVisibility(View.VISIBLE);
                    }else{
                        sex_wuman.setVisibility(View.VISIBLE);
                        sex_man.setVisibility(View.GONE);
                    }
                    // Adapters are rebuilt on every load, so each refresh replaces both lists with
                    // the latest works and study entries.
                    jobAdapter = new JobWantedAdapter(MyResumeActivity.this,myResumeMode.info.works);
                    job_listview.setAdapter(jobAdapter);
                    studyAdapter = new StudyWantedAdapter(MyResumeActivity.this,myResumeMode.info.study);
                    sduy_listview.setAdapter(studyAdapter);
                }
            }
        });
    }
    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        intention = (RelativeLayout) findViewById(R.id.intention);
        RelativeLayout markers = (RelativeLayout) findViewById(R.id.rl_add_job);
        markers.setOnClickListener(this);
        //教育经历
        RelativeLayout education = (RelativeLayout) findViewById(R.id.education_experience);
        education.setOnClickListener(this);
        //查看简历
        Button button_see = (Button) findViewById(R.id.button_see);
        button_see.setOnClickListener(this);

        user_image = (ImageView) findViewById(R.id.user_image);
        sex_wuman= (ImageView) findViewById(R.id.sex_wuman);
        sex_man= (ImageView) findViewById(R.id.sex_man);
        tv_username = (TextView) findViewById(R.id.tv_username);

        job_listview = (MeasuredListView) findViewById(R.id.job_listview);
        sduy_listview = (MeasuredListView) findViewById(R.id.sduy_listview);
        shoushi_img = (ToggleButton) findViewById(R.id.shoushi_img);
        head_layout_tv.setText("\u6211\u7684\u7b80\u5386");//我的简历
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        /**
         * 事件
         */
        rl_title.setOnClickListener(this);
        intention.setOnClickListener(this);
        // Registered before any resume has loaded; toggles made before then are dropped by the
        // null guard in onCheckedChanged.
        shoushi_img.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every click target needs the loaded resume, so all of them stay inert until the first
        // status-1 response.
        if (myResumeMode==null) return;
        switch (v.getId()) {
            case R.id.button_see://查看简历
                intent = new Intent(this, TheTeansferDetailsActivity.class);
                // The current account id is appended to view_url as an extra query parameter
                // joined with '&'.
                intent.putExtra("url",myResumeMode.info.view_url+"&account_id=" + MyApplication.getCurrentUser().getId());
                intent.putExtra("myConditionsMode", "");
                startActivity(intent);
                break;
            case R.id.rl_title://点击个人信息
                if (myResumeMode!=null){
                    intent = new Intent(this, MyResumeDataActivity.class);
                    intent.putExtra("usericon",myResumeMode.info.usericon);
                    intent.putExtra("myResumeMode", myResumeMode);
                    startActivity(intent);
                }
                break;
            case R.id.intention://意向管理
                intent = new Intent(this, IntentionMangeMnetActivity.class);
                // The three editors receive only the resume id. Their changes show up on return,
                // when onResume reloads the resume.
                intent.putExtra("resume_id",myResumeMode.info.resume_id);
                startActivity(intent);
                break;
            case R.id.rl_add_job://新增工作经历
                intent = new Intent(this, WorkExperienceActivity.class);
                intent.putExtra("resume_id",myResumeMode.info.resume_id);
                startActivity(intent);
                break;
            case R.id.education_experience://新增教育经历
                intent = new Intent(this, EducationExperienceActivity.class);
                intent.putExtra("resume_id",myResumeMode.info.resume_id);
                startActivity(intent);
                break;
         }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.shoushi_img:
                if (myResumeMode==null) break;
                // The local is_hide value follows the toggle at once. The isHide reply is not
                // checked, so the screen keeps showing the new state until the next reload resets
                // the toggle from the server's value.
                is_hide=  isChecked ?"yes":"no";
                resume_id=myResumeMode.info.resume_id;
                RetrofitUtils.createApi(YiliaotoutiaoApi.class).isHide(RetrofitUtils.getPublicParams(),resume_id, is_hide, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                    }
                });
                break;
        }
    }
}
