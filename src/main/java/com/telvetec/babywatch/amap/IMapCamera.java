/*
 * Camera actions a map view hands off: a zoom-limit notice, drag-driven zoom and an idle callback.
 */
package com.telvetec.babywatch.amap;

public interface IMapCamera {
    /**
     * 放大不能大于指定值
     */
    void MaxOrMin();


    /**
     * 缩放地图
     */
    void moveCamera(float xDistance, float yDistance, int width);

    void onIdle();
}
