/*
 * Resolves the server base address and derives upload URLs and a device identifier from it.
 * getServerPath reads the yltt.server system property and falls back to the server_path string
 * resource. The two URL constants are computed once, when the class is first loaded, so a property
 * set later does not change them. Unless the property is set, the class must not load before
 * MyApplication.onCreate has stored the context.
 */
package com.belnenia.yltt;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnenia.yltt.common.util.SharedPrefUtils;

import java.util.UUID;

/**
 * 服务器地址等配置。地址是一个设置：系统属性 yltt.server，未设置时取字符串资源 server_path。
 */
public final class AppConfig {

    /** 头像上传 */
    public static final String UPLOAD_USER_PIC_URL = getServerPath() + "/?s=Accounts/up_usericon";
    /** 图片上传 */
    public static final String UPLOAD_PIC_URL = getServerPath() + "/?s=Upload/image";

    public static String getServerPath() {
        String path = System.getProperty("yltt.server");
        if (TextUtils.isEmpty(path)) {
            path = MyApplication.getContext().getString(R.string.server_path);
        }
        return path;
    }

    /** 相对图片路径的前缀 */
    public static String getPicBasePath() {
        String path = getServerPath();
        // An address ending in "x" becomes "x/", and one already ending in "/" is returned
        // unchanged, so relative picture paths can be appended directly.
        return path.endsWith("/") ? path : path + "/";
    }

    /** 设备标识：ANDROID_ID，取不到时用第一次生成并保存的 UUID */
    public static String DEVICE_CODE() {
        Context context = MyApplication.getContext();
        String code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(code)) {
            code = SharedPrefUtils.getString(context, "device_code", "");
            if (TextUtils.isEmpty(code)) {
                // Dashes are stripped, leaving 32 hex characters. Saving the code makes later
                // calls return the same value while ANDROID_ID stays empty.
                code = UUID.randomUUID().toString().replace("-", "");
                SharedPrefUtils.saveString(context, "device_code", code);
            }
        }
        return code;
    }
}
