/*
 * Edits one profile field, picked by the "type" intent extra: onCreate builds that field's form,
 * and onClick routes the header button, the clear icons and the password OK button to a handler
 * for the current type. Advantage, intro, price, hospital and sex hand the value straight back to
 * the caller through setResult and then finish. Nickname, real name and password put a parameter
 * map into getHttpData with code 14, 21 or 34, and refresh switches on the same codes. The content
 * field carries the submitted text from the handler to refresh. MyInputFilter caps length,
 * counting non-ASCII characters as two.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更新个人信息
 * 
 */
public class UserForUpdateInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values of the "type" extra. Both onCreate and onClick switch on them, so a new type needs a
	 * branch in each.
	 */
	public static final int NICK_NAME_TYPE = 0;
	public static final int SEX_TYPE = 1;
	public static final int ADVANTAGE_TYPE = 2;
	public static final int INTRO_TYPE = 3;
	public static final int PRICE_TYPE = 4;
	public static final int REAL_NAME_TYPE = 5;
	public static final int PASSWORD_TYPE = 6;
	public static final int ADD_HOSPITAL_TYPE = 7;
	/**
	 * Is -1 when the extra is absent. That matches no case, so no form is built and header clicks
	 * do nothing.
	 */
	private int type;

	private EditText userNameEt;
	private EditText userNewPasswordEt;
	private EditText userReNewPasswordEt;
	private EditText userOldPasswordEt;
	private EditText userIntroEt;
	private EditText userAdvEt;
	private Button mOkBtn;
	private ImageView sexImg1;
	private ImageView sexImg2;
	private ImageView clearNameImg;
	private ImageView clearNewPasswordImg;
	private ImageView clearReNewPasswordImg;
	private ImageView clearOldPasswordImg;
	/**
	 * Starts as the "content" extra and is overwritten with the user's text on submit. Refresh
	 * reads it after a response, so it must still hold the submitted text then. For sex it keeps
	 * the original value, so goUddateSex can compare against it.
	 */
	private String content;

	/**
	 * Holds the latest keyboard timer, so onPause can cancel a pending keyboard popup.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_update_info);
		type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case NICK_NAME_TYPE:
			initNickNameView();
			break;
		case SEX_TYPE:
			initSexView();
			break;
		case ADVANTAGE_TYPE:
			initAdvantageView();
			break;
		case INTRO_TYPE:
			initIntroView();
			break;
		case PRICE_TYPE:
			initPriceView();
			break;
		case REAL_NAME_TYPE:
			initRealNameView();
			break;
		case PASSWORD_TYPE:
			initPassWordView();
			break;
		case ADD_HOSPITAL_TYPE:
			initAddHospitalView();
			break;
		}
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	/** 初始化昵称UI */
	private void initNickNameView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("昵称");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		((ViewStub) findViewById(R.id.update_username_layout)).setVisibility(View.VISIBLE);
		// Making the ViewStub visible on the line above inflates it. Only after that can
		// update_username_et be found.
		userNameEt = (EditText) findViewById(R.id.update_username_et);
		// A limit of 16 units allows, for example, 16 ASCII letters or 8 Chinese characters.
		userNameEt.setFilters(new InputFilter[] { new MyInputFilter(16) });
		clearNameImg = (ImageView) findViewById(R.id.update_username_img);
		clearNameImg.setOnClickListener(UserForUpdateInfoActivity.this);
		// A null or empty extra leaves the box blank.
		content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			userNameEt.setText(content);
		}
		showMyKeyboard();
	}

	/** 更新性别 */
	private void initSexView() {
		content = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.head_layout_tv)).setText("性别");
		findViewById(R.id.update_sex_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.update_sex_layout1).setOnClickListener(this);
		findViewById(R.id.update_sex_layout2).setOnClickListener(this);
		sexImg1 = (ImageView) findViewById(R.id.update_sex_img1);
		sexImg2 = (ImageView) findViewById(R.id.update_sex_img2);
		// Any value other than "male", including null, selects the second option.
		changeSexUI("male".equals(content));
	}

	/** 更新用户擅长 */
	private void initAdvantageView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("擅长");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.update_adv_layout).setVisibility(View.VISIBLE);
		userAdvEt = (EditText) findViewById(R.id.update_adv_et);
		userAdvEt.setFilters(new InputFilter[] { new MyInputFilter(160) });
		content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			userAdvEt.setText(content);
			// Puts the cursor after the prefilled text.
			userAdvEt.setSelection(content.length());
		}
		showMyKeyboard();
	}

	/** 更新个人简介 */
	private void initIntroView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("个人简介");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.update_intro_layout).setVisibility(View.VISIBLE);
		userIntroEt = (EditText) findViewById(R.id.update_intro_et);
		userIntroEt.setFilters(new InputFilter[] { new MyInputFilter(160) });
		content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			userIntroEt.setText(content);
			userIntroEt.setSelection(content.length());
		}
		showMyKeyboard();
	}

	/** 更新自定义价格 */
	private void initPriceView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("自定义价格");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		((ViewStub) findViewById(R.id.update_username_layout)).setVisibility(View.VISIBLE);
		userNameEt = (EditText) findViewById(R.id.update_username_et);
		userNameEt.setHint("请输入自定义金额");
		// Five units with number-only input allow at most five digits, so the largest value is
		// 99999.
		userNameEt.setFilters(new InputFilter[] { new MyInputFilter(5) });
		userNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This local variable hides the content field, so the field stays unset here. A missing
		// extra or a price of 0 leaves the box empty, so the hint shows.
		String content = String.valueOf(getIntent().getIntExtra("price", 0));
		if (!("0").equals(content)) {
			userNameEt.setText(content);
		}
		// The price form hides the clear icon and gives it no listener.
		findViewById(R.id.update_username_img).setVisibility(View.GONE);
		showMyKeyboard();
	}

	/** 更新姓名 */
	private void initRealNameView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("姓名");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		((ViewStub) findViewById(R.id.update_username_layout)).setVisibility(View.VISIBLE);
		userNameEt = (EditText) findViewById(R.id.update_username_et);
		userNameEt.setFilters(new InputFilter[] { new MyInputFilter(16) });
		clearNameImg = (ImageView) findViewById(R.id.update_username_img);
		clearNameImg.setOnClickListener(UserForUpdateInfoActivity.this);
		content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			userNameEt.setText(content);
			userNameEt.setSelection(content.length());
		}
		showMyKeyboard();
	}

	/** 密码 */
	private void initPassWordView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("修改密码");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		// The header button is hidden for passwords, and submission goes through ok_btn instead.
		// Both routes reach goUpdatePassWord.
		findViewById(R.id.head_layout_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.INVISIBLE);
		((ViewStub) findViewById(R.id.update_password_layout)).setVisibility(View.VISIBLE);
		userOldPasswordEt = (EditText) findViewById(R.id.update_password_et1);
		userNewPasswordEt = (EditText) findViewById(R.id.update_password_et2);
		userReNewPasswordEt = (EditText) findViewById(R.id.update_password_et3);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		clearOldPasswordImg = (ImageView) findViewById(R.id.update_password_img1);
		clearNewPasswordImg = (ImageView) findViewById(R.id.update_password_img2);
		clearReNewPasswordImg = (ImageView) findViewById(R.id.update_password_img3);
		clearOldPasswordImg.setOnClickListener(UserForUpdateInfoActivity.this);
		clearNewPasswordImg.setOnClickListener(UserForUpdateInfoActivity.this);
		clearReNewPasswordImg.setOnClickListener(UserForUpdateInfoActivity.this);
		mOkBtn.setOnClickListener(this);
		showMyKeyboard();
	}

	/** 添加医院 */
	private void initAddHospitalView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText("添加医院");
		findViewById(R.id.head_layout_right).setOnClickListener(this);
		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
		((ViewStub) findViewById(R.id.update_username_layout)).setVisibility(View.VISIBLE);
		userNameEt = (EditText) findViewById(R.id.update_username_et);
		userNameEt.setHint("医院名称");
		clearNameImg = (ImageView) findViewById(R.id.update_username_img);
		clearNameImg.setOnClickListener(UserForUpdateInfoActivity.this);
		// The hospital name gets no prefill and no length filter.
		showMyKeyboard();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_layout_right) {
			if (type == NICK_NAME_TYPE) {
				goUpdateNickName(); // 更新用户昵称
			} else if (type == ADVANTAGE_TYPE) {
				goUpdateAdv(); // 更新用户擅长
			} else if (type == INTRO_TYPE) {
				goUpdateIntro(); // 更新用户简介
			} else if (type == PRICE_TYPE) {
				goUpdatePrice(); // 更新用户自定义价格
			} else if (type == REAL_NAME_TYPE) {
				goUpdateRealName(); // 更新用户姓名
			} else if (type == PASSWORD_TYPE) {
				goUpdatePassWord(); // 更新用户密码
			} else if (type == ADD_HOSPITAL_TYPE) {
				goAddHospital(); // 添加医院
			}
		} else if (v.getId() == R.id.update_username_img) {
			goClearName(); // 清除用户输入
		} else if (v.getId() == R.id.update_sex_layout1) {
			goUddateSex("male"); // 更新性别为男
		} else if (v.getId() == R.id.update_sex_layout2) {
			goUddateSex("female"); // 更新性别为女
		} else if (v.getId() == R.id.update_password_img1) {
			goClearOldPassWord(); // 清除原密码
		} else if (v.getId() == R.id.update_password_img2) {
			goClearNewPassWord(); // 清除新密码
		} else if (v.getId() == R.id.update_password_img3) {
			goClearReNewPassWord(); // 清除重复密码
		} else if (v.getId() == R.id.ok_btn) {
			goUpdatePassWord(); // 修改密码
		}
	}

	/** 清除重复密码 */
	private void goClearReNewPassWord() {
		userReNewPasswordEt.setText("");
		// setFocusable(true) only allows focus; it does not move focus to this box.
		userReNewPasswordEt.setFocusable(true);
	}

	/** 更新昵称 */
	private void goUpdateNickName() {
		hiddenKeyBoard();
		// The text is stored in content, which refresh case 14 later writes to the user and the
		// result.
		content = String.valueOf(userNameEt.getText());
		if (TextUtils.isEmpty(content)) {
			showToast("用户名不能为空");
			userNameEt.setFocusable(true);
		} else {
			LinkedHashMap<String, String> map = getHttpDataMap();
			map.put("nickname", content);
			// Refresh recognises code 14 as the nickname update.
			getHttpData(map, 14);
		}
	}

	/** 清除个人更新信息 */
	private void goClearName() {
		userNameEt.setText("");
		userNameEt.setFocusable(true);
	}

	/** 更新用户性别 */
	private void goUddateSex(String str) {
		changeSexUI("male".equals(str));
		// An unchanged choice finishes without setResult. A changed one returns an intent whose
		// action string serves only as result data and is never broadcast.
		if(str.equals(content)){
			finish();
		}else{
			Intent it = new Intent("action_user_sex_changed");
			it.putExtra("content", str);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	/**
	 * Returns the text with no request. The keyboard is not hidden here, but onPause hides it.
	 */
	private void goUpdateAdv() {
		String str = userAdvEt.getText().toString();
		if (TextUtils.isEmpty(str)) {
			showToast("请输入您的擅长");
		} else {
			Intent data = new Intent();
			data.putExtra("content", str);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void goUpdateIntro() {
		String str = userIntroEt.getText().toString();
		if (TextUtils.isEmpty(str)) {
			showToast("请输入您的介绍");
		} else {
			hiddenKeyBoard();
			Intent data = new Intent();
			data.putExtra("content", str);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void goUpdatePrice() {
		// The number input type limits this value to digits. It is returned as a string.
		content = String.valueOf(userNameEt.getText());
		if (TextUtils.isEmpty(content)) {
			showToast("金额不能为空");
			userNameEt.setFocusable(true);
		} else {
			Intent data = new Intent();
			data.putExtra("content", content);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void goUpdateRealName() {
		content = String.valueOf(userNameEt.getText());
		if (TextUtils.isEmpty(content)) {
			showToast("用户名不能为空");
			userNameEt.setFocusable(true);
		} else {
			LinkedHashMap<String, String> map = getHttpDataMap();
			map.put("realname", content);
			// Refresh recognises code 21 as the real-name update.
			getHttpData(map, 21);
		}
	}

	/** 修改密码 */
	private void goUpdatePassWord() {
		String oldPassWord = String.valueOf(userOldPasswordEt.getText());
		String newPassWord = String.valueOf(userNewPasswordEt.getText());
		if (TextUtils.isEmpty(oldPassWord)) {
			showToast("旧密码不能为空");
			userOldPasswordEt.setFocusable(true);
		} else if (TextUtils.isEmpty(newPassWord)) {
			showToast("新密码不能为空");
			userNewPasswordEt.setFocusable(true);
		} else if (newPassWord.length() >= 6 && newPassWord.length() <= 20) {
			if (!userNewPasswordEt.getText().toString().equals(userReNewPasswordEt.getText().toString())) {
				showToast("重复密码和密码不一致");
				userReNewPasswordEt.setFocusable(true);
			} else { // 请求接口
				LinkedHashMap<String, String> map = getHttpDataMap();
				// The old and new passwords get the same suffix before MD5, so both are sent in
				// the same hashed form.
				map.put("old_pwd", MD5.getMD5(oldPassWord + "YOUR_PASSWORD_SALT"));
				map.put("pwd", MD5.getMD5(newPassWord + "YOUR_PASSWORD_SALT"));
				getHttpData(map, 34);
			}
		} else {
			showToast("请输入6~20位英文或数字");
			userNewPasswordEt.setFocusable(true);
		}
	}

	/** 清除原始密码输入 */
	private void goClearOldPassWord() {
		userOldPasswordEt.setText("");
		userOldPasswordEt.setFocusable(true);
	}

	/** 清除新密码 */
	private void goClearNewPassWord() {
		userNewPasswordEt.setText("");
		userNewPasswordEt.setFocusable(true);
	}

	/** 添加医院 */
	private void goAddHospital() {
		content = String.valueOf(userNameEt.getText());
		if (TextUtils.isEmpty(content)) {
			showToast("医院名称不能为空");
			userNameEt.setFocusable(true);
		} else {
			Intent data = new Intent();
			// Returns the fixed id "999999" together with the typed name. No request is made.
			data.putExtra("id", "999999");
			data.putExtra("content", content);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	// 网络请求给出反馈
	@Override
	public void refresh(Object... params) {
		// params[0] is the operation code and params[1] the response object. A null response shows
		// the no-network tip.
		super.refresh(params);
		try {
			Integer operType = (Integer) params[0];
			Object obj = params[1];
			// The dialog is closed before branching, so it closes whatever the code or outcome.
			closeDialog();

			switch (operType) {
			case 14:
				if (obj != null) {
					UserInfo dto = (UserInfo) obj;
					if ("1".equals(dto.getStatus())) {
						UserInfo user = getCurrentUser();
						// On success the typed nickname is written into the current user and saved
						// through DbService. The same intent is broadcast locally and also
						// returned as the result.
						user.setNickname(content);
						DbService.getInstance().insertUserInfo(user);
						Intent it = new Intent("action_user_name_changed");
						it.putExtra("content", content);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
						setResult(RESULT_OK, it);
						finish();
					} else {
						showToast(dto.getErrmsg());
					}
				} else {
					showToast(R.string.http_no_net_tip);
				}
				break;
			case 21:
				if (obj != null) {
					UserInfo dto = (UserInfo) obj;
					if ("1".equals(dto.getStatus())) {
						UserInfo user = getCurrentUser();
						// Returns the submitted real name to the caller as the result.
						DbService.getInstance().insertUserInfo(user);
						Intent it = new Intent();
						it.putExtra("content", content);
						setResult(RESULT_OK, it);
						finish();
					} else {
						showToast(dto.getErrmsg());
					}
				} else {
					showToast(R.string.http_no_net_tip);
				}
				break;
			case 34:
				if (obj != null) {
					UserInfo dto = (UserInfo) obj;
					if ("1".equals(dto.getStatus())) {
						// The activity finishes only after the dialog's button is tapped. That
						// view's tag holds the CommonDialog to dismiss.
						AppUtils.showNoTitleDialog(this, "密码修改成功", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CommonDialog dialog = (CommonDialog) v.getTag();
								dialog.dismiss();
								finish();
							}
						});
					} else {
						showToast(dto.getErrmsg());
					}
				} else {
					showToast(R.string.http_no_net_tip);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exactly one of the two sex images is enabled: the first when is1 is true, otherwise the
	 * second.
	 */
	private void changeSexUI(boolean is1) {
		sexImg1.setEnabled(is1);
		sexImg2.setEnabled(!is1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer stays null for types that never call showMyKeyboard, such as sex or an unknown
		// type.
		if (timer != null) {
			timer.cancel();
		}
		hiddenKeyBoard();
	}

	/**
	 * Waits 200 ms on the Timer's background thread before calling showKeyboard. Each call creates
	 * a new Timer, and only one init method runs per onCreate.
	 */
	private void showMyKeyboard() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				showKeyboard(); // 弹出键盘
			}
		}, 200);
	}

	/**
	 * 监听输入字数的过滤器（ASCII字符计1，其他字符计2）
	 * 
	 */
	class MyInputFilter implements InputFilter {
		/**
		 * The default of 20 is always replaced by the constructor argument.
		 */
		private int maxLen = 20;

		public MyInputFilter(int maxLen) {
			this.maxLen = maxLen;
		}

		/**
		 * Returns the part of source to insert. It first counts the kept text outside the replaced
		 * range, then adds source characters until the limit is passed. With maxLen 16 and 7
		 * Chinese characters (14 units), typing "abc" counts a→15, b→16, c→17, so only "ab" is
		 * kept.
		 */
		@Override
		public CharSequence filter(CharSequence source, int sstart, int send, Spanned dest, int dStart, int dEnd) {
			int dindex = 0;
			int count = 0;
			while (count <= maxLen && dindex < dest.length()) { // 计算最大输入量
				char c = dest.charAt(dindex++);
				// dindex has already moved past c, so this skips characters at indexes dStart
				// through dEnd-1, the span being replaced.
				if (dindex > dStart && dindex <= dEnd) {
					continue; // 被替换的部分不计入
				}
				if (c < 128) {
					count = count + 1;
				} else {
					count = count + 2;
				}
			}
			// If the kept text alone is over the limit, a prefix of dest is returned instead of
			// any source. That prefix ends before the character that crossed the limit.
			if (count > maxLen) {
				return dest.subSequence(0, dindex - 1);
			}
			int sindex = sstart;
			while (count <= maxLen && sindex < send) {
				char c = source.charAt(sindex++);
				if (c < 128) {
					count = count + 1;
				} else {
					count = count + 2;
				}
			}
			if (count > maxLen) {
				// Drops the character that crossed the limit. A Chinese character typed at 15 of
				// 16 units reaches 17 and is rejected, though one unit remains.
				sindex--;
			}
			return source.subSequence(sstart, sindex);
		}
	}
}
