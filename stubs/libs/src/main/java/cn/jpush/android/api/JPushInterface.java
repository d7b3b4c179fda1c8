package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for JPush's JPushInterface. No push server is reached. The broadcast actions and extras
 * are the ones the push SDK sends to the app's receiver; init gives this device a registration id
 * (kept in the app's preferences) and, the first time, sends the REGISTRATION broadcast as the SDK
 * does once it has registered. Messages and notifications reach the receiver only as such
 * broadcasts.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (sp.getString("rid", null) != null) return;
        final String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        sp.edit().putString("rid", rid).apply();
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID)
                .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, rid)));
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("rid", "");
    }
}
