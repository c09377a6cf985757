/*
 * Read-only envelope for MQTT payloads, with T fixed by subclasses such as UpdateWatchNumber.
 * Unlike the HTTP envelope it has no error object, so a failure shows only in the flag.
 */
package com.telvetec.babywatch.api.module.mqtt;

/**
 * MQTT 消息的统一格式：success 为 true 时 data 有效。
 */
public class MqttServerResponse<T> {

    /**
     * 是否成功
     */
    private boolean success;
    /**
     * 数据
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MqttServerResponse{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }
}
