/*
 * Existence check and deletion of a file by path; a null or empty path counts as missing, so
 * deleting it returns false.
 */
package com.prirotec.designhelper.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return isFileExists(path) && new File(path).delete();
    }
}
