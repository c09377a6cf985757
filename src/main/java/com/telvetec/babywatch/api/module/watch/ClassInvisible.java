/*
 * A class-time hiding period for the watch, stored through LitePal. Repeat days and start and end
 * times are kept as the server's strings, with an on/off status. The server id goes into cid
 * before saving because saving replaces id with the row number.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 上课隐身时段。服务器的 id 保存前复制到 cid。
 */
public class ClassInvisible extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的隐身时段 id
     */
    private int cid;
    /**
     * 重复的星期
     */
    private String week;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 开关：1 开启
     */
    private int status;

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getWeek() {
        return week;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
