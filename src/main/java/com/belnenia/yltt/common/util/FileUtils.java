/*
 * Reports whether anything, file or directory, exists at the given path.
 */
package com.belnenia.yltt.common.util;

import java.io.File;

public final class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }
}
