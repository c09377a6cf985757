package com.telvetec.babywatch.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ChatBgSetEvent;
import com.telvetec.babywatch.utils.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Previews a cropped background image and stores it for one conversation when "Use" is tapped.
 */
public class ShowChatBgActivity extends ScrollerBaseUIActivity {
    private String compressFilePath;
    private int chatConversationId;

    /**
     * Finishes the calling activity, so going back from the preview skips the settings screen.
     */
    public static void enterShowChatBgActivity(Activity activity, String filePath, int chatConversationId) {
        Intent intent = new Intent(activity, ShowChatBgActivity.class);
        intent.putExtra("compressFilePath", filePath);
        intent.putExtra("chatConversation_id", chatConversationId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.chat_bg));
        backListener();
        View view = mInflater.inflate(R.layout.activity_show_chat_bg, null);
        addMainView(view);
        Intent intent = getIntent();
        compressFilePath = intent.getStringExtra("compressFilePath");
        // ChatSettingActivity passes the conversation's cid here. A missing extra gives -1, and
        // the preferences are then written under keys ending in "-1".
        chatConversationId = intent.getIntExtra("chatConversation_id", -1);
        ImageView ivBg = findViewById(R.id.iv_chat_bg);
        ivBg.setImageBitmap(BitmapUtils.loadBitmapFromFile(compressFilePath));
        addEditListener();
    }


    private void addEditListener() {
        TextView tv = new TextView(mBaseActivity);
        tv.setText(R.string.use);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.white));
        // The "Use" button is built in code and placed on the right of the title bar.
        mTitleBar.setRightLayoutListener(tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("uri = " + compressFilePath + ",uri.getPath() = " + compressFilePath);
                // Keys are suffixed with the id. For id 7, the path goes to "chat_bg_custom7" and
                // "chat_bg7" is set to 0.
                MyApp.getPreferences().edit().putString("chat_bg_custom" + chatConversationId, compressFilePath).apply();
                MyApp.getPreferences().edit().putInt("chat_bg" + chatConversationId, 0).apply();
                // Subscribers such as ChatSettingActivity close on this event.
                EventBus.getDefault().post(new ChatBgSetEvent());
                finish();

            }
        });
    }
}
