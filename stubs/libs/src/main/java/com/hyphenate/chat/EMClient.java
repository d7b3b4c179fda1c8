package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's EMClient. The IM server can't be reached, so accounts live
 * in this process: the first log-in of a user name sets its password, later log-ins must give the
 * same one. One user is logged in at a time.
 */
public class EMClient {
    private static EMClient sInstance = new EMClient();
    private final EMChatManager mChatManager = new EMChatManager();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> mPasswords = new HashMap<>();
    private String mCurrentUser;

    public static EMClient getInstance() {
        return sInstance;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "invalid user name");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(102, "invalid password");
            return;
        }
        synchronized (this) {
            String known = mPasswords.get(username);
            if (known != null && !known.equals(password)) {
                callback.onError(202, "user authentication failed");
                return;
            }
            mPasswords.put(username, password);
            mCurrentUser = username;
        }
        for (EMConnectionListener l : mConnectionListeners) l.onConnected();
        callback.onSuccess();
    }

    /** Logs the user out; returns 0 (no error). */
    public int logout(boolean unbindToken) {
        mCurrentUser = null;
        return 0;
    }

    /**
     * What the IM server tells this client when its account has logged in on another device: the
     * session ends with error 206 (USER_LOGIN_ANOTHER_DEVICE). Played by whoever plays that device.
     */
    public void loggedInOnAnotherDevice() {
        mCurrentUser = null;
        for (EMConnectionListener l : mConnectionListeners) l.onDisconnected(206);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }
}
