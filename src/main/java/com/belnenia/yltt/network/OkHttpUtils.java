/*
 * Creates one shared OkHttpClient on first use, with a 15-second connect timeout and 30-second
 * read and write timeouts, and returns that same instance on every later call.
 */
package com.belnenia.yltt.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 应用共用的 OkHttp（2.x）客户端：Retrofit 的 OkClient 和 HttpUtils 都用它
 */
public class OkHttpUtils {
    private static OkHttpClient sClient;

    /**
     * Synchronized so that two first calls on different threads cannot each build a client.
     */
    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sClient.setConnectTimeout(15, TimeUnit.SECONDS);
            sClient.setReadTimeout(30, TimeUnit.SECONDS);
            sClient.setWriteTimeout(30, TimeUnit.SECONDS);
        }
        return sClient;
    }
}
