/*
 * Read-only record of a watch's software version and remote-photo support, saved per watch user
 * id. It has no separate field for a server id, so id is only the LitePal row.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 手表设备信息，随绑定关系下发，按 user_id（手表用户 id）保存。
 */
public class Device extends DataSupport {

    /**
     * id
     */
    private int id;
    /**
     * 手表用户 id
     */
    private int user_id;
    /**
     * 软件版本
     */
    private String soft_version;
    /**
     * 是否支持远程拍照：1 支持
     */
    private int camera;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getSoft_version() {
        return soft_version;
    }

    public int getCamera() {
        return camera;
    }
}
