package com.telvetec.babywatch.api.module.chat;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 表情包。服务器的 id 保存前复制到 pid，表情单独保存在 Expression 表。
 */
public class ExpressionPackage extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的表情包 id
     */
    private int pid;
    /**
     * 表情列表
     */
    private List<Expression> emojis;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<Expression> getEmojis() {
        return emojis;
    }
}
