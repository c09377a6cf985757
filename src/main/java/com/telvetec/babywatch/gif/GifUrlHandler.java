/*
 * Builds variant image URLs by appending query parameters. It joins with ? when the URL has none
 * and with & otherwise. A null or empty URL comes back unchanged.
 */
package com.telvetec.babywatch.gif;

import android.text.TextUtils;

/**
 * 表情图片地址：同一张表情图按用途加上不同的处理参数（聊天里看原 GIF，面板里看 100px 的 PNG 缩略图）。
 */
public class GifUrlHandler {

    /**
     * 聊天消息里显示的动图地址
     */
    public static String getDefaultGif(String url) {
        return appendQuery(url, "format=gif");
    }

    /**
     * 表情面板里显示的 100px PNG 缩略图地址
     */
    public static String getPngSize100(String url) {
        return appendQuery(url, "format=png&size=100");
    }

    private static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: a/b.gif becomes a/b.gif?format=gif, and a/b.gif?x=1 becomes
        // a/b.gif?x=1&format=gif.
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
