/*
 * Carries the numeric code and message of a failed request as parsed from the response body. There
 * are no setters, and toString prints both fields.
 */
package com.telvetec.babywatch.api.module;

/**
 * 接口错误信息，错误码见 ErrorCode。
 */
public class CommomError {

    /**
     * 错误码
     */
    private int code;
    /**
     * 错误信息
     */
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CommomError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
