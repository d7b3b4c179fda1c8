/*
 * Runs a one-to-one chat screen on the EaseUI chat fragment and also posts sent text, image and
 * voice messages to the app's own server. onCreate reads the peer's id, avatar and nickname from
 * the Intent. It sets a round avatar option and a profile provider on the shared EaseUI singleton,
 * then adds MyFrag, which serves as its own helper. onDestroy clears the provider again, and
 * onNewIntent keeps a single chat screen. Server replies are only logged through CB, so a failed
 * upload does not change what the chat shows.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends EaseBaseActivity {
    /**
     * The fragment added in onCreate; back presses are handed to it.
     */
    private MyFrag chatFragment;
    private String toChatUsername;//聊天好友ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The "userId" extra names the chat peer and is the key that onNewIntent compares and that
        // the profile provider matches against.
        toChatUsername = getIntent().getStringExtra("userId");
        String friendAvatar = getIntent().getStringExtra("friendAvatar");
        String friendNickName = getIntent().getStringExtra("userName");
        String friendId = toChatUsername;

        //设置头像为圆形
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        avatarOptions.setAvatarShape(1);
        // The options stay set on the EaseUI singleton after this screen closes, because onDestroy
        // resets only the profile provider.
        EaseUI.getInstance().setAvatarOptions(avatarOptions);

        //设置用户资料提供者（头像、昵称）
        EaseUI.getInstance().setUserProfileProvider(new MyEaseUserProfileProvider(friendId, friendAvatar, friendNickName));

        chatFragment = new MyFrag();
        // The whole extras bundle is passed on, so setUpView can read "own_id", "friend_id" and
        // "userName" from the fragment arguments.
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment is its own helper, so the avatar, bubble and menu callbacks in MyFrag
        // receive the chat events.
        chatFragment.setChatFragmentHelper(chatFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // The provider is cleared so the singleton no longer resolves profiles with this chat's
        // peer data.
        super.onDestroy();
        //取消用户资料提供者
        EaseUI.getInstance().setUserProfileProvider(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A notification for the same peer is handled normally and the current screen stays; a
        // different or missing "userId" (null never equals) finishes this screen and starts a
        // fresh one with the new Intent.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the fragment instead of the default activity behaviour.
        chatFragment.onBackPressed();
    }

    /**
     * Retrofit callback that only logs the server reply or error under the tag given at
     * construction; nothing in the UI reacts to it.
     */
    private static class CB implements retrofit.Callback<JSONObject> {
        private String msg;
        CB(String msg) {
            this.msg = msg;
        }
        @Override
        public void success(JSONObject jsonObject, Response response) {
            Logger.i(msg, jsonObject);
        }

        @Override
        public void failure(RetrofitError error) {
            Logger.e(msg, error);
        }
    }

    /**
     * Chat fragment that passes each send to the chat SDK through super and then uploads it to the
     * server, using type code 1 for text, 2 for image and 3 for voice.
     */
    public static class MyFrag extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
        private String own_id;//发消息的人的ID
        private String friend_id;//接收消息人的ID
        private String chatUserName;

        /**
         * Filled at the start of each image or voice send; if neither a logged-in nor a stored
         * "UnLoginUser" exists, it keeps its earlier value, null at first.
         */
        private String token;

        /**
         * One API proxy is created per fragment instance and reused by every send.
         */
        private YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
        @Override
        protected void setUpView() {
            super.setUpView();
            // own_id here comes from the arguments; image and voice sends replace it with the
            // logged-in user's id, text sends do not.
            own_id = getArguments().getString("own_id");
            friend_id = getArguments().getString("friend_id");
            chatUserName = getArguments().getString("userName");
        }

        /**
         * 发送文字消息
         * @param content message content
         */
        @Override
        protected void sendTextMessage(String content) {
            // The SDK send runs first, then the text goes to the server with the shared public
            // parameters and type 1.
            super.sendTextMessage(content);
            api.sendTextMessage(RetrofitUtils.getPublicParams(), own_id, friend_id, 1, content,
                    new CB("sendTextMessage"));
        }

        @Override
        protected void sendImageMessage(final String imagePath) {
            // The media endpoint takes its parameters one by one: version 21, device type, device
            // code, and a secret that is the MD5 of device code plus current time plus a fixed
            // salt.
            ver = String.valueOf(21);
            device_type= "Android";
            device_code=AppConfig.DEVICE_CODE();
            secret= MD5.getMD5(AppConfig.DEVICE_CODE()+DateUtil.getCurrentTime2()+ "YOUR_API_SECRET_SALT");
            user=MyApplication.getCurrentUser();
            // A logged-in user supplies both token and own_id; otherwise only the token comes from
            // the stored "UnLoginUser" and own_id keeps its argument value.
            if(user!=null){
                token=user.getToken();
                own_id = user.getId();
            }else{
                UserInfo unLoginUser=SharedPrefUtils.getObj(getActivity(),"UnLoginUser",UserInfo.class);
                if(unLoginUser!=null){
                    token=unLoginUser.getToken();
                }
            }

            // 先压缩图片，压缩失败时发送原图
            Luban.with(getActivity()).load(imagePath).ignoreBy(100)
                    .setTargetDir(getActivity().getCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        // Callbacks for the Luban job launched below; onStart needs no work.
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            // MyFrag.super calls the base send directly, so the compressed path
                            // goes to the SDK without running this override and its compression
                            // again.
                            MyFrag.super.sendImageMessage(file.getAbsolutePath());
                            TypedFile typedFile = new TypedFile("image/*", file);
                            api.sendMediaMessage(ver, device_type, device_code, secret, token, own_id,
                                    friend_id, 2, typedFile, new CB("sendImageMessage"));
                        }
                        @Override
                        public void onError(Throwable e) {
                            // When compression fails, the original image goes to the chat SDK
                            // only; the server upload happens just in onSuccess.
                            MyFrag.super.sendImageMessage(imagePath);
                            Logger.e(e, "Luban");
                        }
                    }).launch();
        }

        @Override
        protected void sendVoiceMessage(String filePath, int length) {
            // Voice is sent to the SDK first, then uploaded uncompressed with the same hand-built
            // parameters as images and type 3.
            super.sendVoiceMessage(filePath, length);

            ver = String.valueOf(21);
            device_type= "Android";
            device_code=AppConfig.DEVICE_CODE();
            secret= MD5.getMD5(AppConfig.DEVICE_CODE()+DateUtil.getCurrentTime2()+ "YOUR_API_SECRET_SALT");
            user=MyApplication.getCurrentUser();
            if(user!=null){
                token=user.getToken();
                own_id = user.getId();
            }else{
                UserInfo unLoginUser=SharedPrefUtils.getObj(getActivity(),"UnLoginUser",UserInfo.class);
                if(unLoginUser!=null){
                    token=unLoginUser.getToken();
                }
            }

            TypedFile typedFile = new TypedFile("audio/*", new File(filePath));
            api.sendMediaMessage(ver, device_type, device_code, secret, token, own_id, friend_id, 3,
                    typedFile, new CB("sendVoiceMessage"));
        }

        /**
         * Request state that each image or voice send writes before its upload call.
         */
        private UserInfo user;
        private String ver;
        private String device_code;
        private String device_type;
        private String secret;

        public String getToChatUsername(){
            return toChatUsername;
        }
        /**
         * No extra attributes are added to outgoing messages.
         */
        @Override
        public void onSetMessageAttributes(EMMessage message) {

        }

        @Override
        public void onEnterToChatDetails() {

        }

        @Override
        public void onAvatarClick(String username) {
            String userId;
            // A click on the peer's avatar opens friend_id's user center; any other username, such
            // as your own, opens own_id's.
            if(username.equals(toChatUsername)) {
                userId = friend_id;
            }else{
                userId = own_id;
            }
            Intent it = new Intent(getActivity(), QAUsercenterActivity.class);
            it.putExtra("userId", userId);
            getActivity().startActivity(it);
        }

        @Override
        public void onAvatarLongClick(String username) {

        }

        /**
         * Returning false leaves the bubble click to the base fragment.
         */
        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {

        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        /**
         * null means no custom chat row types are supplied.
         */
        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }


    }


    /**
     * Profile source built from the Intent in onCreate; it stays on the EaseUI singleton until
     * onDestroy clears it.
     */
    private static class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider{
        private String friendId;
        private String friendAvatar;
        private String friendNickName;

        private MyEaseUserProfileProvider(String friendId, String friendAvatar, String friendNickName) {
            this.friendId = friendId;
            this.friendAvatar = friendAvatar;
            this.friendNickName = friendNickName;
        }
        @Override
        public EaseUser getUser(String username) {
            // A new EaseUser is built on each call; with no match and no logged-in user, only the
            // username is set.
            EaseUser easeUser = new EaseUser(username);
            // Only the peer gets the avatar and nickname from the Intent. Every other username is
            // shown with the logged-in user's icon and nickname, when a user is logged in.
            if(username.equals(friendId)){
                easeUser.setAvatar(friendAvatar);
                easeUser.setNickname(friendNickName);
            }else{
                UserInfo currentUser = MyApplication.getCurrentUser();
                if(currentUser != null){
                    easeUser.setAvatar(currentUser.getUsericon());
                    easeUser.setNickname(currentUser.getNickname());
                }
            }

            return easeUser;
        }
    }
}
