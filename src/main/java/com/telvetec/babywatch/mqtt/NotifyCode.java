package com.telvetec.babywatch.mqtt;

/**
 * Codes are distinct ints from 0 to 10. A new code needs a value not already used here.
 */
public interface NotifyCode {

    // 通知codes
    int COMMON_NOTIFY = 0; //  一般通知
    int SYSTEM_NOTIFY = 1; //  系统通知
    int CARE_APPROVE_NOTIFY = 2; // 同意关注通知
    int CARE_REFUSE_NOTIFY = 3; // 拒绝关注通知
    int BECOME_ADMIN_NOTIFY = 4; // 成为管理员通知
    int DELETED_FROM_PHONEBOOK_NOTIFY = 5; // 被从通讯录删除通知
    int AUTO_BIND_WATCHE_USER_NOTIFY = 6; // 自动绑定手表通知
    int ADMIN_UNBIND_NOTIFY = 7; // 管理员解绑通知
    int RESTORE_FACTORY_SETTING_NOTIFY = 8; // 恢复出厂设置通知
    int COMMON_USER_UNBIND_NOTIFY = 9; // 普通用户解绑通知
    int WATCH_ADD_FRIEND_NOTIRY = 10; // 手表添加好友通知


}
