/*
 * Fetches start-up data (versions, image URL, link URL) from Main/get_initialize. With the
 * no-argument constructor, the task supplies its own callback, which records the image's local
 * path and the link URL in shared preferences and ignores errors. The other constructor leaves
 * handling to the caller.
 */
package com.belnenia.yltt.service.task;

import android.net.Uri;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.InitializeInfo;

import java.io.File;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 获取初始化信息
 * 
 *
 */
public class GetInitializeTask extends BaseHttpAsyncTask<InitializeInfo> {

    public GetInitializeTask(HttpCallBack httpCallBack) {
        super(httpCallBack);
    }

    public GetInitializeTask() {
        HttpCallBack<InitializeInfo> callBack = new HttpCallBack<InitializeInfo>() {
            @Override
            public void onSuccess(final InitializeInfo t) {
                if (t != null) {
                    // onSuccess is called from onPostExecute on the main thread, so the URI
                    // lookup, file deletion and preference writes are moved to a new thread.
                    new Thread() {
                        public void run() {
                            try {
                                Uri uri = ImageUtils.getImageURI(t.getImgUrl());
                                String lastUrl = SharedPrefUtils.getString(MyApplication.getContext(), "InitializeImgUrl", "");
                                File f = new File(lastUrl);
                                // The previous file is deleted only when its path differs from the
                                // new one, so a repeated image is kept. Any exception, such as a
                                // null URI, skips both preference writes.
                                if (f.exists() && !lastUrl.equals(uri.getPath())) {
                                    f.delete();
                                }
                                SharedPrefUtils.saveString(MyApplication.getContext(), "InitializeImgUrl", uri.getPath());
                                SharedPrefUtils.saveString(MyApplication.getContext(), "InitializeLinkUrl", t.getLinkUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();

                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public String getProtocol() {
                return "?s=Main/get_initialize";
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> map) {
                return map;
            }
        };
        this.setBaseHttpAsyncTask(callBack);

    }

    @Override
    protected InitializeInfo parseData(JSONObject jo) {
        InitializeInfo dto = null;
        if (jo == null) {
            return dto;
        } else {
            try {
                dto = new InitializeInfo();
                // getString throws on a missing key, so parsing stops at the first absent field
                // and the partly filled object is still returned. Because status is read last, it
                // stays unset if any earlier key is missing.
                dto.setVersions(jo.getString("versions"));
                dto.setImgUrl(jo.getString("imgUrl"));
                dto.setLinkUrl(jo.getString("linkUrl"));
                dto.setStatus(jo.getString("status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dto;
        }
    }

}
