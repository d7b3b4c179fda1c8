/*
 * Handles push broadcasts from the JPush SDK. It first parses the JSON extras into fields, then
 * branches on the intent action. A registration broadcast stores the registration id and, after a
 * short delay, binds it to the logged-in user. Received custom messages and notifications are
 * saved through DbService, may show an in-app dialog or a system notification, and raise an unread
 * flag with a local broadcast; opened notifications launch a detail screen. The "type" string from
 * the extras drives each branch, and getParamIntent maps it to the screen a notification opens.
 */
package com.belnenia.yltt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.CertifiedSuccessfulActivity;
import com.belnenia.yltt.activity.DialogActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.activity.WebViewActivity;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.MessageCenterInfo;
import com.belnenia.yltt.find.activity.CompanyInformationActivity;
import com.belnenia.yltt.find.activity.MyMsgInfoActivity;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.PushRegistrationIdTask;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Intent Receiver.
 */
public class MyPushReceiver extends BroadcastReceiver {
    String adUrl = "";// 启动页广告图url
    String clickAdUrl = "";// 启动页广告图 点击的链接
    /**
     * Used by processCustomMessage for the dialog intent; it is separate from the onReceive
     * parameter of the same name.
     */
    private Intent intent;
    /**
     * The fields from title to username are filled from the push extras at the start of onReceive
     * and read by the branches and helpers after it. If extras are absent or fail to parse, they
     * keep whatever values they held before.
     */
    private String title = "";
    private String id = "";
    private String intro = "";
    private String type = "";
    private String url;
    private String alert;
    private String content;
    private String username;

    /**
     * Extras are parsed before any branch because every branch, and the helpers they call, read
     * the resulting fields.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (extras != null) {
            try {
                // optString returns an empty string for a missing key, so a push without url
                // leaves url as "" rather than null.
                JSONObject extraJson = new JSONObject(extras);
                title = extraJson.optString("title");
                id = extraJson.optString("id");
                intro = extraJson.optString("intro");
                type = extraJson.optString("type");
                url = extraJson.optString("url");
                adUrl = extraJson.optString("imgUrl");
                clickAdUrl = extraJson.optString("linkUrl");
                content = extraJson.optString("content");
                username = extraJson.optString("username");
                alert = extraJson.optString("alert");
                // Type 3 pushes carry their text in title, so content is copied from it; for
                // example {"type":"3","title":"A"} ends with content "A".
                if ("3".equals(type)) {
                    content = title;
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }
        // Each broadcast goes to at most one branch, and all branches read the fields parsed
        // above.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The id is stored before any bind attempt, so it is kept even when no user is logged
            // in.
            DbService.getInstance().saveJpushRegidtrationId(regId);
            // new Handler() binds to the looper of the thread running onReceive, and the check
            // runs 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Binding needs both a logged-in user and a non-empty id; otherwise the bind
                    // status is set to false without contacting the server.
                    if (DbService.getInstance().isUserLogin() && !TextUtils.isEmpty(regId)) {
                        new PushRegistrationIdTask(regId, new PushRegistrationIdTask.CallBack() {
                            @Override
                            public void onSuccess() {
                                LogUtil.e("PushRegistrationIdTask:onSuccess");
                                DbService.getInstance().changeJpushBindStatus(true);
                            }

                            @Override
                            public void onFailure() {
                                LogUtil.e("PushRegistrationIdTask:onFailure");
                                DbService.getInstance().changeJpushBindStatus(false);
                            }
                        }).execute();
                    } else {
                        DbService.getInstance().changeJpushBindStatus(false);
                    }
                }
            }, 100);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The message text goes with the bundle to processCustomMessage, which picks the
            // action by type.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // Only notifications of types 1 and 3 are recorded; any other type reaching this
            // branch does nothing.
            if ("1".equals(type) || "3".equals(type)) {
                MessageCenterInfo messageInfo = new MessageCenterInfo();
                // For these notifications the stored content is the title, not the content extra.
                messageInfo.setContent(title);
                messageInfo.setCreatedDate(DateUtil.getMessageCurrentTime());
                messageInfo.setJumpId(id);
                messageInfo.setUserName(username);
                messageInfo.setMsgType(type);
                messageInfo.setJumpUrl(url);
                boolean isSave = DbService.getInstance().insertMessageData(messageInfo);
                LogUtil.e("IsSave:" + isSave + "AppUtils.isBackground(context):" + AppUtils.isAppRunningForeground(context));
                // The dialog appears only while the app is in the foreground and not on
                // AppLoadingActivity. FLAG_ACTIVITY_NEW_TASK is needed because the context here is
                // not an activity.
                if (AppUtils.isAppRunningForeground(context) && !AppUtils.getCurrentActivity(context).equals("com.belnenia.yltt.activity.AppLoadingActivity")) {
                    Intent intent1 = new Intent(context, DialogActivity.class);
                    intent1.putExtra("id", id);
                    intent1.putExtra("type", type);
                    intent1.putExtra("alert", title);
                    intent1.putExtra("url", url);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                // Runs whether or not a dialog was shown, so every saved type 1 or 3 notification
                // raises the unread flag.
                sendUnReadBroadCast();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            StatisticsConfig.doEvent(context, StatisticsConfig.NEWS_ARTICLE);
            // VideoDetailActivity is the default target. Type 1 adds the article id, and type 3
            // swaps in WebViewActivity with the url. Any other type opens VideoDetailActivity
            // without an article id.
            Intent i = new Intent(context, VideoDetailActivity.class);
            if ("1".equals(type)) {
                i.putExtra("article_id", id);
            } else if ("3".equals(type)) {
                i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", url);
            }
            i.putExtra("isNotifyIn", true);
            // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP removes activities
            // above an existing instance of the target in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // rich push callbacks are not handled
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtil.e("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.e("Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * Acts only on types 2, 4 to 17. Types 1, 3, empty or unknown fall through every branch and
     * nothing happens.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // The message body replaces any alert parsed from the extras and becomes the dialog and
        // notification text below.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        alert = message;
        // Type 2 updates the launch-screen ad. The work runs on its own thread so it stays off the
        // thread that calls onReceive.
        if ("2".equals(type)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        LogUtil.e("接收到type2消息：adurl:" + adUrl + "clickAdUrl:" + clickAdUrl);
                        // 1启动页广告图片url("adurl")， 2启动页广告图点击的链接地址('clickAdUrl')
                        Uri uri = ImageUtils.getImageURI(adUrl);
                        // The new path comes from ImageUtils for adUrl, and the previous path is
                        // read from InitializeImgUrl. The old file is deleted only if it exists
                        // and differs from the new path, then both keys are overwritten. An
                        // exception before the saves, such as a null uri, is printed and leaves
                        // both keys as they were.
                        String url = SharedPrefUtils.getString(MyApplication.getContext(), "InitializeImgUrl", "");
                        File file = new File(url);
                        if (file.exists() && !url.equals(uri.getPath())) {
                            file.delete();
                        }
                        SharedPrefUtils.saveString(MyApplication.getContext(), "InitializeImgUrl", uri.getPath());
                        SharedPrefUtils.saveString(MyApplication.getContext(), "InitializeLinkUrl", clickAdUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else if ("4".equals(type) || "5".equals(type) || "6".equals(type) || "7".equals(type)
                || "8".equals(type) || "9".equals(type) || "10".equals(type) || "11".equals(type) ||
                "12".equals(type) || "14".equals(type) ) {
            // Types 4 to 12 and 14 are acted on only when an id or a url is present; with both
            // empty, nothing is shown, saved or broadcast.
            if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(url)) {
                LogUtil.e("AppUtils.isAppRunningForeground:"+AppUtils.isAppRunningForeground(context)+" getClassName:"+AppUtils.getCurrentActivity(context).equals("com.belnenia.yltt.activity.MessageCenterActivity"));
                // The in-app dialog is used only when MessageCenterActivity is in the foreground.
                // Elsewhere, including when the app is in the background, a system notification
                // opens the screen chosen by getParamIntent. Example: type 7 with id 42 while
                // another screen is open gives a notification that opens QAAnswerDetialActivity
                // with answerid 42 and int type 0.
                if (AppUtils.isAppRunningForeground(context) && AppUtils.getCurrentActivity(context).equals("com.belnenia.yltt.activity.MessageCenterActivity")) {
                    intent = new Intent(context, DialogActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("alert", alert);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    NotifycationUtil.getInstance().showDefaultNotify(context, alert, "", getParamIntent(null, type, context));
                }
                // The message is stored whichever way it was shown, with content taken from the
                // extras rather than from alert.
                MessageCenterInfo messageInfo = new MessageCenterInfo();
                messageInfo.setContent(content);
                messageInfo.setCreatedDate(DateUtil.getMessageCurrentTime());
                messageInfo.setJumpId(id);
                messageInfo.setUserName(username);
                messageInfo.setMsgType(type);
                messageInfo.setJumpUrl(url);
                boolean isSave = DbService.getInstance().insertMessageData(messageInfo);
                LogUtil.e("IsSave:" + isSave);
                sendUnReadBroadCast();
            }
        } else if ("13".equals(type)) {
            // Type 13 skips the id check and the dialog: it is always stored and notified, and
            // getParamIntent picks the screen from its id.
            MessageCenterInfo messageInfo = new MessageCenterInfo();
            messageInfo.setContent(content);
            messageInfo.setCreatedDate(DateUtil.getMessageCurrentTime());
            messageInfo.setJumpId(id);
            messageInfo.setUserName(username);
            messageInfo.setMsgType(type);
            messageInfo.setJumpUrl(url);
            boolean isSave = DbService.getInstance().insertMessageData(messageInfo);
            LogUtil.e("IsSave:" + isSave);
            NotifycationUtil.getInstance().showDefaultNotify(context, alert, "", getParamIntent(null, type, context));
            sendUnReadBroadCast();
        } else if ("15".equals(type) || "16".equals(type) || "17".equals(type)) {
            // Types 15 to 17 follow the same path as 13; for type 15 the notification target
            // depends on the words in content.
            MessageCenterInfo messageInfo = new MessageCenterInfo();
            messageInfo.setContent(content);
            messageInfo.setCreatedDate(DateUtil.getMessageCurrentTime());
            messageInfo.setJumpId(id);
            messageInfo.setUserName(username);
            messageInfo.setMsgType(type);
            messageInfo.setJumpUrl(url);
            boolean isSave = DbService.getInstance().insertMessageData(messageInfo);
            LogUtil.e("IsSave:" + isSave);
            NotifycationUtil.getInstance().showDefaultNotify(context, alert, "", getParamIntent(null, type, context));
            sendUnReadBroadCast();
        }
    }

    /**
     * Marks unread messages as present, then notifies local listeners of
     * "com.belnenia.receiver.message".
     */
    private void sendUnReadBroadCast() {
        DbService.getInstance().changeUnReadMessageStatus(true);
        Intent intent = new Intent("com.belnenia.receiver.message");
        // LocalBroadcastManager reaches only receivers registered in this process, and it returns
        // true only when at least one receiver matched.
        boolean isBroadCastOk = LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        LogUtil.e("isBroadCastOk" + isBroadCastOk);
    }


    /**
     * All callers here pass null, so the base is MainActivity. A type with no case, or a case
     * whose conditions all fail, opens MainActivity; examples are 13 with an id outside 0 to 3,
     * and 15 with neither word.
     */
    private Intent getParamIntent(Intent it, String typeStr, Context context) {
        if (it==null){
            it = new Intent(context, MainActivity.class);
        }

        LogUtil.e("getParamIntent getParamIntent:"+id);
        // Each case builds a new intent in place of the base, and takes its target id from the id
        // field rather than from a parameter.
        switch (typeStr) {
            case "3":
                it = new Intent(context, WebViewActivity.class);
                it.putExtra("url", url);
                break;
            case "4":
                StatisticsConfig.doEvent(MyApplication.getContext(), StatisticsConfig.USERPAGE);
                it = new Intent(context, QAUsercenterActivity.class);
                it.putExtra("userId", id);
                break;
            case "5":
                StatisticsConfig.doEvent(MyApplication.getContext(), StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", id);
                it.putExtra("ask_count"," ");
                break;
            case "6":
                StatisticsConfig.doEvent(MyApplication.getContext(), StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", id);
                it.putExtra("ask_count"," ");
                break;
            case "7":
                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", id);
                // Types 7 and 8 open the same answer screen with an int type of 0, which the
                // existing-extra check below keeps.
                it.putExtra("type", 0);
                break;
            case "8":
                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", id);
                it.putExtra("type", 0);
                break;
            case "9":
                it = new Intent(context, VideoCommentActivity.class);
                it.putExtra("isQA", true);
                it.putExtra("is_open", false);
                it.putExtra("article_id", id);
                break;
            case "10":
                StatisticsConfig.doEvent(context, StatisticsConfig.NEWS_ARTICLE);
                it = new Intent(context, VideoDetailActivity.class);
                it.putExtra("article_id", id);
                it.putExtra("isLoadCurrentPage", true);
                break;
            case "11":
                StatisticsConfig.doEvent(MyApplication.getContext(), StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", id);
                break;
            case "12":
                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", id);
                LogUtil.e("12 =============12           12 "+id);
                break;
            case "13":
                Integer.parseInt(type);
                // Here id is a status code, not a record id; any value other than 0 to 3 keeps the
                // MainActivity intent.
                if (id.equals("0")) {
                    it = new Intent(context, RenZhengActivity.class);
                } else if (id.equals("1")) {
                    it = new Intent(context, CertifiedSuccessfulActivity.class);
                } else if (id.equals("2")) {
                    it = new Intent(context, AutnenticationFailureActivity.class);
                } else if (id.equals("3")) {
                    it = new Intent(context, ShenHeZhuangTaiActivity.class);
                }
                LogUtil.e("13 =============13          13 ");
                break;
            case "14":
                StatisticsConfig.doEvent(context, StatisticsConfig.NEWS_ARTICLE);
                it = new Intent(context, VideoDetailActivity.class);
                it.putExtra("article_id", id);
                it.putExtra("isLoadCurrentPage", true);
                break;
            case "15":
                // The match is on the content text: 成功 (success) opens the success screen, and 失败
                // (failure) opens the failure screen with int type 1. Success is checked first, so
                // text containing both words counts as success.
                if (content.contains("成功")) {
                    it = new Intent(context, CertifiedSuccessfulActivity.class);
                } else if (content.contains("失败")) {
                    it = new Intent(context, AutnenticationFailureActivity.class);
                    it.putExtra("type", 1);
                }
                break;
            case "16":
                it = new Intent(context, MyMsgInfoActivity.class);
                break;
            case "17":
                it = new Intent(context, CompanyInformationActivity.class);
                break;
        }
        // These extras go on whichever intent was chosen; the int "type" set for 7, 8 and 15 stays.
        it.putExtra("isNotifyIn", true);
        if (!it.hasExtra("type")) {
            it.putExtra("type", typeStr);
        }
        // setFlags replaces any flags set earlier, leaving only NEW_TASK, which a start from a
        // non-activity context needs.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it;
    }

    /**
     * Each call lowers the notification count by one. Only when the count reaches zero or below
     * does it clear the unread flag and send the has.read local broadcast; for example, a count of
     * 2 needs two calls before that broadcast is sent.
     */
    public static void signMessageHasRead(Context mContext) {
        NotifycationUtil.getInstance().minus1NotifyCount();
        if (NotifycationUtil.getInstance().getNotifyCount() <= 0) {
            DbService.getInstance().changeUnReadMessageStatus(false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));
        }
    }

}
