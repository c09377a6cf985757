/*
 * Holds the scheduled power-on and power-off settings as a LitePal row. There are only getters, so
 * every value arrives by reflection, such as when LitePal loads the row. Each schedule has its own
 * time string and flag.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 定时开关机，本地只存一份。
 */
public class PowerSwitch extends DataSupport {

    /**
     * id
     */
    private int id;
    /**
     * 开机时间
     */
    private String openTime;
    /**
     * 关机时间
     */
    private String closeTime;
    /**
     * 定时开机开关：1 开启
     */
    private int openStatus;
    /**
     * 定时关机开关：1 开启
     */
    private int closeStatus;

    public int getId() {
        return id;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getCloseStatus() {
        return closeStatus;
    }
}
