/*
 * LitePal-backed emoji record linked to its pack by package_id. The emoji code and the image URL
 * are read back through getters only.
 */
package com.telvetec.babywatch.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * 表情，按 package_id 归属表情包。
 */
public class Expression extends DataSupport {

    /**
     * 表情包 id
     */
    private int package_id;
    /**
     * 名称
     */
    private String name;
    /**
     * 表情编号
     */
    private String emoji;
    /**
     * 表情图片地址
     */
    private String emoji_url;

    public int getPackage_id() {
        return package_id;
    }

    public String getName() {
        return name;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getEmoji_url() {
        return emoji_url;
    }
}
