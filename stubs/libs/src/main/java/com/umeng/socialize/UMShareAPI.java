/*
 * One instance per process keeps the application context. A platform's openid is made once and
 * kept in preferences, so sign-in and profile calls give the same id across runs.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng social's UMShareAPI (third-party sign-in). No QQ or WeChat server is reached:
 * isInstall looks for the platform's app on the device; sign-in answers through the listener the
 * app passes, on the main thread, with this device's own account on that platform (an openid kept
 * in the app's preferences) and a plain profile.
 */
public class UMShareAPI {
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context);
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq"
                : platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openId(platform));
        mHandler.post(() -> listener.onComplete(platform, ACTION_AUTH, data));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String openId = openId(platform);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        String name = (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + openId.substring(0, 4);
        data.put("screen_name", name);
        data.put("nickname", name);
        data.put("profile_image_url", "");
        data.put("headimgurl", "");
        data.put("gender", "男");
        data.put("sex", "1");
        mHandler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    /**
     * Ignored here, whereas the real API needs this result to finish a sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String openId(SHARE_MEDIA platform) {
        // WEIXIN_CIRCLE uses the same stored id as WEIXIN.
        String key = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "WEIXIN" : platform.name();
        SharedPreferences sp = mContext.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
