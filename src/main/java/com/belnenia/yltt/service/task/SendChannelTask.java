/*
 * Uploads the user's channel selection, taken from StringUtil.getChannelData, to Art/channel_save.
 * It records the outcome in the "upload_channel_news" config item as "1" for success or "0" for a
 * rejected request. The task returns null and takes no callback, so that config item and the log
 * are the only record of the result.
 */
package com.belnenia.yltt.service.task;

import android.os.AsyncTask;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChannelTask extends AsyncTask<String, String, String> {

	public SendChannelTask() {
		super();
	}

	@Override
	protected String doInBackground(String... params) {
		UserInfo user = MyApplication.getCurrentUser();
		// With no current user nothing is sent and the config item keeps its previous value.
		if (user != null) {
			HashMap<String, String> map = MyApplication.getHttpDataMap();
			map.put("ids", StringUtil.getChannelData());
			LogUtil.e("map -->" + map.toString());
			String info = HttpUtils.httpPostQuest(AppConfig.getServerPath()
					+ "/?s=Art/channel_save", map);
			// A null response writes nothing, so a network failure leaves the stored flag
			// unchanged.
			if (info != null) {
				try {
					JSONObject jo = new JSONObject(info);
					if ("1".equals(jo.optString("status"))) {
						DbService.getInstance().modifyConfigItem(
								"upload_channel_news", "1");
						LogUtil.e("上传频道信息成功");
					} else {
						DbService.getInstance().modifyConfigItem(
								"upload_channel_news", "0");
						LogUtil.e("上传资讯频道信息失败 -->"
								+ jo.optString("errmsg"));
					}
				} catch (JSONException e) {
					// An unparsable response likewise leaves the flag as it was.
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
