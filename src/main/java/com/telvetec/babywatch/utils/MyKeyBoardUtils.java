/*
 * Tracks whether the soft keyboard is shown and how tall it is. An instance registers a global
 * layout listener on an activity's decor view and reports changes by comparing the visible frame
 * with the full view height. The static helpers probe the input method and store keyboard heights
 * in app preferences.
 */
package com.telvetec.babywatch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;

public class MyKeyBoardUtils {

    /**
     * Each instance keeps the result of its previous layout pass here; starting false means the
     * first pass with the keyboard up triggers a callback.
     */
    boolean isVisiableForLast = false;

    /**
     * 监听软键盘
     */
    public void addOnSoftKeyBoardVisibleListener(Activity act, final IKeyBoardVisibleListener listener) {
        final View decorView = act.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                decorView.getWindowVisibleDisplayFrame(rect);
                //计算出可见屏幕的高度
                int displayHight = rect.bottom - rect.top;
                //获得屏幕整体的高度
                int hight = decorView.getHeight();
                //获得键盘高度
                int keyboardHeight = hight - displayHight;

                // The keyboard counts as shown when less than 80% of the view is visible; a 2000
                // px view with a 1200 px frame gives 0.6, so it is visible, with keyboardHeight
                // 800.
                boolean visible = ((double) displayHight / hight < 0.8);
                // The listener fires only when visibility changes, not on every layout pass.
                if (visible != isVisiableForLast) {
                    listener.onSoftKeyBoardVisible(visible, keyboardHeight);
                }

                isVisiableForLast = visible;
            }
        });
    }

    public static boolean isSHowKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call reports whether a keyboard was actually hidden, so an open keyboard is
        // hidden and then shown again so the method can return true.
        boolean isOpen = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (isOpen) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }

    public static void saveKeyboardHeight(int height, boolean open) {
        // The boolean is appended to the key, so open and closed heights are stored under separate
        // keys ending in "true" and "false".
        MyApp.getPreferences().edit().putInt("saveKeyboardHeight" + open, height).apply();
    }

    public static int getKeyboardHeight() {
        SharedPreferences pref = MyApp.getPreferences();
        // The result is the open height minus the closed height, and missing values count as 0;
        // for example, 1400 stored as open and 600 as closed gives 800.
        int keyBoardHeight = pref.getInt("saveKeyboardHeighttrue", 0) -
                pref.getInt("saveKeyboardHeightfalse", 0);
        LogUtils.i("keyBoardHeight = " + keyBoardHeight);
        return keyBoardHeight;
    }

    public interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int heightDiff);
    }

}
