/*
 * Turns a comments response into a NewsCommentsInfo. The status, errcode and errmsg fields are
 * always copied. The list of reviews is built only when status is "1".
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.NewsCommentsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsArtCommentTask extends BaseHttpAsyncTask<NewsCommentsInfo>{

	public GetNewsArtCommentTask(
			com.belnenia.yltt.service.task.BaseHttpAsyncTask.HttpCallBack httpCallBack) {
		super(httpCallBack);
	}

	@Override
	protected NewsCommentsInfo parseData(JSONObject jo) {
		JSONArray arrayJo;
		JSONObject jsonObject;
		
		NewsCommentsInfo dto = new NewsCommentsInfo();
		
		dto.setStatus(jo.optString("status"));
		dto.setErrCode(jo.optString("errcode"));
		dto.setErrmsg(jo.optString("errmsg"));
		
		if("1".equals(dto.getStatus())){
			arrayJo = jo.optJSONArray("arrReview");
			List<NewsCommentsInfo.ArrReview> arrReviews = new ArrayList<NewsCommentsInfo.ArrReview>();
			NewsCommentsInfo.ArrReview ReviewDto;
			// The null check in the loop condition means a missing or non-array "arrReview" gives
			// an empty list rather than skipping the assignment.
			for (int i = 0; arrayJo != null && i < arrayJo.length(); i++) {
				// ArrReview is an inner class, so each item needs an enclosing NewsCommentsInfo; a
				// new throwaway one is made per item rather than reusing dto.
				ReviewDto = new NewsCommentsInfo().new ArrReview();
				jsonObject = arrayJo.optJSONObject(i);
				
				// optInt gives 0 for an absent or non-numeric "id"; the string fields fall back to
				// an empty string.
				ReviewDto.id = jsonObject.optInt("id");
				ReviewDto.created = jsonObject.optString("created");
				ReviewDto.content = jsonObject.optString("content");
				ReviewDto.userIcon = jsonObject.optString("userIcon");
				ReviewDto.userId = jsonObject.optString("userId");
				ReviewDto.userNickname = jsonObject.optString("userNickname");
				ReviewDto.userType = jsonObject.optString("userType");
				arrReviews.add(ReviewDto);
			}
			dto.arrReview = arrReviews;
		}
		return dto;
	}

}
