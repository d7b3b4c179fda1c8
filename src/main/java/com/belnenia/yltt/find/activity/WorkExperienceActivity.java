/*
 * Shows a form for one work-experience entry of a resume. It fills the form from a passed entry
 * when editing, and saves or deletes the entry through the API. onCreate reads resume_id, wires
 * the confirm and delete buttons, requests the position-type list and then fills the fields. The
 * other rows and both time labels become clickable only after that list arrives with status 1, so
 * the type picker always has data. Name, company and content are edited in EditTitleActivity and
 * come back through onActivityResult by request code, while type and dates come from pickers.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.TwoWheelViewPopupWindow;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {

	private TextView head_layout_tv;
	private TextView tv_job_name;
	private TextView tv_company_name;
	private TextView tv_job_content;
	private TextView tv_time_start;
	private TextView tv_time_end;
	private TextView tv_job_type;
	private Button button_delet;
	private RelativeLayout rl_job_name;
	private String start_time;
	private String end_time;
	private int resume_id;
	/**
	 * Entry passed in by the caller when editing; initData copies its id and position_type_id into
	 * the fields below.
	 */
	private MyResumeMode.InfoBean.WorksBean joblists;
	/**
	 * Server id of the entry; it stays 0 unless initData loaded one, and it is sent with both save
	 * and delete.
	 */
	private int id;
	private Integer endTime;
	private int startTime;
	/**
	 * Child id picked in the type picker or loaded from the entry; 0 means none chosen, which
	 * addJobBtn rejects first.
	 */
	private int position_type_id;
	private String company_name;
	private String position_name;
	private String job_content;
	/**
	 * Type tree from getJobType; it is null until that request succeeds with status 1.
	 */
	private JobWantedConditionsMode assignmentListMode;
	/**
	 * Request codes for EditTitleActivity, matched again in onActivityResult to pick the view to
	 * update.
	 */
	private static final int EDTI_WORK_NAME = 1; // 编辑职位名称
	private static final int EDTI_COMPANY_NAME = 2; // 编辑公司名称
	private static final int EDTI_JOB_CONTENT = 3; // 编辑工作内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience);
		// The value is 0 when the extra is absent; initData then loads nothing, so the form starts
		// empty and id stays 0.
		resume_id = getIntent().getIntExtra("resume_id", 0);
		initView();
		// The request runs asynchronously; initData fills the views without waiting for it.
		getJobType();
		initData();
	}

	private void initData() {
		// An entry is read only when resume_id is non-zero; a missing "joblists" extra also leaves
		// the form empty.
		if (resume_id != 0) {
			joblists = (MyResumeMode.InfoBean.WorksBean) getIntent().getSerializableExtra("joblists");
			if (joblists != null) {
				tv_job_type.setText(joblists.position_type_name);
				tv_job_name.setText(joblists.position_name);
				tv_company_name.setText(joblists.company_name);
				tv_time_start.setText(joblists.start_time);
				tv_time_end.setText(joblists.end_time);
				tv_job_content.setText(joblists.job_content);
				id = joblists.id;
				// Delete is offered only for a loaded entry, since a new one has no id to send.
				button_delet.setVisibility(View.VISIBLE);
				position_type_id = joblists.position_type_id;
			}
		}
	}

	private void initView() {
		// Only these two buttons are wired here; the rows and time labels wait for getJobType.
		findViewById(R.id.button_yes).setOnClickListener(this);
		button_delet = (Button) findViewById(R.id.button_delet);
		tv_job_name = (TextView) findViewById(R.id.tv_job_name);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_job_content = (TextView) findViewById(R.id.tv_job_content);
		tv_time_start = (TextView) findViewById(R.id.tv_time_start);
		tv_time_end = (TextView) findViewById(R.id.tv_time_end);
		tv_job_type = (TextView) findViewById(R.id.tv_job_type);
		head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
		head_layout_tv.setText("工作经历");
		button_delet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_job_name: // 职位名称
				edtiWorkName();
				break;
			case R.id.button_delet:
				deleteJobBtn();
				break;
			case R.id.button_yes:    //确定
				addJobBtn();
				break;
			case R.id.rl_job_type:
				showCate2();
				break;
			case R.id.rl_company_name:
				edtiCompanyName();
				break;
			case R.id.tv_time_start:
				jobStartTime();
				break;
			case R.id.tv_time_end:
				jobEndTime();
				break;
			case R.id.rl_job_content:
				edtiJobContent();
				break;
		}
	}

	private void deleteJobBtn() {
		// Sends only id; on status "1" the screen closes, and other statuses are not handled in
		// this callback.
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).deleResumeWork(RetrofitUtils.getPublicParams(), id, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
			@Override
			public void success(BaseInfo baseInfo, Response response) {
				if (baseInfo.getStatus().equals("1")) {
					showToast("删除成功");
					finish();
				}
			}
		});
	}

	private void addJobBtn() {
		// Values are read back from the views rather than tracked in fields as they change, so
		// text set by initData, the pickers or onActivityResult all counts.
		position_name = tv_job_name.getText().toString().trim();
		company_name = tv_company_name.getText().toString().trim();
		start_time = tv_time_start.getText().toString().trim();
		end_time = tv_time_end.getText().toString().trim();
		job_content = tv_job_content.getText().toString().trim();
		// Checks stop at the first failure, so one tap shows at most one toast; type is checked by
		// its id rather than its text.
		if (position_type_id == 0) {
			showToast("职位类型不能为空");
		} else if (TextUtils.isEmpty(position_name)) {
			showToast("职位名称不能为空");
		} else if (TextUtils.isEmpty(company_name)) {
			showToast("公司名称不能为空");
		} else if (TextUtils.isEmpty(start_time)) {
			showToast("开始工作时间不能为空");
		} else if (TextUtils.isEmpty(end_time)) {
			showToast("结束工作时间不能为空");
		} else if (TextUtils.isEmpty(job_content)) {
			showToast("工作内容不能为空");
		} else {
			// id is 0 for a new entry and the loaded entry's id when editing; on status "1" the
			// screen closes.
			RetrofitUtils.createApi(YiliaotoutiaoApi.class).seveResumeWork(RetrofitUtils.getPublicParams(), position_type_id, position_name, company_name, start_time, end_time, job_content, resume_id, id,
					new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
						@Override
						public void success(BaseInfo baseInfo, Response response) {
							if (baseInfo.getStatus().equals("1")) {
								showToast("添加成功");
								finish();
							}
						}
					});
		}
	}

	private void getJobType() {
		String conditions = "position_type";
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(), conditions, new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
			@Override
			public void success(JobWantedConditionsMode assignmentListMode, Response response) {
				if (assignmentListMode != null) {
					// Only on status 1 are the rows and time labels made clickable, which keeps
					// showCate2 from running with a null assignmentListMode; on any other result
					// they never respond.
					if (assignmentListMode.status == 1) {
						WorkExperienceActivity.this.assignmentListMode = assignmentListMode;
						findViewById(R.id.rl_job_name).setOnClickListener(WorkExperienceActivity.this);
						findViewById(R.id.rl_company_name).setOnClickListener(WorkExperienceActivity.this);
						findViewById(R.id.rl_job_content).setOnClickListener(WorkExperienceActivity.this);
						findViewById(R.id.rl_job_type).setOnClickListener(WorkExperienceActivity.this);
						tv_time_start.setOnClickListener(WorkExperienceActivity.this);
						tv_time_end.setOnClickListener(WorkExperienceActivity.this);
					}
				}
			}
		});
	}

	//时间转换
	private String getTime(Date date) {
		// Year and month only, so a date in the third month gives four year digits followed by
		// "-03"; this fixed layout lets jobStartTime take the year with substring(0, 4) and lets
		// jobEndTime compare the texts as strings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}

	private void jobStartTime() {
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// startTime holds just the year, parsed from the first four characters of the
				// formatted text.
				startTime = Integer.valueOf(getTime(date).substring(0, 4));
				tv_time_start.setText(getTime(date));
			}
		}).setType(new boolean[]{true, true, false, false, false, false})
				.setLabel("", "", "", "", "", "")
				.build();

		// The picker opens on the current month, not on the value already shown in the label.
		pvTime.setDate(Calendar.getInstance());//系统时间
		pvTime.show();
	}

	private void jobEndTime() {
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				endTime = Integer.valueOf(getTime(date).substring(0, 4));
				// The "yyyy-MM" texts are compared, so the month counts too and a start loaded from
				// an existing entry is checked as well. An empty start lets any end pass.
				if (tv_time_start.getText().toString().trim().compareTo(getTime(date)) > 0) {
					showToast("时间选择不对");
				} else {
					// The end text changes only when it is not before the start; a rejected pick
					// keeps the previous end.
					tv_time_end.setText(getTime(date));
				}
			}
		}).setType(new boolean[]{true, true, false, false, false, false})
				.setLabel("", "", "", "", "", "")
				.build();
		pvTime.setDate(Calendar.getInstance());//系统时间
		pvTime.show();
	}

	// 编辑职位名称
	private void edtiWorkName() {
		Intent it = new Intent(mContext, EditTitleActivity.class);
		it.putExtra("title", "职位名称");
		// The current text is passed so the editor opens with it; the reply arrives in
		// onActivityResult under EDTI_WORK_NAME.
		it.putExtra("content", tv_job_name.getText());
		startActivityForResult(it, EDTI_WORK_NAME);
	}

	// 编辑公司名称
	private void edtiCompanyName() {
		Intent it = new Intent(mContext, EditTitleActivity.class);
		it.putExtra("title", "公司名称");
		// Same flow as the job name, answered under EDTI_COMPANY_NAME.
		it.putExtra("content", tv_company_name.getText());
		startActivityForResult(it, EDTI_COMPANY_NAME);
	}

	// 编辑工作内容
	private void edtiJobContent() {
		Intent it = new Intent(mContext, EditTitleActivity.class);
		it.putExtra("title", "工作内容");
		// Same flow again, answered under EDTI_JOB_CONTENT.
		it.putExtra("content", tv_job_content.getText());
		startActivityForResult(it, EDTI_JOB_CONTENT);
	}

	public void showCate2() {
		TwoWheelViewPopupWindow popupWindow = new TwoWheelViewPopupWindow(this);
		TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
		popupWindow.setTitle("职位类型");
		data.item1 = new ArrayList<String>();
		data.item2 = new ArrayList<List<String>>();
		// item1 and item2 are built in the same order as list.type and each lists, so the indices
		// the popup returns point straight back into assignmentListMode.
		for (JobWantedConditionsMode.ListBean.TypeBean info : assignmentListMode.list.type) {
			data.item1.add(info.name);
			List<String> item5 = new ArrayList<String>();
			List<JobWantedConditionsMode.ListBean.TypeBean.ListsBean> csecondLevel = info.lists;
			for (JobWantedConditionsMode.ListBean.TypeBean.ListsBean cscondInfo : csecondLevel) {
				item5.add(cscondInfo.name);
			}
			data.item2.add(item5);
		}
		popupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
			@Override
			public void onSelected(int index1, String item1, int index2, String item2) {
				// Only the second-level entry's name and id are kept; the first-level choice just
				// locates it, so index1 1 and index2 0 take the first child of the second type.
				JobWantedConditionsMode.ListBean.TypeBean jobType = assignmentListMode.list.type.get(index1);
				tv_job_type.setText(jobType.lists.get(index2).name);
				position_type_id = jobType.lists.get(index2).id;
			}
		});
		popupWindow.setWheelViewData(data);
		popupWindow.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String content; // 返回的数据
		// Each code updates its one view only on RESULT_OK; a cancelled edit leaves the old text
		// in place.
		switch (requestCode) {
			case EDTI_WORK_NAME:
				// 修改职位名称
				if (resultCode == RESULT_OK) {
					content = data.getStringExtra("content");
					tv_job_name.setText(content);
				}
				break;
			case EDTI_COMPANY_NAME:
				// 修改公司名称
				if (resultCode == RESULT_OK) {
					content = data.getStringExtra("content");
					tv_company_name.setText(content);
				}
				break;
			case EDTI_JOB_CONTENT:
				// 修改工作内容
				if (resultCode == RESULT_OK) {
					content = data.getStringExtra("content");
					tv_job_content.setText(content);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
