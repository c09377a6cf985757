package com.telvetec.babywatch.api;

/**
 * API配置
 *
 */

public class Config {

    /**
     * 接口地址
     */
    public static String USER_API_URL = "https://api.watchvendor.example/api/";
}
