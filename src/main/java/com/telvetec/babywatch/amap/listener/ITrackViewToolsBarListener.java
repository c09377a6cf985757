package com.telvetec.babywatch.amap.listener;

/**
 * Toolbar callbacks from the track view; the meaning of each type is left to the implementor.
 */
public interface ITrackViewToolsBarListener {

    /**
     *  弹出菜单
     * @param type 菜单类型
     */
    void loadPopup(int type);

    /**
     * 实时定位
     * @param type 定位类型
     */
    void location(int type);
}
