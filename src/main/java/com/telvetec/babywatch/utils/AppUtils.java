/*
 * Reports whether a given activity class is on top of the front task, asking ActivityManager for
 * just the first running task.
 */
package com.telvetec.babywatch.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 应用状态
 */
public class AppUtils {

    /**
     * className 对应的界面是否在前台（任务栈顶）
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        // The fully qualified class name is compared exactly, so passing a simple class name never
        // matches.
        ComponentName topActivity = tasks.get(0).topActivity;
        return topActivity != null && className.equals(topActivity.getClassName());
    }
}
