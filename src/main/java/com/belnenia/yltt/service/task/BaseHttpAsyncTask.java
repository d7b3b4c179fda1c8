/*
 * Runs one HTTP POST off the main thread and hands the parsed reply back through a callback.
 * doInBackground takes the shared request map from MyApplication, lets the callback add its
 * fields, and posts to the server path plus the callback's protocol string. It keeps the raw reply
 * in info and passes its JSON to the subclass's parseData. onPostExecute then calls onSuccess for
 * status "1" and onError otherwise. The callback must be set, by constructor or setter, before
 * execute.
 */
package com.belnenia.yltt.service.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.UserInfo;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 网络请求基任务类
 */

public abstract class BaseHttpAsyncTask<T extends BaseInfo> extends AsyncTask<String, String, T> {

    protected HttpCallBack<T> httpCallBack;

    public BaseHttpAsyncTask() {
    }

    public BaseHttpAsyncTask(HttpCallBack<T> httpCallBack) {
        this.httpCallBack = httpCallBack;
    }

    public void setBaseHttpAsyncTask( HttpCallBack<T> httpCallBack ) {
        this.httpCallBack = httpCallBack;
    }

    private UserInfo mUser;

    @Override
    protected T doInBackground(String... arg0) {
        T result = null;
        mUser = MyApplication.getCurrentUser();
        // 1.获得请求参数
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        // Called without a null check, so a task started with no callback fails here with a
        // NullPointerException.
        map = httpCallBack.getParams(map);
        LogUtil.e(map.toString());

        // 2.获得请求数据
        info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + httpCallBack.getProtocol(), map );
        if (!TextUtils.isEmpty(info)) {
            // 3.解析请求数据
            try {
                JSONObject jo = new JSONObject(info);
                result = parseData(jo);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    private String info;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // A parse exception leaves result null, so a reply that arrived but could not be parsed is
        // reported with the same "000" network message as no reply at all.
        if (!TextUtils.isEmpty(info) && result != null) {
            if ("1".equals(result.getStatus())) {
                httpCallBack.onSuccess(result);
            } else {
                httpCallBack.onError(result.getErrCode(), result.getErrmsg());
            }
        } else {
            httpCallBack.onError("000", "您的网络好像不太给力，请稍后重试！");
        }
    }

    protected abstract T parseData(JSONObject jo);

    public interface HttpCallBack<T extends BaseInfo> {

        public void onSuccess(T t);

        public void onError(String code, String message);

        public String getProtocol();

        public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> map);

    }
}
