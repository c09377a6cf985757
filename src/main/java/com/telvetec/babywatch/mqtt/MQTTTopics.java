/*
 * Holds the MQTT topic strings. The inbound ones are MessageFormat patterns whose {0} is replaced
 * by the user id before comparison or subscription, while the outbound heartbeat and chat topics
 * are fixed and carry no id.
 */
package com.telvetec.babywatch.mqtt;

public class MQTTTopics {


    ////////////////////////////////////////////////////////////////
    //                  接收的消息                                 //
    //                                                            //
    ////////////////////////////////////////////////////////////////
    static String TOPIC_ONLINE = "mobile/{0}/online";
    /**
     * As with every {0} pattern here, user 42 gives mobile/42/offline.
     */
    static String TOPIC_OFFLINE = "mobile/{0}/offline";

    /**
     * This topic has an extra level, but the # subscription still covers it because # matches any
     * number of levels.
     */
    static String TOPIC_WATCH_NUMBER_UPDATE = "mobile/{0}/watche/phone";
    static String TOPIC_LOCATION = "mobile/{0}/location";
    static String TOPIC_WATCH_BATTERY = "mobile/{0}/battery";
    static String TOPIC_WATCH_FENCE = "mobile/{0}/fence";
    static String TOPIC_WATCH_SOS = "mobile/{0}/sos";
    static String TOPIC_WATCH_TRACKS = "mobile/{0}/tracks";


    /////////////////////////////////////////////////////////////////
    //                  注销登录的消息                              //
    //                                                             //
    /////////////////////////////////////////////////////////////////


    /**
     * 连接后订阅、退出登录需要取消订阅的Topic
     */
    public static String TOPIC_LOGOUT = "mobile/{0}/#";


    ////////////////////////////////////////////////////////////////
    //                  发送的消息                                 //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    static String TOPIC_SEND_HEARTBEAT = "server/mobile/heartbeat";

    /**
     * Outbound topics sit outside mobile/ and carry no user id, so the sender is known only from
     * the payload, such as the user id sent as the heartbeat.
     */
    static String TOPIC_SEND_CHAT= "server/mobile/chat";  //发送聊天信息的Topic




    ////////////////////////////////////////////////////////////////
    //                  聊天及通知等接收的消息                     //
    //                                                            //
    ////////////////////////////////////////////////////////////////
    static String TOPIC_CHAT = "mobile/{0}/chat";
    static String TOPIC_NOTIFY = "mobile/{0}/notify";
    /**
     * Like every inbound pattern, it starts with mobile/{0}/ so the single wildcard subscription
     * receives it.
     */
    static String TOPIC_CARE_APPROVE = "mobile/{0}/care/approve";
    static String TOPIC_FEE = "mobile/{0}/fee";


}
