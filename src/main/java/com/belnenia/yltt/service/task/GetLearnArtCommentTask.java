/*
 * Parses a news comment list reply into NewsCommentsInfo: the common status fields are always
 * read, and the arrReview items only when status is "1".
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.NewsCommentsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取资讯评论列表
 * 
 * 
 */
public class GetLearnArtCommentTask extends BaseHttpAsyncTask<NewsCommentsInfo> {

    public GetLearnArtCommentTask(HttpCallBack httpCallBack) {
        super(httpCallBack);
    }

    @Override
    protected NewsCommentsInfo parseData(JSONObject jo) {
        NewsCommentsInfo dto = new NewsCommentsInfo();
        dto.setStatus( jo.optString( "status" ) );
        dto.setErrCode( jo.optString( "errcode" ) );
        dto.setErrmsg( jo.optString( "errmsg" ) );

        // Any other status leaves arrReview unassigned on the returned object.
        if ( "1".equals( dto.getStatus() ) ){
            // A success reply without arrReview gives an empty list. Each item must be an object;
            // otherwise the exception ends in the base class's network error.
            JSONArray arrayJo = jo.optJSONArray( "arrReview" );
            List<NewsCommentsInfo.ArrReview> arrReviews = new ArrayList<NewsCommentsInfo.ArrReview>();
            for ( int i = 0; arrayJo != null && i < arrayJo.length(); i++ ) {
                NewsCommentsInfo ReviewInfo = new NewsCommentsInfo();
                // ArrReview is an inner class and needs an enclosing instance, so a separate
                // NewsCommentsInfo is built for each item and used for nothing else.
                NewsCommentsInfo.ArrReview ReviewDto = ReviewInfo.new ArrReview();
                JSONObject jsonObject = arrayJo.optJSONObject( i );
                // optInt yields 0 when id is missing or not numeric; the other fields become empty
                // strings when absent.
                ReviewDto.id = jsonObject.optInt( "id" );
                ReviewDto.created = jsonObject.optString( "created" );
                ReviewDto.content = jsonObject.optString( "content" );
                ReviewDto.userIcon = jsonObject.optString( "userIcon" );
                ReviewDto.userId = jsonObject.optString( "userId" );
                ReviewDto.userNickname = jsonObject.optString( "userNickname" );
                ReviewDto.userType = jsonObject.optString( "userType" );
                arrReviews.add( ReviewDto );
            }
            dto.arrReview = arrReviews;
        }
        return dto;
    }

}
