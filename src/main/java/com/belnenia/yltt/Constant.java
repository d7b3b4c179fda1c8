/*
 * Holds app-wide constants: the external-storage cache folder for camera and compressed images,
 * and the search tab titles. It also holds a built-in channel list that getDefaultChannelData
 * returns as fixed JSON. That JSON has a status and six tab entries, each with id, name, locked,
 * type, subscribed and order, in the same shape as the server's channel response. SD_CACHE_PATH is
 * computed when the class loads and ends with a separator, so file names can be appended directly.
 */
package com.belnenia.yltt;

import android.os.Environment;

import java.io.File;

public final class Constant {

    /** 拍照、压缩图片等的缓存目录（以分隔符结尾） */
    public static final String SD_CACHE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "yltt" + File.separator + "cache" + File.separator;

    /** 搜索页的三个标签 */
    public static final String[] SEARCH_TAB_TITLE = {"资讯", "问答", "订阅号"};

    /** 内置的默认频道（与 art/get_initialize 的返回同样格式） */
    public static String getDefaultChannelData() {
        return "{\"status\":\"1\",\"arrTab\":["
                + "{\"id\":\"1\",\"name\":\"推荐\",\"locked\":\"1\",\"type\":\"0\",\"subscribed\":\"1\",\"order\":\"1\"},"
                + "{\"id\":\"2\",\"name\":\"视频\",\"locked\":\"0\",\"type\":\"1\",\"subscribed\":\"1\",\"order\":\"2\"},"
                + "{\"id\":\"3\",\"name\":\"临床\",\"locked\":\"0\",\"type\":\"0\",\"subscribed\":\"1\",\"order\":\"3\"},"
                + "{\"id\":\"4\",\"name\":\"护理\",\"locked\":\"0\",\"type\":\"0\",\"subscribed\":\"1\",\"order\":\"4\"},"
                + "{\"id\":\"5\",\"name\":\"医院管理\",\"locked\":\"0\",\"type\":\"0\",\"subscribed\":\"0\",\"order\":\"5\"},"
                + "{\"id\":\"6\",\"name\":\"医药\",\"locked\":\"0\",\"type\":\"0\",\"subscribed\":\"0\",\"order\":\"6\"}]}";
    }
}
