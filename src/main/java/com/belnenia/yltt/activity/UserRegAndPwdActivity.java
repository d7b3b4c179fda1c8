/*
 * Drives one screen that serves several phone-number account flows: forgot password, new-user
 * registration, setting a password, changing a password and binding a mobile. The "source" intent
 * extra picks the flow. initView adjusts the title, button label and visible fields for that
 * source, and onClick sends the main button to a validating go* method. That method either sends a
 * request straight through getHttpData with an operation code, or posts a delayed handler message
 * that builds the request. Responses return through refresh keyed by that same operation code, so
 * every code sent must match a case there; the handler also runs the resend countdown on the code
 * button.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.AccountStatus;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.GetChannelTask;
import com.belnenia.yltt.service.task.PushRegistrationIdTask;

import java.util.LinkedHashMap;

public class UserRegAndPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Handler message codes: REFUSH_TIME is one countdown tick, GET_CODE builds the SMS captcha
	 * request, and REG_USER builds the registration request.
	 */
	private static final int REFUSH_TIME = 0, GET_CODE = 1, REG_USER = 2;
	private RelativeLayout pLayout;
	private EditText phoneEt, codeEt, user_login_name, user_yaoqing_number;
	private Button codeBtn, loginBtn;
	/**
	 * Filled by the go* methods and kept as fields because the handler and refresh read them
	 * later, after the delay or the response; for example, refresh writes phone into the database
	 * and into the result intent.
	 */
	private String phone, code, nickname, invite_code, pwd;
	private String source;
	private TextView mTvReadMe;
	private TextView mTvReadMe2;
	private TextView mHeadTitle;
	private EditText mPassword;
	private Intent mIntent;
	private ImageView mBack;
	/**
	 * Set only for sources 5 and 8; refresh passes "" to the database when it is empty.
	 */
	private String mUid;
	/**
	 * True only when the set-password screen arrives with a non-empty mobile extra; goResetPwd
	 * uses it to choose operation 1 or 101.
	 */
	private boolean mHasBindMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		mIntent = getIntent();
		// Only the values "3" to "8" change the layout; any other value, including null, leaves
		// the default layout.
		source = mIntent.getStringExtra("source");
		initView();
		//自定义页面切换特效
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	private void initView() {
		mHeadTitle = (TextView) findViewById(R.id.head_layout_tv);
		mBack = (ImageView) findViewById(R.id.head_layout_back);
		pLayout = (RelativeLayout) findViewById(R.id.user_login_playout);
		codeEt = (EditText) findViewById(R.id.user_login_code_et);
		user_login_name = (EditText) findViewById(R.id.user_login_name);
		user_yaoqing_number = (EditText) findViewById(R.id.user_yaoqing_number);
		codeBtn = (Button) findViewById(R.id.user_code_btn);
		loginBtn = (Button) findViewById(R.id.user_login_btn);
		phoneEt = (EditText) findViewById(R.id.user_login_phone_et);
		mPassword = (EditText) findViewById(R.id.user_password_code_et);
		mTvReadMe = (TextView) findViewById(R.id.tv_readme2);
		mTvReadMe2 = (TextView) findViewById(R.id.tv_readme1);
		// The agreement link starts hidden and is shown again only for registration (4) and
		// binding (8).
		mTvReadMe.setVisibility(View.INVISIBLE);
		mTvReadMe.setOnClickListener(this);
		if ("3".equals(source)) {// 忘记密码
			mHeadTitle.setText("忘记密码");
			mBack.setVisibility(View.VISIBLE);
			loginBtn.setText("确定");
			mPassword.setHint("新密码");
		} else if ("4".equals(source)) {// 新用户注册
			mHeadTitle.setText("新用户注册");
			mBack.setVisibility(View.VISIBLE);
			loginBtn.setText("注册");
			mTvReadMe.setVisibility(View.VISIBLE);
			mTvReadMe2.setVisibility(View.VISIBLE);
			user_login_name.setVisibility(View.VISIBLE);
			user_yaoqing_number.setVisibility(View.VISIBLE);
			findViewById(R.id.line_v).setVisibility(View.VISIBLE);
			findViewById(R.id.line99).setVisibility(View.VISIBLE);
		} else if ("5".equals(source)) {// 设置密码
			// The loading dialog stays up until refresh calls closeDialog on the next response.
			showDialog();
			mUid = mIntent.getStringExtra("uid");
			String mobile = mIntent.getStringExtra("mobile");
			if (!TextUtils.isEmpty(mobile)) {
				phoneEt.setText(mobile);
				// Locks the field so the password is set for the number passed in rather than one
				// typed by the user.
				phoneEt.setEnabled(false);
				mHasBindMobile = true;
			} else {
				mHasBindMobile = false;
			}
			mHeadTitle.setText("设置密码");
			mBack.setVisibility(View.VISIBLE);
			mPassword.setVisibility(View.VISIBLE);
			loginBtn.setText("确定");
		} else if ("6".equals(source)) {// 手机号快捷登陆
			mHeadTitle.setText("手机号快捷登录");
			mPassword.setVisibility(View.GONE);
		} else if ("7".equals(source)) {// 密码修改
			mHeadTitle.setText("设置密码");
			mBack.setVisibility(View.VISIBLE);
			loginBtn.setText("确定");
			mPassword.setHint("新密码");
		} else if ("8".equals(source)) {// 绑定手机号
			mUid = mIntent.getStringExtra("uid");
			mHeadTitle.setText("手机号绑定");
			mBack.setVisibility(View.VISIBLE);
			mPassword.setVisibility(View.GONE);
			loginBtn.setText("绑定");
			mTvReadMe.setVisibility(View.VISIBLE);
			mTvReadMe2.setVisibility(View.VISIBLE);
			user_login_name.setVisibility(View.VISIBLE);
			user_yaoqing_number.setVisibility(View.VISIBLE);
			findViewById(R.id.line_v).setVisibility(View.VISIBLE);
			findViewById(R.id.line99).setVisibility(View.VISIBLE);
		}
		pLayout.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// The main button dispatches by source: 5 to goResetPwd, 4 to goReg, 3 and 7 both to
		// goForgetPwd, and 8 to goBindMobileNoPwd.
		switch (view.getId()) {
			case R.id.user_code_btn:
				goGetCode();
				break;
			case R.id.user_login_btn:
				if ("5".equals(source)) {// goResetPwd
					goResetPwd();
				} else if ("4".equals(source)) {// goReg
					StatisticsConfig.doEvent(mContext, StatisticsConfig.MINE_LOG_PAGE_REGPAGE_REG);
					goReg();
				} else if ("3".equals(source)) {// goForgetPwd
					goForgetPwd();
				} else if ("7".equals(source)) {// goForgetPwd
					goForgetPwd();
				} else if ("8".equals(source)) {// goBindMobileNoPwd
					StatisticsConfig.doEvent(mContext, StatisticsConfig.MINE_LOG_PAGE_WECHAT_Y_Y_BD_Y);
					goBindMobileNoPwd();
				}
				break;
			case R.id.tv_readme2:// 注册协议
				Intent it = new Intent(mContext, WebViewActivity.class);
				it.putExtra("title", "用户协议");
				// The agreement page address is the configured server path plus a query selecting
				// the agreement page.
				it.putExtra("url", AppConfig.getServerPath() + "/?s=About/userAgreement");
				it.putExtra("isShare", false);
				startActivity(it);
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: phone present, phone exactly 11
	 * characters, code present, password present, password 6 to 20 characters. For example,
	 * "12345" gets the 11-digit toast. On success it sends operation 8 with the password hashed.
	 */
	private void goForgetPwd() {
		phone = String.valueOf(phoneEt.getText());
		code = String.valueOf(codeEt.getText());
		pwd = String.valueOf(mPassword.getText());
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			phoneEt.setFocusable(true);
		} else if (phone.length() != 11) {
			showToast("请输入正确的手机号码(11位)");
			phoneEt.setFocusable(true);
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			codeEt.setFocusable(true);
		} else if (TextUtils.isEmpty(mPassword.getText().toString())) {
			showToast("密码不能为空");
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			showToast("请输入6~20位英文或数字");
			mPassword.setFocusable(true);
		} else {
			hiddenKeyBoard();
			LinkedHashMap<String, String> map = getHttpDataMap();
			map.put("mobile", phone);
			map.put("token", "");
			map.put("captcha", code);
			// The password is hashed with a fixed suffix appended; goResetPwd and the REG_USER
			// branch append the same suffix.
			map.put("pwd", MD5.getMD5(pwd + "YOUR_PASSWORD_SALT"));
			getHttpData(map, 8);
		}
	}
	/**
	 * Runs the same phone and code checks with no password, and sends operation 10, which refresh
	 * handles by saving the mobile on the current user.
	 */
	private void goBindMobileNoPwd() {
		phone = String.valueOf(phoneEt.getText());
		code = String.valueOf(codeEt.getText());
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			phoneEt.setFocusable(true);
		} else if (phone.length() != 11) {
			showToast("请输入正确的手机号码(11位)");
			phoneEt.setFocusable(true);
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			codeEt.setFocusable(true);
		} else {
			hiddenKeyBoard();
			LinkedHashMap<String, String> map = getHttpDataMap();
			map.put("mobile", phone);
			map.put("token", "");
			map.put("captcha", code);
			getHttpData(map, 10);
		}
	}

	// 密码重置
	private void goResetPwd() {
		phone = String.valueOf(phoneEt.getText());
		code = String.valueOf(codeEt.getText());
		// Validation matches goForgetPwd, but the password is read from the field again at each
		// check instead of from pwd.
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			phoneEt.setFocusable(true);
		} else if (phone.length() != 11) {
			showToast("请输入正确的手机号码(11位)");
			phoneEt.setFocusable(true);
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			codeEt.setFocusable(true);
		} else if (TextUtils.isEmpty(mPassword.getText().toString())) {
			showToast("密码不能为空");
		} else if (mPassword.getText().toString().length() < 6 || mPassword.getText().toString().length() > 20) {
			showToast("请输入6~20位英文或数字");
			mPassword.setFocusable(true);
		} else {
			hiddenKeyBoard();
			LinkedHashMap<String, String> map = getHttpDataMap();
			map.put("token", "");
			map.put("mobile", phone);
			map.put("captcha", code);
			map.put("pwd", MD5.getMD5(mPassword.getText().toString() + "YOUR_PASSWORD_SALT"));
			// Both operation codes go to identical success handling in refresh; only the request
			// differs by whether a mobile was bound.
			if (!mHasBindMobile) {
				getHttpData(map, 101);// 未绑定手机号时设置密码
			} else {
				getHttpData(map, 1);
			}
		}
	}

	/**
	 * Only the phone is validated here; the request is built 300 ms later in the handler, which
	 * reads the phone field set on this line.
	 */
	private void goGetCode() {
		phone = String.valueOf(phoneEt.getText());
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			phoneEt.setFocusable(true);
		} else if (phone.length() != 11) {
			showToast("请输入正确的手机号码(11位)");
			phoneEt.setFocusable(true);
		} else {
			hiddenKeyBoard();
			Message msg = handler.obtainMessage(GET_CODE);
			handler.sendMessageDelayed(msg, 300);
		}
	}

	// 注册用户
	private void goReg() {
		phone = String.valueOf(phoneEt.getText());
		code = String.valueOf(codeEt.getText());
		nickname = String.valueOf(user_login_name.getText());
		invite_code = String.valueOf(user_yaoqing_number.getText());
		pwd = String.valueOf(mPassword.getText());
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			phoneEt.setFocusable(true);
		} else if (phone.length() != 11) {
			showToast("请输入正确的手机号码(11位)");
			phoneEt.setFocusable(true);
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			codeEt.setFocusable(true);
		} else if (TextUtils.isEmpty(pwd)) {
			showToast("密码不能为空");
			mPassword.setFocusable(true);
		} else if (TextUtils.isEmpty(nickname)) {
			showToast("昵称不能为空");
			user_login_name.setFocusable(true);
		} else {
			hiddenKeyBoard();
			Message msg = handler.obtainMessage(REG_USER);
			handler.sendMessageDelayed(msg, 300);
		}
	}

	/**
	 * Bound to the main looper so handleMessage can update views and post the next countdown tick.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == REFUSH_TIME) {
				// arg1 carries the seconds left and is decremented before display. Starting from
				// 60, the button shows 59 down to 0 once per second, then the tick with -1
				// restores the original text and re-enables it, about 60 seconds in total.
				int tc = msg.arg1;
				tc--;
				if (tc >= 0) {
					codeBtn.setText(String.format("重新发送(%ds)", tc));
					codeBtn.setTextColor(Color.parseColor("#bfbfbf"));
					codeBtn.setEnabled(false);
					Message m = handler.obtainMessage(REFUSH_TIME);
					m.arg1 = tc;
					handler.sendMessageDelayed(m, 1000);
				} else {
					codeBtn.setText("获取验证码");
					codeBtn.setTextColor(Color.parseColor("#8e8e8e"));
					codeBtn.setEnabled(true);
				}
			} else if (msg.what == GET_CODE) {
				LinkedHashMap<String, String> map = getHttpDataMap();
				map.put("s", "Main/get_sms_captcha");
				map.put("mobile", phone);
				map.put("token", "");
				// Sources 3, 4 and 5 send type 0, 1 and 2; other sources send the request with no
				// type.
				if ("3".equals(source)) {// 忘记密码
					map.put("type", "0");
				} else if ("4".equals(source)) {// 注册验证码请求
					map.put("type", "1");
				} else if ("5".equals(source)) {
					map.put("type", "2");
				}
				// Operation 4 comes back to refresh, which starts the countdown only on success.
				getHttpData(map, 4);
			} else if (msg.what == REG_USER) {
				LinkedHashMap<String, String> map = getHttpDataMap();
				map.put("mobile", phone);
				map.put("token", "");
				map.put("nickname", nickname);
				map.put("invite_code", invite_code);
				map.put("captcha", code);
				map.put("pwd", MD5.getMD5(pwd + "YOUR_PASSWORD_SALT"));
				getHttpData(map, 2);
			}

		}
	};

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] is the operation code given to getHttpData and param[1] the parsed
			// response; a wrong type or missing entry throws into the catch below.
			final int operType = (Integer) param[0];
			Object obj = param[1];
			// Closing the dialog first covers every branch, including the one opened in initView
			// for source 5.
			closeDialog();
			switch (operType) {
				case 1://重置密码
					final UserInfo bmdto = (UserInfo) obj;
					if (bmdto != null) {
						if ("1".equals(bmdto.getStatus())) {
							showToast("密码设置成功");
							// Copied into a final local so the delayed runnable can read it.
							final String tel = phone;
							// Records the new phone number and the has-password flag locally for
							// the uid, using "" when no uid was passed in.
							DbService.getInstance().updateUserTel(tel, TextUtils.isEmpty(mUid) ? "" : mUid);
							DbService.getInstance().updateHadPwd("1", TextUtils.isEmpty(mUid) ? "" : mUid);
							// The screen finishes 500 ms later, returning RESULT_OK with the
							// number under "result_mobile".
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent it = new Intent();
									it.putExtra("result_mobile", tel);
									setResult(RESULT_OK, it);
									finish();
								}
							}, 500);
						} else {
							showToast(bmdto.getErrmsg());
						}
					} else {
						showToast(R.string.http_no_net_tip);
					}
					break;
				case 2://注册用户
					final UserInfo regDto = (UserInfo) obj;
					if (regDto != null) {
						if ("1".equals(regDto.getStatus())) {
							// On success the user is saved and the channel task starts, while the
							// chat login runs separately; a chat login failure only shows a toast
							// and does not stop registration.
							getUserChannelInfo(regDto);
							hxLogin(regDto.getHxName(), regDto.getHxPassword());
						} else {
							showToast(regDto.getErrmsg());
						}
					} else {
						showToast("服务器错误");
					}
					break;
				case 4://获取验证码
					final UserInfo dto = (UserInfo) obj;
					if (dto != null) {
						if ("1".equals(dto.getStatus())) {
							Message msg = handler.obtainMessage(REFUSH_TIME);
							// 60 seconds is the starting value; the first tick shows 59.
							msg.arg1 = 60;
							handler.sendMessage(msg);
							showToast(dto.getErrmsg());
						} else {
							showToast(dto.getErrmsg());
						}
					} else {
						showToast(R.string.http_no_net_tip);
					}
					break;
				case 8://密码修改
					final UserInfo bmdto1 = (UserInfo) obj;
					if (bmdto1 != null) {
						if ("1".equals(bmdto1.getStatus())) {
							showToast("密码修改成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent it = new Intent();
                                    it.putExtra("phonenum", phone);
                                    // This flow returns result code 300 with the key "phonenum",
                                    // not RESULT_OK, so callers must check for 300.
                                    setResult(300, it);
                                    finish();
                                }
                            }, 1000);
                        } else {
							showToast(bmdto1.getErrmsg());
						}
					} else {
						showToast(R.string.http_no_net_tip);
					}
					break;
				case 10://绑定手机号不需要设置密码操作
					final UserInfo bmdto2 = (UserInfo) obj;
					if (bmdto2 != null) {
						if ("1".equals(bmdto2.getStatus())) {
							// Updates the in-memory current user, then persists the whole user
							// record.
							getCurrentUser().setMobile(phone);
							DbService.getInstance().insertUserInfo(getCurrentUser());
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(bmdto2.getErrmsg());
						}
					} else {
						showToast(R.string.http_no_net_tip);
					}
					break;
				case 101://未绑定手机号时设置密码
					final UserInfo bmdto3 = (UserInfo) obj;
					if (bmdto3 != null) {
						if ("1".equals(bmdto3.getStatus())) {
							showToast("密码设置成功");
							final String telNum = phone;
							DbService.getInstance().updateUserTel(telNum, TextUtils.isEmpty(mUid) ? "" : mUid);
							DbService.getInstance().updateHadPwd("1", TextUtils.isEmpty(mUid) ? "" : mUid);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent it = new Intent();
									it.putExtra("result_mobile", telNum);
									setResult(RESULT_OK, it);
									finish();
								}
							}, 500);
						} else {
							showToast(bmdto3.getErrmsg());
						}
					} else {
						showToast(R.string.http_no_net_tip);
					}
					break;
				// Operation 89 is the account-merge response sent from getUserChannelInfo. Both
				// outcomes go on to the main UI, but only success replaces the stored and current
				// user.
				case 89:// 账号合并
					closeDialog();
					AccountStatus dt2 = (AccountStatus) param[1];
					if (dt2.getStatus().equals("1")) {
						DbService.getInstance().updateUserDto(dt2.getUserInfo());
						MyApplication.setCurrentUser(dt2.getUserInfo());
						startMainUI();
					} else {
						showToast(dt2.getErrmsg());
						startMainUI();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDialog();
			showToast("服务器错误");
			// A failed merge still leads to the main UI. Integer.valueOf(89).equals returns false
			// for a null or non-Integer param[0] instead of throwing.
			if (param != null && param.length > 0 && Integer.valueOf(89).equals(param[0])) {
				startMainUI();
			}
		}
	}

	/**
	 * Logs into the chat server with the credentials from the registration response; on success,
	 * loading local conversations is posted to the UI thread.
	 */
	public void hxLogin(String hid, String hpwd) {
		// 调用sdk登陆方法登陆聊天服务器
		 EMClient.getInstance().login(hid, hpwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// 加载本地所有会话
						 EMClient.getInstance().chatManager().loadAllConversations();
						Log.i("log", "登陆聊天服务器成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				Log.d("log", "登陆聊天服务器失败！");
				showToast("网络错误!请稍后再试");
			}
		});
	}


	/**
	 * Saves the new user and its uid before the channel task runs. When the task succeeds, it
	 * requests an account merge between the new token and the token of the user stored under
	 * "UnLoginUser", and that response reaches refresh as operation 89. When the task fails, only
	 * a toast is shown and the screen stays open.
	 */
	private void getUserChannelInfo(final UserInfo userInfo) {
		DbService.getInstance().insertUserInfo(userInfo);
		DbService.getInstance().modifyConfigItem("uid", userInfo.getId());
		GetChannelTask c = new GetChannelTask();// 成功后用新旧 token 与后台合并账号
		c.setSuccessListener(new GetChannelTask.SuccessListener() {
			@Override
			public void success() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinkedHashMap<String, String > map = getHttpDataMap();
						map.put("newToken", userInfo.getToken());
						// Reads the user saved under "UnLoginUser" in shared preferences to take
						// its token as the old token.
						map.put("oldToken", SharedPrefUtils.getObj(mContext,"UnLoginUser",UserInfo.class).getToken());
						getHttpData(map,89,true);
					}
				});
				showToast("注册成功");
			}
		});
		c.setErrorListener(new GetChannelTask.ErrorListener() {
			@Override
			public void error() {
				showToast("注册失败");
			}
		});
		c.execute();
	}


	/**
	 * Reports the push registration id only when it is not yet recorded as bound and the id is
	 * non-empty; the task's outcome just updates the stored bind flag. It then broadcasts the
	 * login locally, opens MainActivity and finishes this screen.
	 */
	private void startMainUI() {
		// 是否已绑定推送
		if (!DbService.getInstance().getIsBindJpushStatus()) {
			String registrationId = DbService.getInstance().getJPushRegistrationId();
			if (!TextUtils.isEmpty(registrationId)) {
				PushRegistrationIdTask task = new PushRegistrationIdTask(registrationId, new PushRegistrationIdTask.CallBack() {
					@Override
					public void onSuccess() {
						DbService.getInstance().changeJpushBindStatus(true);
					}
					@Override
					public void onFailure() {
						DbService.getInstance().changeJpushBindStatus(false);
					}
				});
				task.execute();
			}
		}
		// Receivers registered with LocalBroadcastManager for this action string are told that
		// login succeeded.
		Intent it = new Intent("com.ylh.login_success");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
		startActivity(new Intent(mContext, MainActivity.class));
		closeDialog();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Stops the countdown chain, which otherwise reposts itself every second and updates
			// the button after the screen is destroyed.
			handler.removeMessages(REFUSH_TIME);
		}
		super.onDestroy();
	}

}
