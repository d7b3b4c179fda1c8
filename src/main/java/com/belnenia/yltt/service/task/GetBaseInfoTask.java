/*
 * Parses only the common status, error code and error message, for replies that carry no other
 * data; optString turns a missing key into an empty string, which routes to onError.
 */
package com.belnenia.yltt.service.task;

import com.belnenia.yltt.entity.BaseInfo;

import org.json.JSONObject;

/**
 * 获取通用状态信息
 * 
 *
 */
public class GetBaseInfoTask extends BaseHttpAsyncTask<BaseInfo> {

    public GetBaseInfoTask(HttpCallBack httpCallBack) {
        super(httpCallBack);
    }

    @Override
    protected BaseInfo parseData(JSONObject jo) {
        BaseInfo dto = new BaseInfo();
        dto.setStatus(jo.optString("status"));
        dto.setErrCode(jo.optString("errcode"));
        dto.setErrmsg(jo.optString("errmsg"));
        return dto;
    }

}
