/*
 * Holds one process-wide instance that posts notifications and counts those treated as unread.
 * showDefaultNotify raises the count, minus1NotifyCount lowers it but not below zero, and
 * initNotifyCount or cancelAllNotify puts it back to zero. The counter and id live only in memory,
 * so both restart at zero with the process.
 */
package com.belnenia.yltt.common.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belnenia.yltt.R;

/**
 * 推送通知；记下未读的通知条数
 */
public class NotifycationUtil {
    private static NotifycationUtil sInstance;
    private int mNotifyCount;
    /**
     * Incremented before each notification, so the first id is 1 and each notification gets its
     * own id.
     */
    private int mNotifyId;

    public static synchronized NotifycationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NotifycationUtil();
        }
        return sInstance;
    }

    public void initNotifyCount() {
        mNotifyCount = 0;
    }

    public void minus1NotifyCount() {
        if (mNotifyCount > 0) {
            mNotifyCount--;
        }
    }

    public int getNotifyCount() {
        return mNotifyCount;
    }

    /** 显示一条通知，点击打开 intent */
    public void showDefaultNotify(Context context, String title, String content, Intent intent) {
        mNotifyId++;
        // The id doubles as the PendingIntent request code, so each notification keeps its own
        // intent rather than having its extras replaced through FLAG_UPDATE_CURRENT by a later
        // one.
        PendingIntent pi = PendingIntent.getActivity(context, mNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mNotifyId, builder.build());
        // Counted only after notify has been called.
        mNotifyCount++;
    }

    public static void cancelAllNotify(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        getInstance().initNotifyCount();
    }
}
