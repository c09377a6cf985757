package com.telvetec.babywatch.api.module.user;

/**
 * 意见反馈的返回数据，本地不保存。
 */
public class Advice {
}
