/*
 * A holder for one swipe menu button's settings. Public setters store values and package-private
 * getters read them back, and every field stays 0 or null until it is set.
 */
package com.telvetec.babywatch.view.swipemenulistview;

import android.content.Context;

/**
 * 功能：侧滑菜单中的一个按钮：背景色、宽度、文字
 */
public class SwipeMenuItem {

    private int mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleColor;
    private int mTitleSize;

    public SwipeMenuItem(Context context) {
    }

    /**
     * @param colorResId 背景颜色资源id
     */
    public void setBackground(int colorResId) {
        // This holds a color resource id rather than a color value, so readers must resolve it.
        mBackground = colorResId;
    }

    /**
     * @param width 宽度（px）
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    /**
     * @param size 文字大小（sp）
     */
    public void setTitleSize(int size) {
        // The size is stored as given; no conversion from sp happens here.
        mTitleSize = size;
    }

    int getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getTitleSize() {
        return mTitleSize;
    }
}
