package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMConnectionListener: told when the IM account connects
 * (log-in) and disconnects (log-out, with the reason code).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
