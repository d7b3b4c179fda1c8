/*
 * Parses a keyword search response into a KeywordsInfo. On status "1" it holds a list of keyword
 * strings, and otherwise it holds errmsg and errcode. Error fields are copied only on the failure
 * branch.
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.entity.KeywordsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchKeywordTask extends BaseHttpAsyncTask<KeywordsInfo>{

	public SearchKeywordTask(HttpCallBack<KeywordsInfo> httpCallBack) {
		super(httpCallBack);
	}

	@Override
	protected KeywordsInfo parseData(JSONObject jo) {
		KeywordsInfo info = new KeywordsInfo();
		
		try {
			info.setStatus(jo.optString("status"));
			if("1".equals(info.getStatus())){
				JSONArray jsonArray = jo.optJSONArray("arrKeyword");
				List<String> keywords = new ArrayList<String>();
				// If "arrKeyword" is absent, jsonArray is null and the length call throws. The
				// catch absorbs it, so keywords stay unset while status still reads "1".
				for (int i = 0; i < jsonArray.length(); i++) {
					// A missing "keyWord" adds an empty string to the list.
					String keyWord = jsonArray.optJSONObject(i).optString("keyWord");
					keywords.add(keyWord);
				}
				info.setKeywords(keywords);
			}else {
				info.setErrmsg(jo.optString("errmsg"));
				info.setErrCode(jo.optString("errcode"));
			}
		} catch (Exception e) {
			// The exception is logged, and the partly filled info is still returned.
			e.printStackTrace();
			LogUtil.e("exception:"+e.getMessage());
		}
		
		return info;
	}


}
