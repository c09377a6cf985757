package com.telvetec.babywatch;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 应用英文名，获取系统配置时上传
     */
    public static String APP_ENGLISH_NAME = "BabyWatch";

    /**
     * 注册接口（v2/register）使用的固定令牌
     */
    public static String REGISTER_TOKEN = "Bearer babywatch-register";
}
