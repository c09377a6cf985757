/*
 * Read-only envelope filled by the JSON converter, with T chosen per endpoint. toString embeds the
 * data's and the error's own toString output, so nested types print only as well as they define
 * it.
 */
package com.telvetec.babywatch.api.module;

/**
 * 服务器接口统一返回体：success 为 true 时 data 有效，否则 error 给出错误码和错误信息。
 */
public class ServerResponse<T> {

    /**
     * 是否成功
     */
    private boolean success;
    /**
     * 返回数据
     */
    private T data;
    /**
     * 失败时的错误信息
     */
    private CommomError error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public CommomError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerResponse{" +
                "success=" + success +
                ", data=" + data +
                ", error=" + error +
                '}';
    }
}
