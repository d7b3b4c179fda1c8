/*
 * Reads and writes one private preferences file, yltt_config, holding strings, booleans and
 * Gson-serialized objects. Objects and lists are stored as JSON strings through saveString, so
 * getObj and getArray read back what saveObj wrote under the same key.
 */
package com.belnenia.yltt.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地配置（SharedPreferences）；对象以 JSON 保存
 */
public final class SharedPrefUtils {
    private static final String NAME = "yltt_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once, while getString already sees
        // the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** 保存的对象，没有则为 null */
    public static <T> T getObj(Context context, String key, Class<T> clazz) {
        String json = sp(context).getString(key, null);
        // A stored value that is not valid JSON for clazz makes Gson throw JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void saveObj(Context context, String key, Object obj) {
        saveString(context, key, new Gson().toJson(obj));
    }

    /** 保存的列表（ArrayList），没有则为 null */
    public static <T> List<T> getArray(Context context, String key, Class<T> clazz) {
        String json = sp(context).getString(key, null);
        // The parameterized type ArrayList<clazz> makes Gson build elements of clazz; without it
        // they would come back as generic maps.
        return json == null ? null : new Gson().<List<T>>fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
