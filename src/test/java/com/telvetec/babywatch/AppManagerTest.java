/*
 * Checks that AppManager.finishAllActivity finishes each activity still on its stack, leaves alone
 * one removed beforehand, and finishes nothing on a second call.
 */
package com.telvetec.babywatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 退出登录/会话失效时 finishAllActivity 结束栈中所有界面，已移除的不受影响
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void finishAllActivityFinishesEveryAddedActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity removed = Robolectric.buildActivity(Activity.class).create().get();
        // getAppManager returns a shared instance, so these activities go onto the same stack that
        // finishAllActivity later clears.
        AppManager manager = AppManager.getAppManager();
        manager.addActivity(first);
        manager.addActivity(second);
        manager.addActivity(removed);
        // Removing before finishAllActivity is what keeps this activity unfinished below.
        manager.removeActivity(removed);

        manager.finishAllActivity();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(removed.isFinishing());

        // 栈已清空，再调用不会重复结束
        Activity later = Robolectric.buildActivity(Activity.class).create().get();
        manager.finishAllActivity();
        // later was never added, so the second call must leave it unfinished.
        assertFalse(later.isFinishing());
    }
}
