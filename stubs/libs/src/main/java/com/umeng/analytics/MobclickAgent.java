package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics' MobclickAgent. No analytics service is reached: page and event
 * calls are only recorded in this process (EVENTS, in call order) and logged.
 */
public class MobclickAgent {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + ":" + label);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.d("MobclickAgent", event);
    }
}
