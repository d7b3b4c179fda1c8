/*
 * Parses an article detail reply into NewsArtInfo. The common status fields are always read. Only
 * on status "1" are the article, its subscription and the related-article list filled in, each
 * only when present in the reply, so any of the three may stay unset.
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.NewsArtInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取资讯详情
 * 
 * 
 */
public class GetLearnArtTask extends BaseHttpAsyncTask<NewsArtInfo> {

    public GetLearnArtTask(HttpCallBack<NewsArtInfo> httpCallBack) {
        super(httpCallBack);
    }

    @Override
    protected NewsArtInfo parseData(JSONObject jo) {

        NewsArtInfo dto = new NewsArtInfo();
        dto.setStatus( jo.optString( "status" ) );
        dto.setErrCode( jo.optString( "errcode" ) );
        dto.setErrmsg( jo.optString( "errmsg" ) );

        if ( "1".equals( dto.getStatus() ) ){
            JSONObject articleJo = jo.optJSONObject( "article" );
            if ( articleJo != null ){
                NewsArtInfo newsArtInfo = new NewsArtInfo();
                // Article, Subscription and Relate are inner classes, so each needs an enclosing
                // NewsArtInfo; the throwaway instances made for this serve no other purpose.
                NewsArtInfo.Article article = newsArtInfo.new Article();
                // Every article field is read with optString, so numeric counts such as agreeCount
                // arrive in their string form and absent keys as empty strings.
                article.agreeCount = articleJo.optString( "agreeCount" );
                article.created = articleJo.optString( "created" );
                article.favorited = articleJo.optString( "favorited" );
                article.iAgree = articleJo.optString( "iAgree" );
                article.id = articleJo.optString( "id" );
                article.reviewCount = articleJo.optString( "reviewCount" );
                article.subject = articleJo.optString( "subject" );
                article.url = articleJo.optString( "url" );

                article.shareIcon = articleJo.optString( "shareIcon" );
                article.shareIntro = articleJo.optString( "shareIntro" );
                article.shareSubject = articleJo.optString( "shareSubject" );
                article.shareUrl = articleJo.optString( "shareUrl" );
                dto.article = article;
            }
            JSONObject subscriptionJo = jo.optJSONObject( "subscription" );
            if ( subscriptionJo != null ){
                NewsArtInfo newsArtInfo = new NewsArtInfo();
                NewsArtInfo.Subscription subDto = newsArtInfo.new Subscription();
                subDto.attentioned = subscriptionJo.optString( "attentioned" );
                subDto.id = subscriptionJo.optString( "id" );
                subDto.name = subscriptionJo.optString( "name" );
                dto.subscription = subDto;
            }
            JSONArray relateJo = jo.optJSONArray( "relate" );
            if ( relateJo != null ){
                List<NewsArtInfo.Relate> relateDtos = new ArrayList<NewsArtInfo.Relate>();
                for ( int i = 0; i < relateJo.length(); i++ ) {
                    // A relate entry that is not a JSON object gives null here, and the next line
                    // throws; BaseHttpAsyncTask catches it and reports the network error message.
                    JSONObject relate = relateJo.optJSONObject( i );
                    NewsArtInfo newsArtInfo = new NewsArtInfo();
                    NewsArtInfo.Relate relateDto = newsArtInfo.new Relate();
                    // A missing or non-numeric id becomes 0.
                    relateDto.id = relate.optInt( "id" );
                    relateDto.subject = relate.optString( "subject" );
                    relateDtos.add( relateDto );
                }
                dto.relate = relateDtos;
            }

        }
        return dto;
    }

}
