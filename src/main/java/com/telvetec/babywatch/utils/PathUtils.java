/*
 * Builds paths under app-specific folders, each a named subfolder of external app storage or, when
 * that is unavailable, internal storage. Every lookup goes through getDir, which creates the
 * folder if needed, so callers always receive a directory that has been created. The singleton
 * holds no state and only gives the instance methods a receiver.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录：地图缓存、聊天语音、头像裁剪。优先使用外部存储的应用目录，没有时用内部存储。
 */
public class PathUtils {

    private static PathUtils sInstance;

    private PathUtils() {
    }

    public static synchronized PathUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PathUtils();
        }
        return sInstance;
    }

    /**
     * 地图缓存目录
     */
    public File getMapPath(Context context) {
        return getDir(context, "map");
    }

    /**
     * 聊天文件目录
     */
    public File getChatPath(Context context) {
        return getDir(context, "chat");
    }

    /**
     * 新的头像文件（拍照或相册裁剪后保存到这里）
     */
    public static File generateAvatarFilePath(Context context) {
        // The name carries the current time in milliseconds, so calls made in different
        // milliseconds get different names; the file itself is not created here.
        return new File(getDir(context, "avatar"), "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 录音文件的完整路径
     */
    public static String generateVoiceFilePath(Context context, String fileName) {
        return new File(getDir(context, "voice"), fileName).getAbsolutePath();
    }

    /**
     * 录音文件名：前缀 + 时间 + .amr
     */
    public static String getVoiceFileName(String prefix, String time) {
        // Example: prefix "rec" and time "123" give "rec123.amr".
        return prefix + time + ".amr";
    }

    private static File getDir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why
        // internal storage is the fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir;
    }
}
