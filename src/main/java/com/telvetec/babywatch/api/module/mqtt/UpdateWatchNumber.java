/*
 * Binds the MQTT envelope to a nested data type that carries only the watch user id, kept as a
 * string.
 */
package com.telvetec.babywatch.api.module.mqtt;

/**
 * 手表号码更新通知。
 */
public class UpdateWatchNumber extends MqttServerResponse<UpdateWatchNumber.Data> {

    public static class Data {
        /**
         * 手表用户 id
         */
        private String watche_user_id;

        public String getWatche_user_id() {
            return watche_user_id;
        }
    }
}
