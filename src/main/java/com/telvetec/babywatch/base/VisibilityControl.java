package com.telvetec.babywatch.base;

/**
 * 功能：界面是否处于可见状态（onResume 到 onPause 之间）
 */
public interface VisibilityControl {

    boolean isVisible();

    void setVisible(boolean isVisible);
}
