/*
 * One watch alarm as a LitePal row. Repeat days and time are kept as the server's strings without
 * parsing, and status switches the alarm on. The server id is preserved in aid because saving
 * reuses id for the row number.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 手表闹钟。服务器的 id 保存前复制到 aid。
 */
public class Alarm extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的闹钟 id
     */
    private int aid;
    /**
     * 重复的星期
     */
    private String week;
    /**
     * 时间
     */
    private String time;
    /**
     * 铃声
     */
    private int bell;
    /**
     * 开关：1 开启
     */
    private int status;
    /**
     * 名称
     */
    private String name;

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    /**
     * Must be set before the first save, or the server id is lost.
     */
    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }

    public int getBell() {
        return bell;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
