/*
 * Binds a push ID and an optional alias to the signed-in user by posting them to accounts/bindPush
 * on the background thread. The request, the parsing and the callback calls all happen inside
 * doInBackground, so onSuccess and onFailure run off the UI thread. The raw response is returned
 * as the task result. The no-argument constructor leaves pushId and callBack null, so no push ID
 * is sent and no outcome is reported.
 */
package com.belnenia.yltt.service.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PushRegistrationIdTask extends AsyncTask<String, String, String> {
	private String pushId;
	private String alias;
	private CallBack callBack;

	public PushRegistrationIdTask() {
		super();
	}

	public PushRegistrationIdTask(String pushId, CallBack callBack) {
		super();
		this.pushId = pushId;
		this.callBack = callBack;
	}

	public PushRegistrationIdTask(String pushId, String alias, CallBack callBack) {
		super();
		this.pushId = pushId;
		this.alias = alias;
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(String... params) {
		String info = null;
		// With no current user the task returns null at once and neither callback runs.
		UserInfo user = MyApplication.getCurrentUser();
		if (user == null)
			return null;

		try {
			// push_id and alias are added only when non-empty, so blank values are left out of the
			// request.
			HashMap<String, String> map = MyApplication.getHttpDataMap();
			if (!TextUtils.isEmpty(pushId)) {
				map.put("push_id", pushId);
			}
			if (!TextUtils.isEmpty(alias)) {
				map.put("alias", alias);
			}

			info = HttpUtils.httpPostQuest(AppConfig.getServerPath()
					+ "?s=accounts/bindPush", map);
			LogUtil.e("PushRegistrationIdTask info:" + info);
			if (info != null) {
				JSONObject jo = new JSONObject(info);
				StatusInfo dto = new StatusInfo();
				// getString throws if "status" is missing, and the catch below turns that into
				// onFailure.
				dto.setStatus(jo.getString("status"));
				if ("1".equals(dto.getStatus())) {
					if (callBack != null)
						callBack.onSuccess();
				} else {
					LogUtil.e("推送JPush Registration ID 失败-->"
							+ dto.getErrmsg());
					if (callBack != null)
						callBack.onFailure();
				}
			} else {
				// A null response is treated as a network failure and reported through onFailure.
				LogUtil.e("网络链接异常，更新应用初始数据失败");
				if (callBack != null)
					callBack.onFailure();
			}
		} catch (Exception e) {
			// Any exception, from the request or the parsing, is printed and reported as a
			// failure.
			e.printStackTrace();
			if (callBack != null)
				callBack.onFailure();
		}

		// The raw response is returned even when it failed to parse; it is null when no response
		// came back.
		return info;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public static interface CallBack {
		public void onSuccess();

		public void onFailure();
	}

}
