/*
 * Runs blocking POST calls through the shared OkHttp client and returns the response text. The two
 * public methods differ only in how they build the RequestBody; both hand it to post, the single
 * place where the call executes, failures are logged and null comes back. Because execute blocks,
 * callers must stay off the Android main thread, where network calls are refused.
 */
package com.belnenia.yltt.common.util;

import com.belnenia.yltt.network.OkHttpUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Map;

/**
 * 同步的 POST 请求，返回应答正文；网络错误或非 200 时返回 null
 */
public final class HttpUtils {

    /** 表单 POST，值为 null 的参数不发送 */
    public static String httpPostQuest(String url, Map<?, ?> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null params map throws NullPointerException here; keys and values become text through
        // String.valueOf.
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return post(url, form.build());
    }

    /** multipart 上传：files 为 部件名 → 本地文件路径，fields 为文字部件 */
    public static String upLoadFormFile(String url, Map<String, String> files, Map<String, String> fields) {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(e.getValue());
            body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return post(url, body.build());
    }

    private static String post(String url, RequestBody body) {
        try {
            Response response = OkHttpUtils.getInstance().newCall(new Request.Builder().url(url).post(body).build()).execute();
            // isSuccessful accepts any status from 200 to 299, not only 200.
            if (response.isSuccessful()) {
                return response.body().string();
            }
            LogUtil.e("HttpUtils " + url + " -> " + response.code());
            // The unread body of a failed response is closed so its connection is released.
            response.body().close();
        } catch (Exception e) {
            LogUtil.e("HttpUtils " + url + " -> " + e);
        }
        return null;
    }
}
