/*
 * Static handlers for MQTT server pushes: online/offline status, notices and battery levels. Each
 * one reads the payload from getData() and compares its watch id with the currently switched watch
 * user from LitepalHelper. It updates local storage and MyApp only for that watch and posts
 * changes on the default EventBus. Notices also trigger ApiHelper refetches of the watch list, a
 * watch user or the chat list, depending on the notify code. Removing the current watch switches
 * to the first remaining binding, or posts UnBindEvent when none remain.
 */
package com.telvetec.babywatch.mqtt;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.mqtt.Battery;
import com.telvetec.babywatch.api.module.mqtt.MqttServerResponse;
import com.telvetec.babywatch.api.module.mqtt.Notice;
import com.telvetec.babywatch.api.module.mqtt.OnlineOffline;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.eventbus.MqttNoticeEvent;
import com.telvetec.babywatch.eventbus.MqttOfflineOnlineEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class MQTTHelper {
    /**
     * According to the log texts, type 0 is a watch user and type 1 a phone user. Any other type
     * does nothing. isOnline is stored as 1 or 0.
     */
    static void handleOnlineOfflineNotice(MqttServerResponse<OnlineOffline> res, boolean isOnline) {
        OnlineOffline data = res.getData();
        int type = data.getType();
        int user_id = data.getUser_id();
        String status = isOnline ? "上线了" : "下线了";
        LogUtils.i("用户" + status);
        if (type == 0) {
            WatchUser curWatchUser = LitepalHelper.getWatchUser();
            if (curWatchUser != null && curWatchUser.getWatchId() == user_id) {//当前切换的手表用户上线或者下线时
                LogUtils.i("当前切换的手表用户 (" + user_id + ") " + status);
                LitepalHelper.updateWatchUserOnline(isOnline ? 1 : 0);//1在线
                MyApp.setCurWatchOnlineStatus(isOnline);
                // Only a change to the current watch is saved and announced. Other bound watches
                // are only logged.
                postEvent(new MqttOfflineOnlineEvent(true, null));
            } else {
                LogUtils.i("绑定的其他手表用户 (" + user_id + ") " + status);
            }
        } else if (type == 1) {
            LogUtils.i("手机用户 (" + user_id + ") " + status);
        }
    }

    static void handleMqttNotice(MqttServerResponse<Notice> res) {
        Notice data = res.getData();
        int code = data.getCode();
        String message = data.getMessage();
        data.getAvatar();
        // The notice event is posted for every code before the switch, including codes with no
        // case below. The avatar value is read and then thrown away.
        postEvent(new MqttNoticeEvent(true, message));
        switch (code) {
            case NotifyCode.CARE_APPROVE_NOTIFY:
                ApiHelper.getCareWatchList();//重新获取绑定列表
                if (LitepalHelper.getWatchUser() != null) {
                    // This fetches the watch id given in the notice, and only when a current watch
                    // user exists.
                    ApiHelper.getWatchUserById(data.getWatche_user_id(), null);
                }
                break;
            case NotifyCode.BECOME_ADMIN_NOTIFY:
                ApiHelper.getCareWatchList();//用户信息（个人昵称、wifi）更改
                break;
            case NotifyCode.DELETED_FROM_PHONEBOOK_NOTIFY:
            // These three codes all share the same removal path.
            case NotifyCode.ADMIN_UNBIND_NOTIFY:
            case NotifyCode.RESTORE_FACTORY_SETTING_NOTIFY:
                int watche_user_id = data.getWatche_user_id();
                WatchUser watchUser = LitepalHelper.getWatchUser();
                if (watchUser != null && watche_user_id == watchUser.getWatchId()) {//如果是当前切换的手表，就去绑定其他用户
                    // The local binding is deleted before getBindRelationships is read, so the
                    // fallback is picked from the bindings that remain.
                    LitepalHelper.delBindRelationshipByWatcheUserId(watche_user_id);//解除绑定(本地)
                    LitepalHelper.clearWatchUser();
                    LitepalHelper.clearDataAfterSwitchWatch();//清除黄页聊天等消息。如果有。
                    ApiHelper.getChatList(null);//获取聊天消息列表，如果有就有，没得就没
                    List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
                    // For example, with bindings A (current) and B, removing A fetches B. With
                    // only A bound, UnBindEvent is posted instead.
                    if (bindRelationships != null && bindRelationships.size() > 0) {
                        ApiHelper.getWatchUserById(bindRelationships.get(0).getWatche_user_id(), null);//切换到其他手表
                    } else {
                        postEvent(new UnBindEvent(true, null));//发送绑定为空消息
                    }
                } else {//不是当前切换的手表被操作
                    // When a different watch was affected, the current selection stays as it is
                    // and only the list is refreshed.
                    ApiHelper.getCareWatchList();//重新获取绑定列表
                }
                break;
        }
    }

    static void handleBatteryNotice(MqttServerResponse<Battery> res) {
        Battery data = res.getData();
        int watche_user_id = data.getWatche_user_id();
        int battery = data.getBattery();
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // Battery level is stored only for the current watch. It reuses MqttOfflineOnlineEvent as
        // its refresh signal, posted straight to the default EventBus.
        if (watchUser != null && watchUser.getWatchId() == watche_user_id) {//当前切换的手表用户电量更新
            LitepalHelper.updateWatchUserBattery(battery);
            LogUtils.i("当前切换的手表用户 (" + watche_user_id + ") 电量更新");
            EventBus.getDefault().post(new MqttOfflineOnlineEvent(true, null));
        } else {
            LogUtils.i("绑定的其他手表用户 (" + watche_user_id + ") 电量更新");
        }
    }

    /**
     * Single place to post to the default EventBus.
     */
    private static void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }
}
