/*
 * Refreshes the news channel list in the local database from the server. When a user is logged in,
 * the local channel choice is first uploaded, and success is remembered by the config flag
 * upload_channel_news. The download runs only when there is no user or that upload has succeeded.
 * A non-empty parsed list replaces every stored channel, and for a logged-out user the raw JSON is
 * also cached in shared preferences.
 */
package com.belnenia.yltt.service.task;

import android.os.AsyncTask;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DataService;
import com.belnenia.yltt.service.DbService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资讯频道信息
 */

public class GetChannelTask extends AsyncTask<String, String, String>{


    /**
     * Read once when the task object is created, so a login or logout after construction is not
     * seen by this run.
     */
    private UserInfo userInfo = MyApplication.getCurrentUser();
    private SuccessListener successListener;
    private ErrorListener errorListener;

    public interface SuccessListener{
        void success();
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public interface ErrorListener{
        void error();
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    protected String doInBackground(String... input) {
        // The short-circuit keeps isUploadChannelData, and its network call, from running when no
        // user is logged in.
        if (userInfo == null || isUploadChannelData()) {
                LogUtil.e("获取频道信息 userInfo-->"+userInfo);
                String info = HttpUtils.httpPostQuest(AppConfig.getServerPath()+"?s=art/get_initialize", MyApplication.getHttpDataMap());
                LogUtil.e("ssssss-->"+(MyApplication.getHttpDataMap()).toString().toString());
                LogUtil.e("频道Info -->"+info);
                List<NewsChannelItemInfo> list = null;
                if (info != null) {
                    list = DataService.parseChannelJson(info);
                }
                if (list != null && list.size() > 0) {
                    DbService.getInstance().deleteAllChannel();
                    DbService.getInstance().insertChannelList(list);
                    if (userInfo == null) {
                        SharedPrefUtils.saveString(MyApplication.getContext(), "channelJsonData",info);
                    }
                    // Both listeners run on the background thread inside doInBackground, not on
                    // the UI thread, so any UI work in them must be posted to the main thread.
                    if(successListener!=null)
                        successListener.success();
                }else{
                    // A null reply or an empty list lands here, and the stored channels are left
                    // as they were; when a logged-in user's upload fails, neither listener is
                    // called.
                    if(errorListener!=null)
                        errorListener.error();
                }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

    /**
     * 是否上传本地频道数据
     * @return
     */
    private boolean isUploadChannelData(){
        String upload_channel_news = DbService.getInstance().getConfigItem("upload_channel_news");
        // Any value other than "1" means the upload has not yet succeeded, so the local ids are
        // posted again.
        if(!"1".equals(upload_channel_news)){
            String info;
            HashMap<String,String> map = MyApplication.getHttpDataMap();
            map.put("ids", StringUtil.getChannelData());
            info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Art/channel_save",map );
            if(info!=null){
                try {
                    JSONObject jo = new JSONObject(info);
                    String status = jo.optString("status");
                        if(!"1".equals(status)){
                            LogUtil.e("上传资讯频道信息失败 -->"+jo.optString("errmsg"));
                            return false;
                        }else{
                            DbService.getInstance().modifyConfigItem("upload_channel_news","1");
                            return true;
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }


}
