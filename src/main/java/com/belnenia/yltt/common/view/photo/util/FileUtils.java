package com.belnenia.yltt.common.view.photo.util;

import android.graphics.Bitmap;

import com.belnenia.yltt.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture taken with the camera as a JPEG in the app's cache folder.
 */
public final class FileUtils {

    /** Returns the saved file's path, or "" when it could not be written. */
    public static String saveBitmap(Bitmap bm, String name) {
        File file = new File(MyApplication.getContext().getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
