/*
 * Makes a directory along with any missing parents, and checks whether a named file exists inside
 * a directory.
 */
package com.galveren.downloader;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static void createDir(String path) {
        File dir = new File(path);
        // mkdirs is called only when the path is absent, and its result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean checkFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }
}
