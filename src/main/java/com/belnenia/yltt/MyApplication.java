/*
 * Holds process-wide state and the static helpers that screens call. onCreate stores the
 * application context that the other static methods and AppConfig depend on. It also sets Glide's
 * tag id, creates the cache folder, initialises the push and share SDKs and starts MainService.
 * Open screens are tracked in MainService.allActivity, and getData hands request maps to
 * MainService as TaskInfo jobs. The current user is cached in a static field, loaded lazily from
 * DbService and written back there by setCurrentUser.
 */
package com.belnenia.yltt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.MainService;
import com.belnenia.yltt.service.TaskInfo;
import com.bumptech.glide.request.target.ViewTarget;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null before that, so getContext, showToast and AppConfig's fallback must
     * not run earlier.
     */
    private static Context mContext;
    /** 当前登录用户（缓存；数据库 app_config 的 uid 指向 app_user_info 中的这一行） */
    private static UserInfo mCurrentUser;
    /** 进程内的共享数据，如 "fatherTags" */
    public static HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 适配器会在 Glide 加载的 ImageView 上 setTag(position)，Glide 改用自己的 tag id
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException e) {
            // Glide 只许设置一次；同一进程里再次创建 Application（如测试）时沿用已设的 id
        }
        new File(Constant.SD_CACHE_PATH).mkdirs();
        JPushInterface.init(this);
        UMShareAPI.get(this);
        // 后台任务线程：MyApplication.getData 排入的任务由它执行
        startService(new Intent(this, MainService.class));
    }

    public static Context getContext() {
        return mContext;
    }

    public static void addActivity(BaseActivity activity) {
        MainService.allActivity.add(activity);
    }

    public static void removeActivity(BaseActivity activity) {
        MainService.allActivity.remove(activity);
    }

    /** 按类的简单名查找已打开的界面（同类多个时取最新打开的），没有则为 null */
    public static Activity getActivityByName(String name) {
        for (int i = MainService.allActivity.size() - 1; i >= 0; i--) {
            Activity a = MainService.allActivity.get(i);
            if (a.getClass().getSimpleName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public static boolean isExistActivity(String name) {
        return getActivityByName(name) != null;
    }

    /** 当前登录用户，未登录为 null */
    public static UserInfo getCurrentUser() {
        // A uid that is empty or "0" means logged out and leaves the field null, so each such call
        // queries the config again. Once loaded, the user stays cached until setCurrentUser or
        // clearCurrentUser.
        if (mCurrentUser == null) {
            String uid = DbService.getInstance().getConfigItem(DbService.TABLE_USER_ID);
            if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
                mCurrentUser = DbService.getInstance().selectOneUserDto(uid);
            }
        }
        return mCurrentUser;
    }

    public static void setCurrentUser(UserInfo user) {
        mCurrentUser = user;
        // A null user only clears the cache; the stored uid is left as is, so the next
        // getCurrentUser can load that row again.
        if (user != null) {
            DbService.getInstance().insertUserInfo(user);
            DbService.getInstance().modifyConfigItem(DbService.TABLE_USER_ID, user.getId());
        }
    }

    public static void clearCurrentUser() {
        // Only the in-memory copy is dropped. The next getCurrentUser reloads the user from the
        // uid still stored in the database.
        mCurrentUser = null;
    }

    /** 公共请求参数（ver、device_type、device_code、secret、token） */
    public static LinkedHashMap<String, String> getHttpDataMap() {
        // Returns a new map on each call, so callers can add their own keys without touching the
        // shared parameters.
        return new LinkedHashMap<>(RetrofitUtils.getPublicParams());
    }

    /** 交给 MainService 执行的网络任务，结果按任务号回到对应界面的 refresh */
    public static void getData(Map map, int taskId) {
        MainService.newTask(new TaskInfo(taskId, map));
    }

    /** 任意线程都可调用：Toast 总在主线程显示 */
    public static void showToast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; on other threads it is posted to a
        // main-looper Handler and appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(int resId) {
        showToast(mContext.getString(resId));
    }
}
