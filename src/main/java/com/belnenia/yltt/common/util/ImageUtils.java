/*
 * Prepares images for upload and display by reading a reduced bitmap, compressing it to a cache
 * JPEG, turning it upright from EXIF and resolving gallery Uris to paths. compressImage chains
 * getSmallBitmap into save, and rotateBitmap reuses save to overwrite the photo in place.
 * getImageURI caches downloads under the MD5 of the url, so a url is fetched again only once its
 * file is gone.
 */
package com.belnenia.yltt.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.network.OkHttpUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    /** 压缩（缩小并以 JPEG 80% 保存到缓存目录）后的图片路径；失败时返回原路径 */
    public static String compressImage(Context context, String path) {
        Bitmap bm = getSmallBitmap(path);
        // A missing or undecodable file gives null, and the caller keeps the original path.
        if (bm == null) {
            return path;
        }
        File out = new File(Constant.SD_CACHE_PATH, "c_" + System.currentTimeMillis() + ".jpg");
        return save(bm, out) ? out.getPath() : path;
    }

    /** 下载网络图片（启动页广告）到缓存目录，已下载过则直接用，返回本地文件的 Uri */
    public static Uri getImageURI(String url) throws IOException {
        // The cache name is the 32-digit MD5 of the url, so the same url always maps to the same
        // file.
        File file = new File(Constant.SD_CACHE_PATH, MD5.getMD5(url) + ".jpg");
        if (!file.exists()) {
            // execute blocks until the response arrives, so this method must not run on the main
            // thread.
            Response response = OkHttpUtils.getInstance().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("download " + url + " -> " + response.code());
            }
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The whole body is read into memory before it is written.
                fos.write(response.body().bytes());
            } catch (IOException e) {
                // A failed write deletes the partial file, so a later call downloads again instead
                // of returning a broken cached image.
                file.delete();
                throw e;
            } finally {
                fos.close();
            }
        }
        return Uri.fromFile(file);
    }

    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 按 480x800 缩小读取 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the factor while halving once more still leaves both sides at least 480 by 800;
        // for 3000 x 4000 it grows to 2, then to 4 (750 x 1000), and stops before 8 (375 x 500). A
        // file that can't be read stays at 1.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        // The second pass decodes at 1/sample of each side, or returns null if the file can't be
        // decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** 按照片 EXIF 的方向把图片转正，写回 path */
    public static void rotateBitmap(Bitmap bm, String path) {
        try {
            // Only plain rotations map to an angle; any other tag, mirrored ones included, gives 0
            // and leaves the file untouched.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // The rotated copy is saved over the original file as JPEG at quality 80, so the
                // photo is re-encoded.
                save(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true), new File(path));
            }
        } catch (IOException e) {
            LogUtil.e("rotateBitmap " + e);
        }
    }

    /** 相册等返回的 Uri 对应的文件路径 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        // A document id such as "image:123" is looked up by the part after the colon as an _ID in
        // MediaStore's external images table.
        if (DocumentsContract.isDocumentUri(context, uri) && DocumentsContract.getDocumentId(uri).contains(":")) {
            // 媒体文档 "image:123"
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            selection = MediaStore.Images.Media._ID + "=?";
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // Other content Uris are asked directly for their DATA column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null; the cursor is closed on every way out.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static boolean save(Bitmap bm, File file) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            // The boolean returned by compress is not checked, so true here only means no
            // IOException was thrown.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return true;
        } catch (IOException e) {
            LogUtil.e("save bitmap " + e);
            return false;
        }
    }
}
