/*
 * Keeps a single, lazily created registry of live activities in a stack. Activities are pushed
 * when created and removed when destroyed, and finishAllActivity finishes every one still
 * registered and empties the stack.
 */
package com.telvetec.babywatch;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能：Activity栈管理，界面创建时入栈，销毁时出栈
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * 单例
     */
    public static synchronized AppManager getAppManager() {
        // The synchronized method makes concurrent first calls share one instance.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈中所有Activity并清空栈
     */
    public void finishAllActivity() {
        // 先复制一份：finish() 不会立即回调onDestroy，但为避免遍历中修改栈，仍按副本遍历
        Activity[] activities = activityStack.toArray(new Activity[0]);
        // Emptying the stack before finishing means later removeActivity calls from onDestroy find
        // nothing to remove; only the copied array is finished.
        activityStack.clear();
        for (Activity activity : activities) {
            // Skips null entries and activities already finishing, so finish() is not requested
            // twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
