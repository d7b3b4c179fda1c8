package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's chat manager. There is no IM server: every message sent in
 * this process is kept here in memory, so a conversation is the messages between the logged-in
 * IM user and a peer, and the unread count is the messages sent to the logged-in user that they
 * have not opened yet.
 */
public class EMChatManager {
    private final List<EMMessage> mMessages = new ArrayList<>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** Conversations are already in memory. */
    public void loadAllConversations() {
    }

    /** Stores the message as sent by the logged-in user; its receiver is told if it is that user. */
    public void sendMessage(EMMessage message) {
        deliver(EMClient.getInstance().getCurrentUser(), message);
    }

    /** The IM server's part: a message from that user arrives; the listeners hear of it if it is to the logged-in user. */
    public void deliver(String from, EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        message.setFrom(from);
        synchronized (this) {
            mMessages.add(message);
        }
        if (me != null && me.equals(message.getTo())) {
            List<EMMessage> list = new ArrayList<>();
            list.add(message);
            for (EMMessageListener l : mListeners) l.onMessageReceived(list);
        }
    }

    /** The conversation between the logged-in user and username, oldest first. */
    public synchronized List<EMMessage> getMessages(String username) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> list = new ArrayList<>();
        if (me == null || username == null) return list;
        for (EMMessage m : mMessages) {
            if ((me.equals(m.getFrom()) && username.equals(m.getTo()))
                    || (username.equals(m.getFrom()) && me.equals(m.getTo()))) list.add(m);
        }
        return list;
    }

    /** Marks the messages username sent to the logged-in user as read. */
    public void markAllMessagesAsRead(String username) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> read = new ArrayList<>();
        for (EMMessage m : getMessages(username)) {
            if (m.isUnread() && me.equals(m.getTo())) {
                m.setUnread(false);
                read.add(m);
            }
        }
        if (!read.isEmpty()) for (EMMessageListener l : mListeners) l.onMessageRead(read);
    }

    public synchronized int getUnreadMessageCount() {
        String me = EMClient.getInstance().getCurrentUser();
        int count = 0;
        for (EMMessage m : mMessages) {
            if (m.isUnread() && me != null && me.equals(m.getTo())) count++;
        }
        return count;
    }
}
