/*
 * Formats Unix times for lists, messages and request signing; every method goes through the
 * private format helper, which uses the China locale and the device's default time zone.
 */
package com.belnenia.yltt.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /**
     * 列表中的发布时间，参数为 Unix 秒：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    public static String getTime(long seconds) {
        // Age in whole seconds; for example 7200 gives 7200 / 3600 = "2小时前", 59 gives "刚刚", and a
        // future time gives a negative value, which also lands on "刚刚".
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 7) {
            return diff / 86400 + "天前";
        }
        // Reached from 604800 seconds (seven days) on; seconds are scaled to milliseconds for
        // Date.
        return format("yyyy-MM-dd", seconds * 1000);
    }

    /** 请求签名 secret 用到的当前日期 */
    public static String getCurrentTime2() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** 消息时间：Unix 秒转为 yyyy-MM-dd HH:mm，空串得空串 */
    public static String TimeStamp2Date4(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // A string that is not a whole number makes Long.parseLong throw NumberFormatException.
        return format("yyyy-MM-dd HH:mm", Long.parseLong(timestamp) * 1000);
    }

    /** 本地收到的推送消息的时间，格式同 TimeStamp2Date4 */
    public static String getMessageCurrentTime() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
