/*
 * Stores MQTT connection settings as a LitePal entity. The fields are host and ports, timing
 * values, a clean flag, last-will topic, payload, QoS and retain, a location interval and a
 * status. Every field is read and written only through plain accessors, and toString prints them
 * all on one line.
 */
package com.telvetec.babywatch.api.module.config;

import org.litepal.crud.DataSupport;

/**
 * MQTT 连接配置
 */
public class MqttConfig extends DataSupport {

    /**
     * LitePal treats an int field named id as the table's primary key.
     */
    private int id;
    private String host;
    private int port;
    private int ws_port;
    /**
     * keepalive, reconnect_period, connect_timeout and location_interval are bare ints with no
     * unit fixed here; each reads as 0 when unset.
     */
    private int keepalive;
    private int reconnect_period;
    private int connect_timeout;
    /**
     * clean and will_retain are stored as ints, so code that builds connection options has to
     * convert them to flags, for example 1 to true; nothing here limits them to 0 or 1.
     */
    private int clean;
    private String will_topic;
    private String will_payload;
    /**
     * MQTT defines QoS levels 0, 1 and 2, but this field and its setter accept any int without a
     * range check.
     */
    private int will_qos;
    private int will_retain;
    private int location_interval;
    private int status;

    @Override
    public String toString() {
        // Strings are quoted and ints are bare; for example, a null host and port 8000 print as
        // host='null', port=8000.
        return "MqttConfig{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", ws_port=" + ws_port +
                ", keepalive=" + keepalive +
                ", reconnect_period=" + reconnect_period +
                ", connect_timeout=" + connect_timeout +
                ", clean=" + clean +
                ", will_topic='" + will_topic + '\'' +
                ", will_payload='" + will_payload + '\'' +
                ", will_qos=" + will_qos +
                ", will_retain=" + will_retain +
                ", location_interval=" + location_interval +
                ", status=" + status +
                '}';
    }

    public int getId() {
        return id;
    }

    /**
     * Setters change only the in-memory object; the stored row is updated only after save or
     * update, inherited from DataSupport, is called.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getWs_port() {
        return ws_port;
    }

    public void setWs_port(int ws_port) {
        this.ws_port = ws_port;
    }

    public int getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(int keepalive) {
        this.keepalive = keepalive;
    }

    public int getReconnect_period() {
        return reconnect_period;
    }

    public void setReconnect_period(int reconnect_period) {
        this.reconnect_period = reconnect_period;
    }

    public int getConnect_timeout() {
        return connect_timeout;
    }

    public void setConnect_timeout(int connect_timeout) {
        this.connect_timeout = connect_timeout;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public String getWill_topic() {
        return will_topic;
    }

    public void setWill_topic(String will_topic) {
        this.will_topic = will_topic;
    }

    public String getWill_payload() {
        return will_payload;
    }

    public void setWill_payload(String will_payload) {
        this.will_payload = will_payload;
    }

    public int getWill_qos() {
        return will_qos;
    }

    public void setWill_qos(int will_qos) {
        this.will_qos = will_qos;
    }

    public int getWill_retain() {
        return will_retain;
    }

    public void setWill_retain(int will_retain) {
        this.will_retain = will_retain;
    }

    public int getLocation_interval() {
        return location_interval;
    }

    public void setLocation_interval(int location_interval) {
        this.location_interval = location_interval;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
