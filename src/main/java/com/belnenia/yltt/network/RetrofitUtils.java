/*
 * Builds the Retrofit service proxies used for server calls, and supplies the common request
 * parameters and a failure callback that these calls share. createApi lazily creates one
 * RestAdapter aimed at the configured server path. That adapter parses replies with the Gson from
 * GsonUtils and sends requests through the shared OkHttp client, and every later call builds its
 * interface from the same adapter. getPublicParams assembles the version, device and token fields.
 * ActivityCallback holds its Activity weakly, so a closed screen can be collected while a request
 * is pending.
 */
package com.belnenia.yltt.network;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RetrofitUtils {
    private static final String TAG = "RetrofitUtils";
    /**
     * volatile, together with the double check under the class lock in createApi, means a thread
     * that sees a non-null value also sees a fully built adapter.
     */
    private static volatile RestAdapter singleton;

    public static final String ENDPOINT = AppConfig.getServerPath();

    public static <T> T createApi(Class<T> clazz) {
        if (singleton == null) {
            synchronized (RetrofitUtils.class) {
                if (singleton == null) {
                    RestAdapter.Builder builder = new RestAdapter.Builder();
                    builder.setEndpoint(ENDPOINT);
                    builder.setConverter(new GsonConverter(GsonUtils.newInstance()));
                    builder.setClient(new OkClient(OkHttpUtils.getInstance()));
                    // FULL logs the headers and bodies of every request and reply.
                    builder.setLogLevel(RestAdapter.LogLevel.FULL);
                    singleton = builder.build();
                }
            }
        }
        // Each call returns a new proxy for the given interface, but all proxies share the one
        // adapter, its converter and its client.
        return singleton.create(clazz);
    }

    /**
     * Builds a fresh map on each call, so callers may add their own fields without affecting
     * others. ver is fixed at 21 and device_type at Android.
     */
    public static Map<String, String> getPublicParams() {
        Map<String, String> map = new HashMap<>();
        String ver = String.valueOf(21);
        String device_type = "Android";
        String device_code = AppConfig.DEVICE_CODE();
        // secret is the MD5 of the device code, the current time string from DateUtil and a fixed
        // suffix, recomputed on every call.
        String secret = MD5.getMD5(AppConfig.DEVICE_CODE() + DateUtil.getCurrentTime2() + "YOUR_SECRET_SALT");
        String token = "";
        UserInfo currentUser = MyApplication.getCurrentUser();
        // The token comes from the logged-in user; failing that, from the UnLoginUser object saved
        // in shared preferences; otherwise it stays empty.
        if (currentUser != null) {
            token = currentUser.getToken();
        } else {
            token = "";
            UserInfo unLoginUser = SharedPrefUtils.getObj(MyApplication.getContext(), "UnLoginUser", UserInfo.class);
            if (unLoginUser != null) {
                token = unLoginUser.getToken();
            }
        }
        map.put("ver", ver);
        map.put("device_type", device_type);
        map.put("device_code", device_code);
        map.put("secret", secret);
        map.put("token", token);
        return map;

    }

    /**
     * Subclasses supply success; this class supplies a default failure handler and keeps the
     * Activity only weakly.
     */
    public static abstract class ActivityCallback<T> implements Callback<T> {

        private final WeakReference<Activity> mRef;

        public ActivityCallback(Activity activity) {
            this.mRef = new WeakReference<>(activity);
        }

        /**
         * Returns null once the activity has been collected, so success handlers must check the
         * result before using it.
         */
        public Activity getActivity() {
            return this.mRef.get();
        }

        /**
         * Only NETWORK errors get feedback: a short toast asking the user to check the network,
         * shown only while the activity is still reachable. Conversion, HTTP and unexpected errors
         * are ignored here, so a subclass that needs them must override this method.
         */
        @Override
        public void failure(RetrofitError error) {
            Activity activity = mRef.get();
            switch (error.getKind()) {
                case NETWORK:
                    if (activity != null) {
                        Toast.makeText(activity, "请检查网络设置或稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CONVERSION:
                case HTTP:
                case UNEXPECTED:
                    break;
                default:
                    Log.e(TAG, "failure: ", error.fillInStackTrace());
                    break;
            }
        }
    }

}
