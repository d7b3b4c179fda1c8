/*
 * Downloads the logged-in user's messages from Msg/getMine and stores them in the local database,
 * with no callback and no result. Nothing is requested when no user is logged in. On status "1",
 * each arrMsg entry becomes a MessageCenterInfo, and the whole list is handed to
 * insertMessageDatas in one call. Any other status is only logged.
 */
package com.belnenia.yltt.service.task;

import android.os.AsyncTask;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.entity.MessageCenterInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表并保存到本地
 *
 */
public class GetMessageInfosTask extends AsyncTask<String, String, String> {

    public GetMessageInfosTask() {
    }

    @Override
    protected String doInBackground(String... strings) {
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            HashMap<String,String> map = MyApplication.getHttpDataMap();
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Msg/getMine",map);
            LogUtil.e(""+map);
            // Created before parsing so that a status "1" reply without arrMsg still passes an
            // empty list to the database.
            List<MessageCenterInfo> messagesInfos = new ArrayList<>();
            if (info != null) {
                try {
                    JSONObject jo = new JSONObject(info);
                    String status = jo.optString("status");
                    if("1".equals(status)){
                        JSONArray arrMsg = jo.optJSONArray("arrMsg");
                        for (int i = 0; arrMsg != null && i < arrMsg.length(); i++) {
                            MessageCenterInfo messageCenterInfo = new MessageCenterInfo();
                            JSONObject jsonObject = arrMsg.optJSONObject(i);
                            int msgType = jsonObject.optInt("msgType");
                            // The type is read as an int and stored as its decimal string, so a
                            // missing or non-numeric msgType is saved as "0".
                            messageCenterInfo.setMsgType(String.valueOf(msgType));
                            messageCenterInfo.setContent(jsonObject.optString("text"));
                            messageCenterInfo.setCreatedDate(DateUtil.TimeStamp2Date4(jsonObject.optString("msgCreated")));
                            messageCenterInfo.setUserName(jsonObject.optString("userName"));
                            // Type 4 messages point at a user, so their jump target is userId;
                            // every other type uses askId.
                            if (msgType == 4) {
                                messageCenterInfo.setJumpId(jsonObject.optString("userId"));
                            } else {
                                messageCenterInfo.setJumpId(jsonObject.optString("askId"));
                            }
                            messageCenterInfo.setJumpUrl(jsonObject.optString("url"));
                            messagesInfos.add(messageCenterInfo);
                        }
                        DbService.getInstance().insertMessageDatas(messagesInfos);
                    }else{
                        LogUtil.e("获取消息列表失败！");
                    }
                } catch (JSONException e) {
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
