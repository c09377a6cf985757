/*
 * Single battery reading that can only be read; there is no setter and no persistence.
 */
package com.telvetec.babywatch.api.module.watch;

/**
 * 手表电量信息。
 */
public class Watch {

    /**
     * 电量
     */
    private int battery;

    public int getBattery() {
        return battery;
    }
}
