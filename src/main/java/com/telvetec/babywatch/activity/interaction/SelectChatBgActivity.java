/*
 * Lets the user choose one of six chat backgrounds for a single conversation and stores the choice
 * in the app's SharedPreferences. enterSelectChatBgActivity passes the conversation id as an
 * extra. onCreate reads the saved resource id under CHAT_BG plus that id and marks the matching
 * option. A click marks the clicked option, saves its resource id, clears the custom background
 * entry, posts ChatBgSetEvent and closes the screen. For conversation 42 the keys are "chat_bg42"
 * and "chat_bg_custom42".
 */
package com.telvetec.babywatch.activity.interaction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ChatBgSetEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectChatBgActivity extends ScrollerBaseUIActivity implements View.OnClickListener {

    /**
     * 聊天背景的sharePreference，后接会话id
     */
    public static final String CHAT_BG = "chat_bg";

    /**
     * 自定义背景，保存聊天背景
     */
    public static final String CHAT_BG_CUSTOM = "chat_bg_custom";

    /**
     * 默认选中
     */
    public static final int CHAT_BG_TYPE1 = R.color.chat_input_bg;
    /**
     * 背景
     */
    public static final int CHAT_BG_TYPE2 = R.mipmap.chat_bg01;
    public static final int CHAT_BG_TYPE3 = R.mipmap.chat_bg02;
    public static final int CHAT_BG_TYPE4 = R.mipmap.chat_bg03;
    public static final int CHAT_BG_TYPE5 = R.mipmap.chat_bg04;
    public static final int CHAT_BG_TYPE6 = R.mipmap.chat_bg05;

    /**
     * Selection markers, one for each option, in the same order as the rl_chat_bg rows.
     */
    private View selectState1, selectState2, selectState3, selectState4, selectState5, selectState6;

    private SharedPreferences sharedPreferences;

    /**
     * Becomes -1 when the extra is missing, giving the key "chat_bg-1".
     */
    private int chatConversationId;
    /**
     * Holds a resource id, compared directly with the CHAT_BG_TYPE constants.
     */
    private int currentChatBg;

    public static void enterSelectChatBgActivity(Activity activity, int chatConversationId){
        Intent intent = new Intent(activity, SelectChatBgActivity.class);
        // The extra key must match the one read in onCreate.
        intent.putExtra("chatConversation_id", chatConversationId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.select_chat_bg_title));
        backListener();
        View view = mInflater.inflate(R.layout.activity_select_chat_bg, null);
        addMainView(view);

        sharedPreferences = MyApp.getPreferences();
        chatConversationId = getIntent().getIntExtra("chatConversation_id", -1);
        // Falls back to CHAT_BG_TYPE1 when nothing has been saved for this conversation.
        currentChatBg = sharedPreferences.getInt(CHAT_BG + chatConversationId, CHAT_BG_TYPE1);
        initView(view);

    }

    private void initView(View v) {
        v.findViewById(R.id.rl_chat_bg1).setOnClickListener(this);
        v.findViewById(R.id.rl_chat_bg2).setOnClickListener(this);
        v.findViewById(R.id.rl_chat_bg3).setOnClickListener(this);
        v.findViewById(R.id.rl_chat_bg4).setOnClickListener(this);
        v.findViewById(R.id.rl_chat_bg5).setOnClickListener(this);
        v.findViewById(R.id.rl_chat_bg6).setOnClickListener(this);

        selectState1 = v.findViewById(R.id.select_state1);
        selectState2 = v.findViewById(R.id.select_state2);
        selectState3 = v.findViewById(R.id.select_state3);
        selectState4 = v.findViewById(R.id.select_state4);
        selectState5 = v.findViewById(R.id.select_state5);
        selectState6 = v.findViewById(R.id.select_state6);

        // A stored value that matches none of the six constants leaves every marker hidden.
        switch (currentChatBg) {
            case CHAT_BG_TYPE1:
                selectState1.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE2:
                selectState2.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE3:
                selectState3.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE4:
                selectState4.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE5:
                selectState5.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE6:
                selectState6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Each marker is shown only if its row was clicked, so exactly one ends up visible for a
        // click on one of the six rows.
        selectState1.setVisibility(v.getId() == R.id.rl_chat_bg1 ? View.VISIBLE : View.GONE);
        selectState2.setVisibility(v.getId() == R.id.rl_chat_bg2 ? View.VISIBLE : View.GONE);
        selectState3.setVisibility(v.getId() == R.id.rl_chat_bg3 ? View.VISIBLE : View.GONE);
        selectState4.setVisibility(v.getId() == R.id.rl_chat_bg4 ? View.VISIBLE : View.GONE);
        selectState5.setVisibility(v.getId() == R.id.rl_chat_bg5 ? View.VISIBLE : View.GONE);
        selectState6.setVisibility(v.getId() == R.id.rl_chat_bg6 ? View.VISIBLE : View.GONE);
        // Starts as the CHAT_BG_TYPE1 value, which the first row and any other view keep.
        int id = R.color.chat_input_bg;
        switch (v.getId()) {
            case R.id.rl_chat_bg2:
                id = CHAT_BG_TYPE2;
                break;
            case R.id.rl_chat_bg3:
                id = CHAT_BG_TYPE3;
                break;
            case R.id.rl_chat_bg4:
                id = CHAT_BG_TYPE4;
                break;
            case R.id.rl_chat_bg5:
                id = CHAT_BG_TYPE5;
                break;
            case R.id.rl_chat_bg6:
                id = CHAT_BG_TYPE6;
                break;
            case R.id.rl_chat_bg1:
            default:
                break;
        }
        saveSettingChatBgResId(id);
    }

    public void saveSettingChatBgResId(int id) {
        // apply writes in the background, so the value is in memory at once but may reach storage
        // later.
        sharedPreferences.edit().putInt(CHAT_BG + chatConversationId, id).apply();
        // Putting a null string removes the custom entry, so the chosen resource id is what
        // remains for this conversation.
        sharedPreferences.edit().putString(CHAT_BG_CUSTOM + chatConversationId, null).apply();
        // Posted after both writes, so subscribers that read the preferences see the new choice.
        EventBus.getDefault().post(new ChatBgSetEvent());
        finish();
    }

}
