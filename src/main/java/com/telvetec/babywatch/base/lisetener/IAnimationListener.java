/*
 * Callbacks fired when a show or hide animation starts and ends.
 */
package com.telvetec.babywatch.base.lisetener;

public interface IAnimationListener {
    /**
     * 开启动画监听
     */
    public void onAnimationStart(boolean isShow);
    /**
     * 关闭动画监听
     */
    public void onAnimationEnd(boolean isShow);
}
