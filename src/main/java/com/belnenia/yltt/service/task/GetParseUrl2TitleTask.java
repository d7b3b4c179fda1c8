/*
 * Reads a URL-to-title response into a UrlArtitcleInfo, copying the status and error fields.
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.UrlArtitcleInfo;

import org.json.JSONObject;

public class GetParseUrl2TitleTask extends BaseHttpAsyncTask<UrlArtitcleInfo> {

	public GetParseUrl2TitleTask(
			com.belnenia.yltt.service.task.BaseHttpAsyncTask.HttpCallBack<UrlArtitcleInfo> httpCallBack) {
		super(httpCallBack);
	}

	@Override
	protected UrlArtitcleInfo parseData(JSONObject jo) {
		UrlArtitcleInfo dto = new UrlArtitcleInfo();

		dto.setStatus(jo.optString("status"));
		dto.setErrCode(jo.optString("errcode"));
		dto.setErrmsg(jo.optString("errmsg"));

		// "title" is copied only on status "1"; on any other status it stays unset.
		if ("1".equals(dto.getStatus())) {
			dto.setTitle(jo.optString("title"));
		}
		return dto;
	}

}
