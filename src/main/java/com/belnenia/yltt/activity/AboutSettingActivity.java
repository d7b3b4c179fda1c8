/*
 * Settings screen that handles taps on four rows: clearing Glide's image caches behind a
 * confirmation dialog, and opening the password, feedback and about screens. Cache clearing runs
 * the disk part on a worker thread, then posts the memory part back to the UI thread. A progress
 * dialog is shown between the two steps.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.view.CommonDialog;

public class AboutSettingActivity extends BaseActivity {

	@BindView(R.id.head_layout_tv)
	protected TextView mTvTitle;
	/**
	 * Request code passed to startActivityForResult when the user has no password yet.
	 */
	public static final int REQUEST_ADD_PWD = 0x12f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	private void initView() {
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		mTvTitle.setText("设置");
	}


    @OnClick({R.id.clearcatch
            , R.id.setting_change_pwd_rl, R.id.setting_feedback_rl, R.id.setting_aboueme_rl})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearcatch:
            AppUtils.showNoTitleDialog(this, "确定删除所有缓存? 问答草稿、离线内容及图片均会被清除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each dialog button carries its CommonDialog as its view tag, so the listener
                    // dismisses the dialog through it.
                    CommonDialog d = (CommonDialog) v.getTag();
                    d.cancel();
                    showDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Pauses 1.5 s before clearing, so the progress dialog stays up
                                // for at least that long even when there is little to clear.
                                Thread.sleep(1500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Glide requires its disk cache to be cleared off the main thread,
                            // which is why this call sits inside the worker thread.
                            Glide.get(AboutSettingActivity.this).clearDiskCache();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Glide requires its memory cache to be cleared on the main
                                    // thread, so this step and the dialog and toast updates are
                                    // posted back with runOnUiThread.
                                    Glide.get(AboutSettingActivity.this).clearMemory();
                                    closeDialog();
                                    showToast("清理成功");
                                }
                            });
                        }
                    }).start();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog d = (CommonDialog) v.getTag();
                    d.cancel();
                }
            });
		    break;
		case R.id.setting_change_pwd_rl: // 修改密码
			
			goUpdatePassWord();
			break;
		case R.id.setting_aboueme_rl: // 关于我们
			goMyAboutUs();
			break;
		case R.id.setting_feedback_rl: // 意见反馈
			goUserSuggest();
			break;

		}
	}


	/**
	 * 关于我们
	 */
	private void goMyAboutUs() {
		Intent it = new Intent(this, AboutMeAppAboutActivity.class);
		startActivity(it);
	}


	/**
	 * 意见反馈
	 */
	private void goUserSuggest() {
		Intent it = new Intent(this, AboutMeFeedBackActivity.class);
		startActivity(it);
	}


	/**
	 * 修改密码
	 */
	private void goUpdatePassWord() {
		// Continues only when actionNeedLogin() returns false.
		if(!actionNeedLogin()) {
			// Any value other than "1", including null, counts as no password set, so the user is
			// sent to create one. The mobile number is added only when it is non-empty.
			if(!"1".equals(getCurrentUser().getHadPwd())) {
			    Intent it = new Intent(this, UserRegAndPwdActivity.class);
            	it.putExtra("source", "5");
            	it.putExtra("uid", getCurrentUser().getId());
            	if(!TextUtils.isEmpty(getCurrentUser().getMobile())){
            	    it.putExtra("mobile", getCurrentUser().getMobile());
                }
            	startActivityForResult(it,REQUEST_ADD_PWD);
            }else {
                Intent it = new Intent(this, UserForUpdateInfoActivity.class);
                it.putExtra("type", 6);
                startActivity(it);
            }
		}
	}


}
