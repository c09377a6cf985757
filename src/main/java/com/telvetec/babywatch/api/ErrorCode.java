package com.telvetec.babywatch.api;

/**
 * API返回code码
 */


public interface ErrorCode {

    /**
     * 通用错误
     */
    int COMMON_ERROR = 0;

    /**
     * token错误，系统已注销账号
     */
    int TOKEN_ERROR = 1;

    /**
     * 登录会话过期
     */
    int SESSION_TIMEOUT_ERROR = 2;

    /**
     * 用户已经被注册
     */
    int USER_REGISTERED_ERROR = 3;

    /**
     * 用户没有被注册
     */
    int USER_NO_REGISTERED_ERROR = 4;

    /**
     * 接口返回数据为空
     */
    int DATA_NULL_ERROR = 5;

    /**
     * 缺少参数
     */
    int MISS_PARAMETERS_ERROR = 6;

    /**
     * 手机号不能为空
     */
    int NULL_MOBILE_ERROR = 7;

    /**
     * 手机号格式错误
     */
    int INVALIDATE_MOBILE_ERROR = 8;

    /**
     * 密码格式错误
     */
    int INVALIDATE_PASSWORD_ERROR = 9;

    /**
     * 电话簿超过限制
     */
    int PHONE_BOOKS_OVER_LIMIT = 10;

    /**
     * 小孩已绑定其他账号
     */
    int ALREADY_BIND_WATCHE_USER = 11;

    /**
     * 密码不能为空
     */
    int NULL_PASSWORD_ERROR = 12;

    /**
     * 内部系统错误
     */
     int SYSTEM_ERROR = -1;

    /**
     * 数据库操作失败
     */
     int DATABASE_ERROR = -2;

}
