/*
 * Maps an article response into a NewsArtInfo with three sections: the article, its subscription
 * source and a list of related items. The error fields are copied first, whatever the status. The
 * sections are read only when status equals "1". Each section is assigned only if its key holds a
 * JSON object or array, so an absent section leaves that dto field as NewsArtInfo initialises it.
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.NewsArtInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsArtTask extends BaseHttpAsyncTask<NewsArtInfo>{

	public GetNewsArtTask(
			com.belnenia.yltt.service.task.BaseHttpAsyncTask.HttpCallBack<NewsArtInfo> httpCallBack) {
		super(httpCallBack);
	}

	@Override
	protected NewsArtInfo parseData(JSONObject jo) {
		JSONObject tmpJo;
		JSONArray arrayJo;
		
		NewsArtInfo dto = new NewsArtInfo();
		
		dto.setStatus(jo.optString("status"));
		dto.setErrCode(jo.optString("errcode"));
		dto.setErrmsg(jo.optString("errmsg"));
		
		if("1".equals(dto.getStatus())){
			tmpJo = jo.optJSONObject("article");
			if(tmpJo != null){
				// Article is an inner class, so a spare NewsArtInfo serves as its enclosing
				// instance instead of dto.
				NewsArtInfo.Article article = new NewsArtInfo().new Article();
				
				// Every article field is kept as a string, counts and flags included; optString
				// gives an empty string for any absent key.
				article.agreeCount = tmpJo.optString("agreeCount");
				article.created = tmpJo.optString("created");
				article.favorited = tmpJo.optString("favorited");
				article.iAgree = tmpJo.optString("iAgree");
				article.id = tmpJo.optString("id");
				article.reviewCount = tmpJo.optString("reviewCount");
				article.subject = tmpJo.optString("subject");
				article.url = tmpJo.optString("url");
				article.shareIcon = tmpJo.optString("shareIcon");
				article.shareIntro = tmpJo.optString("shareIntro");
				article.shareSubject = tmpJo.optString("shareSubject");
				article.shareUrl = tmpJo.optString("shareUrl");
				
				dto.article = article;
			}
			
			// tmpJo is reused here and in the loop below, so it no longer refers to the article
			// once this line runs.
			tmpJo = jo.optJSONObject("subscription");
			if(tmpJo != null){
				NewsArtInfo.Subscription subDto = new NewsArtInfo(). new Subscription();
				
				subDto.attentioned = tmpJo.optString("attentioned");
				subDto.id = tmpJo.optString("id");
				subDto.name = tmpJo.optString("name");
				
				dto.subscription = subDto;
			}
			
			arrayJo = jo.optJSONArray("relate");
			// The null check sits outside the loop, so a missing "relate" leaves dto.relate unset
			// rather than holding an empty list.
			if(arrayJo != null){
				List<NewsArtInfo.Relate> relateDtos = new ArrayList<NewsArtInfo.Relate>();
				NewsArtInfo.Relate relateDto ;
				for (int i = 0; i < arrayJo.length(); i++) {
					tmpJo = arrayJo.optJSONObject(i);
					relateDto = new NewsArtInfo().new Relate();
					
					// optInt gives 0 for an absent or non-numeric id.
					relateDto.id = tmpJo.optInt("id");
					relateDto.subject = tmpJo.optString("subject");
					
					relateDtos.add(relateDto);
				}
				
				dto.relate = relateDtos;
			}
		}
		return dto;
	}

}
