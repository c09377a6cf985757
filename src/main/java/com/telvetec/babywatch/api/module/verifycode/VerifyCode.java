/*
 * Holds the SMS verification code string from the server, read-only.
 */
package com.telvetec.babywatch.api.module.verifycode;

/**
 * 短信验证码。
 */
public class VerifyCode {

    /**
     * 验证码
     */
    private String code;

    public String getCode() {
        return code;
    }
}
