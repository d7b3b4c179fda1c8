/*
 * Static helpers that show the app's CommonDialog with one or two buttons, convert dp to pixels,
 * and check for a connected network. Two more ask the activity manager whether the app is in the
 * foreground and which activity is on top. Every dialog helper builds its dialog through one
 * private method, which chooses between one and two buttons.
 */
package com.belnenia.yltt.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.belnenia.yltt.common.view.CommonDialog;

import java.util.List;

public final class AppUtils {

    /** 有标题、一个按钮的对话框 */
    public static CommonDialog showDialog(Activity activity, String title, String content, View.OnClickListener ok) {
        // Cancel is null here, so this titled dialog has only the confirm button.
        CommonDialog dialog = dialog(activity, content, ok, null);
        dialog.setTitle(title);
        dialog.show();
        return dialog;
    }

    /** 无标题、确定和取消两个按钮的对话框 */
    public static CommonDialog showDialog(Activity activity, String content, View.OnClickListener ok, View.OnClickListener cancle) {
        CommonDialog dialog = dialog(activity, content, ok, cancle);
        dialog.show();
        return dialog;
    }

    public static void showDiscoverDialog(Activity activity, String title, String content, View.OnClickListener ok) {
        showDialog(activity, title, content, ok);
    }

    public static void showNoTitleDialog(Activity activity, String content, View.OnClickListener ok) {
        // Like the titled single-button dialog, but with no title and nothing returned.
        dialog(activity, content, ok, null).show();
    }

    public static void showNoTitleDialog(Activity activity, String content, View.OnClickListener ok, View.OnClickListener cancle) {
        dialog(activity, content, ok, cancle).show();
    }

    /** cancle 为 null 时只有确定按钮；按钮的 tag 是对话框本身 */
    private static CommonDialog dialog(Activity activity, String content, View.OnClickListener ok, View.OnClickListener cancle) {
        CommonDialog dialog = new CommonDialog(activity, 0);
        dialog.setContent(content);
        dialog.setOkOnClick(ok);
        if (cancle == null) {
            dialog.setCancleGone();
        } else {
            dialog.setCancleOnClick(cancle);
        }
        return dialog;
    }

    public static int dp2px(Context context, int dp) {
        // Both dp helpers delegate to DisplayUtil.dip2px, one with an int and one with a float.
        return DisplayUtil.dip2px(context, dp);
    }

    public static int dip2Px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    /** 是否有可用网络 */
    public static boolean checkNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline; a network that exists
        // but is not connected also returns false.
        return info != null && info.isConnected();
    }

    /** 应用是否在前台 */
    public static boolean isAppRunningForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only the process named after the package is checked, and its importance must
                // equal foreground. No match, or a null process list, returns false.
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** 最上层界面的完整类名，取不到时为 "" */
    public static String getCurrentActivity(Context context) {
        // Asks only for the top task; since Android 5.0 the system may return only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
