/*
 * Debug screen where each btn method writes an arrow line and fires one ApiHelper request. Some
 * methods first check local LitePal data and skip with a note when it is missing. Replies come
 * back two ways. Events reaching onMessageEvent are written with their success flag and JSON
 * object. LogUtils console output is captured by a listener set in onCreate and cleared in
 * onDestroy. Every line is kept in mLines, and info is rebuilt from it on each new line or filter
 * edit.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ExpressionPackage;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.ContactsUpdateEvent;
import com.telvetec.babywatch.eventbus.UpdateUserInfoEvent;
import com.telvetec.babywatch.eventbus.WatchDeviceInfoEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MQTTDemoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述 接口调试页面：每个按钮发一个接口请求，应答逐行显示在info里。
 * 有事件的接口显示事件内容；只写日志的接口（应答只在LogUtils里）显示日志输出。
 * evFilter不为空时只显示包含其文字的行。
 */
public class ApiDebugActivity extends BaseActivity {

    TextView info;
    EditText evFilter;

    /**
     * 收到的全部行，显示时再按evFilter筛选
     */
    private List<String> mLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_debug);
        ButterKnife.bind(this);

        evFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters after every edit, so typing narrows the visible lines immediately.
                showInfo();
            }
        });

        // ApiHelper的很多接口只把应答写进日志，这里把日志输出也收进来；日志可能来自任意线程
        LogUtils.getConfig().setOnConsoleOutputListener(new LogUtils.OnConsoleOutputListener() {
            @Override
            public void onConsoleOutput(int type, String tag, final String content) {
                // Posting to the UI thread keeps all access to mLines and the TextView on one
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addLine(content);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy; otherwise the global LogUtils config would keep calling
        // into this destroyed activity.
        LogUtils.getConfig().setOnConsoleOutputListener(null);
        super.onDestroy();
    }

    /**
     * 获取用户信息 → UpdateUserInfoEvent
     */
    void btn01() {
        addLine("→ getUserInfo()");
        ApiHelper.getUserInfo();
    }

    /**
     * 更新个人信息 → UpdateUserInfoEvent
     */
    void btn02() {
        addLine("→ updateUser()");
        // The wait dialog made here is closed by onMessageEvent when the UpdateUserInfoEvent
        // arrives.
        ApiHelper.updateUser(creatWaitDialog(getString(R.string.submiting)));
    }

    /**
     * 所有用户（第1页），应答只写日志
     */
    void btn03() {
        addLine("→ getAllUser(1, \"20\")");
        ApiHelper.getAllUser(1, "20");
    }

    /**
     * 所有手表（第1页），应答只写日志
     */
    void btn04() {
        addLine("→ getAllWatch(1, \"20\")");
        ApiHelper.getAllWatch(1, "20");
    }

    /**
     * mqtt配置，保存到本地，应答只写日志
     */
    void btn05() {
        addLine("→ getMqttConfig()");
        ApiHelper.getMqttConfig(null);
    }

    /**
     * 上传本机设备信息，应答只写日志
     */
    void btn06() {
        addLine("→ saveUserDeviceInfo()");
        ApiHelper.saveUserDeviceInfo(null);
    }

    /**
     * 手表设备状态 → WatchDeviceInfoEvent（不带设备信息）
     */
    void btn07() {
        addLine("→ watcheDevice()");
        ApiHelper.watcheDevice(creatWaitDialog(getString(R.string.submiting)));
    }

    /**
     * 选择当前佩戴者，应答只写日志；请求要用本地的绑定关系id
     */
    void btn08() {
        addLine("→ selectWatchUser()");
        // Returns early without any request when LitepalHelper finds no relation for the current
        // watch user id.
        if (null == LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId())) {
            addLine("没有当前手表的绑定关系，未发送");
            return;
        }
        ApiHelper.selectWatchUser(null);
    }

    /**
     * 获取手表音量，应答只写日志
     */
    void btn9() {
        addLine("→ getVolume()");
        ApiHelper.getVolume(null);
    }

    /**
     * 把管理员转给本地通讯录里第一个不是管理员的联系人 → ContactsUpdateEvent；请求要用通讯录条目的id
     */
    void btn10() {
        for (AddressBook addressBook : LitepalHelper.getAllAddressBooks()) {
            // Role 1 marks an administrator, so the first contact with any other role is picked;
            // the return right after sending means at most one request.
            if (addressBook.getRole() != 1) {
                addLine("→ setAdmin(" + addressBook.getAid() + ")");
                ApiHelper.setAdmin(addressBook.getAid(), creatWaitDialog(getString(R.string.submiting)));
                return;
            }
        }
        // Reached only when the address book is empty or every entry has role 1.
        addLine("→ setAdmin：本地通讯录没有非管理员的联系人，未发送");
    }

    /**
     * 第一个本地表情包的表情，应答只写日志
     */
    void btn11() {
        List<ExpressionPackage> packages = LitepalHelper.getAllExpressionPackages();
        // The pid of the first package serves as the emoji package id; an empty list stops here
        // before get(0) would throw.
        if (packages.isEmpty()) {
            addLine("→ getEmojiList：本地没有表情包，未发送");
            return;
        }
        int epId = packages.get(0).getPid();
        addLine("→ getEmojiList(" + epId + ")");
        ApiHelper.getEmojiList(null, epId);
    }

    /**
     * 用本地保存的手机号更新手机号（不带验证码） → UpdateUserInfoEvent
     */
    void btn12() {
        User user = LitepalHelper.getUser();
        if (null == user) {
            addLine("→ updateUserMobile：本地没有用户，未发送");
            return;
        }
        addLine("→ updateUserMobile(\"+86\", " + user.getMobile() + ", \"\")");
        // The area code is fixed to +86 whatever region the stored user is from.
        ApiHelper.updateUserMobile("+86", user.getMobile(), "", creatWaitDialog(getString(R.string.submiting)));
    }

    /**
     * 按日期查看轨迹明细
     */
    void btn13() {
        enterActivity(ApiDebugTrackDetailListActivity.class);
    }

    /**
     * MQTT收发演示
     */
    void btn14() {
        enterActivity(MQTTDemoActivity.class);
    }

    @Override
    public void onMessageEvent(Object event) {
        // These are the events awaited by the dialog-creating buttons btn02, btn07 and btn10;
        // hideWaitDialog does nothing when no dialog is tracked.
        if (event instanceof UpdateUserInfoEvent || event instanceof WatchDeviceInfoEvent
                || event instanceof ContactsUpdateEvent) {
            hideWaitDialog();
        }
        if (event instanceof BaseEvent) {
            BaseEvent baseEvent = (BaseEvent) event;
            // E.g. a successful UpdateUserInfoEvent prints as ← UpdateUserInfoEvent success=true
            // obj={...}; Gson writes a null obj as null.
            addLine("← " + event.getClass().getSimpleName() + " success=" + baseEvent.isSuccess()
                    + " obj=" + new Gson().toJson(baseEvent.getObj()));
        }
    }

    private void addLine(String line) {
        mLines.add(line);
        showInfo();
    }

    /**
     * 只显示包含过滤文字的行，过滤框为空时全部显示
     */
    private void showInfo() {
        String filter = evFilter.getText().toString();
        StringBuilder sb = new StringBuilder();
        for (String line : mLines) {
            // An empty filter keeps all lines; otherwise a case-sensitive substring test, e.g.
            // filter getMqtt keeps → getMqttConfig() but drops → getEmojiList(3).
            if (TextUtils.isEmpty(filter) || line.contains(filter)) {
                sb.append(line).append("\n");
            }
        }
        info.setText(sb);
    }
}
