/*
 * Turns a gallery Uri into a local file path by passing it straight to ImageUtils.getPath, which
 * may return null.
 */
package com.belnenia.yltt.common.util;

import android.app.Activity;
import android.net.Uri;

public final class CameraUtil {

    /** 相册返回的 Uri 对应的图片文件路径 */
    public static String getImageAbsolutePath(Activity context, Uri uri) {
        return ImageUtils.getPath(context, uri);
    }
}
