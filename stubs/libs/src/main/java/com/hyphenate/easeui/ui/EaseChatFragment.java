/*
 * Shows one conversation from the in-memory chat manager and sends what is typed in its bar. Each
 * send, each resume and each message from the peer reloads the whole list and marks the peer's
 * messages as read. The fragment hears of new messages only between onResume and onPause.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's chat fragment, its views built in code: the conversation with the
 * "userId" argument (name and text per row, own messages on the right; a name opens the helper's
 * onAvatarClick, a text its onMessageBubbleClick) and an input with a send button. Messages go
 * through the stand-in IM client (EMClient), which keeps them in memory; while the chat is in the
 * foreground, a message the peer sends shows at once.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected String toChatUsername;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected ListView listView;
    protected EditText inputView;
    private final List<EMMessage> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * In this stub only onSetMessageAttributes, onAvatarClick and onMessageBubbleClick are
         * ever called, and the result of the bubble click is ignored; the other callbacks never
         * fire.
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        listView = new ListView(getActivity());
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        inputView = new EditText(getActivity());
        inputView.setHint("请输入消息");
        bar.addView(inputView, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = inputView.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                sendTextMessage(text);
                inputView.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toChatUsername = getArguments().getString("userId");
        initView();
        setUpView();
    }

    protected void initView() {
        listView.setAdapter(mAdapter);
    }

    protected void setUpView() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.getFrom().equals(toChatUsername)) {
                refresh();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** Shows the conversation again and marks what the peer sent as read. */
    protected void refresh() {
        EMClient.getInstance().chatManager().markAllMessagesAsRead(toChatUsername);
        mMessages.clear();
        mMessages.addAll(EMClient.getInstance().chatManager().getMessages(toChatUsername));
        mAdapter.notifyDataSetChanged();
        listView.setSelection(mMessages.size() - 1);
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /**
     * No file is sent in this stub; the peer gets only a placeholder text.
     */
    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        if (listView != null) refresh();
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(24, 12, 24, 12);
                row.addView(new TextView(parent.getContext()));
                TextView body = new TextView(parent.getContext());
                body.setTextColor(Color.BLACK);
                body.setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xFF));
                body.setPadding(16, 8, 16, 8);
                row.addView(body);
            }
            final EMMessage message = mMessages.get(position);
            final String from = message.getFrom() == null ? "" : message.getFrom();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(from);
            // Rows show a name where EaseUI shows an avatar, so clicking the name is what reaches
            // onAvatarClick.
            TextView name = (TextView) row.getChildAt(0);
            TextView body = (TextView) row.getChildAt(1);
            name.setText(user == null || TextUtils.isEmpty(user.getNickname()) ? from : user.getNickname());
            body.setText(message.getBody());
            row.setGravity(from.equals(toChatUsername) ? Gravity.START : Gravity.END);
            name.setOnClickListener(v -> {
                if (chatFragmentHelper != null) chatFragmentHelper.onAvatarClick(from);
            });
            body.setOnClickListener(v -> {
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleClick(message);
            });
            return row;
        }
    }
}
