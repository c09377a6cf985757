/*
 * Deletes a single regular file by path; the isFile check leaves directories and missing paths
 * untouched.
 */
package com.telvetec.babywatch.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除该路径的文件，文件不存在时什么也不做
     */
    public static void deleteFileWithPath(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        }
    }
}
