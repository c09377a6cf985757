/*
 * Shows one chat conversation stored in the local LitePal database and lets the user send text,
 * expressions and hold-to-record voice clips. Messages are read a page at a time, interleaved with
 * time headers, and rendered by a multi-type adapter that picks the sent or received layout for
 * each message. The input bar switches between keyboard text and a hold-to-talk button, and the
 * expression and extra-function panels are toggled against the soft keyboard. A voice clip is
 * recorded while the button is held and uploaded on release. The upload result, new messages,
 * background changes, capture results and expression downloads all come back through
 * onMessageEvent, which refreshes the list or sends the pending voice message using the duration
 * kept in videoDuration.
 */
package com.telvetec.babywatch.activity.interaction;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.adapter.ExpressionAdapter;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.ChatMsgViewReceiveBinder;
import com.telvetec.babywatch.api.module.chat.ChatMsgViewSendBinder;
import com.telvetec.babywatch.api.module.chat.ChatTime;
import com.telvetec.babywatch.api.module.chat.ChatTimeViewBinder;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.api.module.chat.ExpressionPackage;
import com.telvetec.babywatch.api.module.chat.WechatTimeFormat;
import com.telvetec.babywatch.api.module.watch.Device;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.chat.ChatHelper;
import com.telvetec.babywatch.chat.ChatSettingActivity;
import com.telvetec.babywatch.chat.ChatVoicePlayHelper;
import com.telvetec.babywatch.chat.UnReadMsgCountHelper;
import com.telvetec.babywatch.eventbus.CaptureEvent;
import com.telvetec.babywatch.eventbus.ChatBgSetEvent;
import com.telvetec.babywatch.eventbus.ChatEvent;
import com.telvetec.babywatch.eventbus.ExpressionPackageGetEvent;
import com.telvetec.babywatch.eventbus.ForceRefreshChatEvent;
import com.telvetec.babywatch.eventbus.PauseEvent;
import com.telvetec.babywatch.eventbus.PlayEvent;
import com.telvetec.babywatch.eventbus.UploadFileEvent;
import com.telvetec.babywatch.eventbus.VoiceReadStateChangeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.BitmapUtils;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.MyKeyBoardUtils;
import com.telvetec.babywatch.utils.PermissionHelper;
import com.telvetec.babywatch.utils.SDCardUtil;
import com.telvetec.babywatch.utils.SoundPoolUtils;
import com.telvetec.babywatch.utils.VibratorUtils;
import com.telvetec.babywatch.utils.VoiceRecorderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen for one conversation; it needs the conversation id extra set by chatActivityIntent
 * and closes itself when no stored conversation matches it.
 */
public class ChatActivity extends ScrollerBaseUIActivity {
    /**
     * Intent extra key whose int value is the local conversation id looked up with
     * LitepalHelper.getChatConversationById.
     */
    public static final String CHATCONVERSATION_ID = "chatConversation_id";
    /**
     * Return value of stopRecoding that touchUpsendVoice treats as "recording permission not
     * granted", as opposed to a zero or other non-positive length, which is reported as too short.
     */
    public static final int INVALID_FILE = -1011;

    @BindView(R.id.rv_chat_msgs)
    RecyclerView rvChatMsgs;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.iv_switch_input_method)
    ImageView ivSwitchInputMethod;

    @BindView(R.id.et_chat_msg)
    EditText etChatMsg;

    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.iv_expression)
    ImageView ivExpression;

    @BindView(R.id.ll_expression)
    LinearLayout llExpression;

    @BindView(R.id.ll_extra_fun)
    RelativeLayout llExtraFun;

    @BindView(R.id.gv_expression)
    GridView gvExpression;

    @BindView(R.id.iv_extra_fun)
    ImageView ivExtraFun;

    @BindView(R.id.rl_expression_category1)
    RelativeLayout rlExpressionCategory1;

    @BindView(R.id.rl_expression_category2)
    RelativeLayout rlExpressionCategory2;

    @BindView(R.id.rl_expression_category3)
    RelativeLayout rlExpressionCategory3;

    // 用于录音的
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.recording_container)
    View recordingContainer;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.record_time)
    TextView recordTimer;
    @BindView(R.id.progressBar1)
    ProgressBar audioProgressBar;

    @BindView(R.id.iv_chat_bg)
    ImageView ivChatBg; // 聊天背景


    /**
     * Distance in pixels above the voice button's top edge past which a drag cancels the clip. The
     * touch Y is relative to the button, so Y = -150 gives -150 + 100 < 0 and cancels, while Y =
     * -80 gives 20 and still sends.
     */
    public static final int CANCEL_RECORD_HEIGHT = 100;
    // 组件资源
    private List<RelativeLayout> expressionCategorys = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Preference key set to true when the user ticks "do not remind" in the voice prompt. Until it
     * is true, every touch on the voice button only shows the prompt and no recording starts.
     */
    private final String FIRST_RECORD_VOICE ="first_record_voice";
    /**
     * Keeps repeated touches from stacking several prompt dialogs; cleared only when the dialog's
     * confirm view is tapped.
     */
    private boolean isPromptDialogShow;

    // 用于录音
    private VoiceRecorderUtils voiceRecorderUtils;
    /**
     * Screen-dim wake lock acquired on ACTION_DOWN of the voice button and released on release,
     * cancel or a failed start, so the screen stays on while recording.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Fourteen microphone animation frames, indexed by the level value that the recorder sends to
     * micImageHandler.
     */
    private Drawable[] micImages;
    private SendVoiceOnTouchListener touchListener;

    // 数据资源
    private ChatConversation mChatConversation;
    private int chatConversationId;
    private ChatHelper mChatHelper;
    private Device device;

    /**
     * Length of the voice clip whose upload is in progress, or -1 when none is pending. sendVoice
     * sets it and the UploadFileEvent branch of onMessageEvent reads it and resets it; -1 at that
     * point makes the upload count as a failed send.
     */
    private int videoDuration = -1;
    private MultiTypeAdapter adapter;

    /**
     * Page index passed to LitepalHelper.findLastChats. Pull-to-refresh increases it by one, and
     * loadChatData resets it to 0.
     */
    private int mPage = 0;

    /**
     * 通过这个Intent启动,Intent里有Key为CHATCONVERSATION_ID,类型为int的会话id
     */
    public static Intent chatActivityIntent(Context context, int chatConversationId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CHATCONVERSATION_ID, chatConversationId);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backListener();
        View contentView = mInflater.inflate(R.layout.activity_chat, null);
        addMainView(contentView);
        // Views are bound before the conversation check so that the early onBackPressed below can
        // read llExpression and llExtraFun without hitting null fields.
        ButterKnife.bind(this, contentView);

        // 取出ChatActivtiy要显示的会话
        chatConversationId = getIntent().getIntExtra(CHATCONVERSATION_ID, -1);
        // A missing extra gives id -1, which is looked up like any other id; a null result ends
        // the screen right away, before any helper, adapter or listener is created.
        mChatConversation = LitepalHelper.getChatConversationById(chatConversationId);
        LogUtils.i("chatConversationId = " + chatConversationId);
        if (mChatConversation == null) {
            onBackPressed();
            return;
        }
        // All outgoing text, expression and voice messages go through this helper, which is tied
        // to the conversation loaded above.
        mChatHelper = new ChatHelper(mChatConversation);// 用来发送聊天信息
        if (mChatConversation != null) {
            // Marks this chat as the one on screen and clears its unread counter before any
            // messages are shown.
            UnReadMsgCountHelper.saveCurrentChatId(mChatConversation.getChat_id());
            UnReadMsgCountHelper.resetUnReadMsgCount(mChatConversation.getChat_id());
        }
        mTitleBar.setTitle(mChatConversation.getChat_topic());
        etChatMsg.requestFocus();
        layoutInflater = LayoutInflater.from(this);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; it is acquired and released by the voice button's touch handling.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ChatActivity");

        // The recorder reports microphone levels to micImageHandler, which swaps the animation
        // frame shown in the recording overlay.
        voiceRecorderUtils = new VoiceRecorderUtils(micImageHandler);
        micImages = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14)};

        initView();
        initRecyclerView();

        MyKeyBoardUtils openKeyBoard = new MyKeyBoardUtils();
        // Every keyboard show or hide event stores the measured height through MyKeyBoardUtils,
        // which getKeyboardHeight reads back.
        openKeyBoard.addOnSoftKeyBoardVisibleListener(this, new MyKeyBoardUtils.IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                LogUtils.i("visible = " + visible + ",windowBottom = " + windowBottom);
                MyKeyBoardUtils.saveKeyboardHeight(windowBottom, visible);
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MyKeyBoardUtils.getKeyboardHeight());

        // 添加会话设置
        setRightView();

        // 群背景
        setChatBackground();

        // Device of the watch user behind this conversation. When it is null the extra-function
        // button keeps its layout visibility until the first text change, which hides it.
        device = LitepalHelper.getDeviceByUserId(mChatConversation.getWatche_user_id());

        // The camera button is offered when the device reports camera == 1 or MyApp lists the
        // watch user as camera capable; setIvExtraFunVisibility still hides it in one-to-one
        // chats.
        if (device != null) {
            setIvExtraFunVisibility(device.getCamera() == 1 || MyApp.isSupportDeviceCamera(String.valueOf(mChatConversation.getWatche_user_id())) ? View.VISIBLE : View.GONE);
        }

        // The list order matches the package index each tab passes to loadExpressionData:
        // category1 is index 0, category2 is 1, category3 is 2.
        expressionCategorys.add(rlExpressionCategory1);
        expressionCategorys.add(rlExpressionCategory2);
        expressionCategorys.add(rlExpressionCategory3);
    }

    private void setIvExtraFunVisibility(int visibility) {
        // Type 0 conversations never show the extra-function button whatever visibility is asked
        // for; every other type applies the requested visibility.
        if (mChatConversation.getType() == 0) {// 个人
            ivExtraFun.setVisibility(View.GONE);
        } else {// 群
            if (LitepalHelper.isCurWatchAdmin()) {// 管理员
                ivExtraFun.setVisibility(visibility);
            } else {//成员
                ivExtraFun.setVisibility(visibility);
            }
        }
    }

    private void setRightView() {
        ImageView ivRight = new ImageView(this);
        ivRight.setImageResource(R.mipmap.ic_groupmembers);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        // The title bar's right icon opens the settings screen for this chat, passing both the
        // server chat id and the local conversation id.
        mTitleBar.setRightLayoutListener(ivRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingActivity.enterChatSettingActivity(ChatActivity.this, mChatConversation.getChat_id(), chatConversationId);
            }
        });
    }

    private void setChatBackground() {
        // Background preferences are keyed by the conversation's cid, for example "chat_bg_custom"
        // + 12 and "chat_bg" + 12 for cid 12.
        int key = mChatConversation.getCid();
        if (ivChatBg != null) {
            // 某个聊天的背景图是否设置，设置为自定义的的显示我自定义的，否则显示系统的，没有设置系统的就显示默认颜色
            String filepath = MyApp.getPreferences().getString("chat_bg_custom" + key, null);
            int chatBgResId = MyApp.getPreferences().getInt("chat_bg" + key, R.color.chat_input_bg);
            LogUtils.i("key = " + key + ",filepath = " + filepath + ",chatBgResId = " + chatBgResId);
            // A custom image path wins over a chosen resource. If that file cannot be decoded into
            // a bitmap, the default colour is used instead.
            if (filepath != null) {
                Bitmap bitmap = BitmapUtils.loadBitmapFromFile(filepath);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                if (bitmap != null) {
                    ivChatBg.setImageDrawable(bitmapDrawable);
                } else {
                    ivChatBg.setImageResource(R.color.chat_input_bg);// 设置成默认的灰色背景
                }
            } else {
                // A stored resource id of 0 falls back to the default colour; when nothing is
                // stored, the default colour is already the getInt fallback.
                if (chatBgResId == 0) {
                    ivChatBg.setImageResource(R.color.chat_input_bg);// 设置成默认的灰色背景
                } else {
                    ivChatBg.setImageResource(chatBgResId);
                }
            }
        }
    }

    /**
     * 初始化表情,共三种表情
     */
    private void loadExpressionData(int from, RelativeLayout expressionCategory) {
        // Marks only the tab whose view id matches the one clicked as selected, so exactly one tab
        // looks active.
        for (RelativeLayout category : expressionCategorys) {
            category.setSelected(category.getId() == expressionCategory.getId());
        }

        List<ExpressionPackage> expressionPackages = LitepalHelper.getAllExpressionPackages();

        List<Expression> expressions = null;


        // Clamps the tab index to the last stored package. With two packages, tapping the third
        // tab (from = 2) shows package index 1.
        int position = from >= expressionPackages.size() ? expressionPackages.size() - 1 : from;




        // The loop only fetches the expressions of the package at the clamped position; if no
        // index matches, expressions stays null and the adapter gets null.
        for (int i = 0; i < expressionPackages.size(); i++) {
            if (i == position) {
                expressions = LitepalHelper.getExpressionsByPackageId(expressionPackages.get(position).getPid());
            }
        }


        LogUtils.i("expressions = " + expressions);
        // A new adapter replaces the grid's previous one each time a tab is chosen; clicks on its
        // items are handled by the grid listener set in initView.
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, expressions);
        gvExpression.setAdapter(expressionAdapter);
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        // Time headers and messages share one list. ChatTime items get their own binder, and each
        // ChatMsg is routed by the linker below.
        adapter.register(ChatTime.class, new ChatTimeViewBinder());

        // ChatMsg has two binders. For each message the linker returns the send binder when
        // ChatHelper says the current user sent it, and the receive binder otherwise.
        adapter.register(ChatMsg.class).to(
                new ChatMsgViewSendBinder(this),
                new ChatMsgViewReceiveBinder(this)
        ).withClassLinker(new ClassLinker<ChatMsg>() {
            @NonNull
            @Override
            public Class<? extends ItemViewBinder<ChatMsg, ?>> index(@NonNull ChatMsg chatMsg) {
                if (ChatHelper.isMeSendThisMsg(chatMsg)) {
                    return ChatMsgViewSendBinder.class;
                } else {
                    return ChatMsgViewReceiveBinder.class;
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        rvChatMsgs.setLayoutManager(linearLayoutManager);
        rvChatMsgs.setAdapter(adapter);

        // The first load starts at page 0 and jumps to the newest message.
        loadChatData(true);
    }

    /**
     * 滑动到顶部，加载更多数据
     *
     * @param isScrollToLast 是否滚到到最后一个位置
     */
    private void loadMoreChatData(int page, boolean isScrollToLast) {
        // Loads the given page for this chat id, rebuilds the whole item list from it and replaces
        // the adapter's items, rather than appending to what is shown.
        List<ChatMsg> chatMsgs = LitepalHelper.findLastChats(page, mChatConversation.getChat_id());
        Items items = genItems(chatMsgs);
        LogUtils.i("loadMoreChatData chatMsgs.size = " + chatMsgs.size() + ",page = " + page + ",items.size = " + items.size() + ",isScrollToLast = " + isScrollToLast);
        // A full notifyDataSetChanged is used because the list, time headers included, is
        // regenerated from scratch.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner both for the initial load and for a load started by a
        // pull.
        swipeRefresh.setRefreshing(false);

        if (isScrollToLast) {
            smoothScrollToLast();
        }
    }

    /**
     * Walks the messages in the order given and inserts a ChatTime header before a message that is
     * at least 5 minutes (300000 ms) after the last header. lastDate starts at 0, so the first
     * message gets a header whenever its time is after 1970.
     */
    private Items genItems(List<ChatMsg> chatMsgs) {
        Items items = new Items();
        long lastDate = 0;
        for (ChatMsg msg : chatMsgs) {
            long date = DateUtils.toDate(msg.getChat_time()).getTime();
            // Example: messages at 10:00, 10:03 and 10:06 give a header before 10:00 and before
            // 10:06. At 10:03 the gap from the last header is only 3 minutes, and lastDate stays
            // at 10:00, so 10:06 is measured against 10:00 (6 minutes).
            if (date - lastDate >= 1000 * 60 * 5) {
                items.add(new ChatTime(WechatTimeFormat.getNewChatTime(date)));
                lastDate = date;
            }
            items.add(msg);
        }
        return items;
    }

    public void loadChatData(boolean isScrollToLast) {

        // Resetting the page here means the next pull-to-refresh asks for page 1 again.
        mPage = 0;
        loadMoreChatData(mPage, isScrollToLast);
    }

    /**
     * 收到消息后刷新显示,是在loadChatData()的基础上刷新显示
     */
    private void insertChat() {
        // Rebuilds the list from page 0 of this chat, which now includes the message just stored,
        // and jumps to the end; mPage is not changed.
        List<ChatMsg> query = LitepalHelper.findLastChats(0, mChatConversation.getChat_id());
        adapter.setItems(genItems(query));
        adapter.notifyDataSetChanged();
        smoothScrollToLast();
    }

    private void insertChat2() {
        Items items = (Items) adapter.getItems();
        ChatMsg lastChatMsg = LitepalHelper.getLastChat();
        items.add(lastChatMsg);
        List<ChatMsg> chatMsgs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ChatMsg) {
                chatMsgs.add((ChatMsg) item);
            }
        }

        Items genItems = genItems(chatMsgs);
        LogUtils.i("insertChat items.size = " + genItems.size());
        adapter.setItems(genItems);
        adapter.notifyItemInserted(genItems.size());
        smoothScrollToLast();
    }

    private void smoothScrollToLast() {
        // On an empty list there is nothing to scroll to, and position -1 is never requested. It
        // jumps straight to the last position rather than animating.
        if (adapter.getItemCount() >= 1) {
            rvChatMsgs.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void initView() {
        swipeRefresh.setColorSchemeResources(R.color.main_color); // 设置loading颜色
        // Each pull asks for the next page and keeps the current scroll position instead of
        // jumping to the newest message.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = mPage + 1;
                loadMoreChatData(mPage, false);
            }
        });


        etChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires on every change while the text is 20 characters or longer, so
                // the 20th character and each one typed after it shows it again.
                if (s.length() >= 20) {
                    BamToast.show(getResources().getString(R.string.chat_word_limit_exceeded));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button appears only while the field has text, and the extra-function
                // button is requested only while the send button is hidden.
                btnSend.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

                setIvExtraFunVisibility(btnSend.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                // Re-applies the camera rule used at startup after the request above, so typing
                // and clearing text cannot reveal the button for a watch without camera support; a
                // null device always hides it.
                if (device != null) {
                    // As at open: a watch without a camera keeps the button hidden.
                    if (device.getCamera() != 1 && !MyApp.isSupportDeviceCamera(String.valueOf(mChatConversation.getWatche_user_id()))) {
                        setIvExtraFunVisibility(View.GONE);
                    }
                } else {
                    setIvExtraFunVisibility(View.GONE);
                }
            }
        });

        // Tapping the field returns to text mode, closes both panels and shows the newest message.
        etChatMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchInputMode(true);

                hideExtraFunView(true);
                hideExpressionView(true);
                smoothScrollToLast();
            }
        });

        etChatMsg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Removes an @mention in one press of delete when the cursor is at the end.
                // Example: "hi @Tom " splits into "hi " and "Tom "; s = "Tom " is found at index
                // 4, substring1 = "@Tom " matches the pattern, and the text becomes "hi @" with
                // the cursor at 4.
                if (keyCode == KeyEvent.KEYCODE_DEL) {// 监听删除按钮
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        String value = etChatMsg.getText().toString();
                        if (value.contains("@")) {
                            String[] split = etChatMsg.getText().toString().split("@");
                            if (split.length > 1) {
                                String s = split[split.length - 1];
                                int i = value.lastIndexOf(s);
                                String substring1 = value.substring(i - 1);
                                if (substring1.matches("@\\S+\\s") && etChatMsg.getSelectionEnd() == value.length()) {
                                    etChatMsg.setText(value.substring(0, i));
                                    etChatMsg.setSelection(i);
                                }
                                LogUtils.i(s + ":" + substring1 + ":" + split.length);
                            }
                        }
                    }
                }
                // Returning false lets the delete key's normal handling go on, so in the example
                // the remaining "@" is deleted too and "hi " is left.
                return false;
            }
        });
        // The listener is kept in a field so recordDurationHandler can push a synthetic release
        // through the same code when the time limit is reached.
        touchListener = new SendVoiceOnTouchListener();
        tvVoice.setOnTouchListener(touchListener);
        gvExpression.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Expression expressison = (Expression) adapterView.getAdapter().getItem(i);
                LogUtils.i("expressison = " + expressison);
                // Tapping an expression sends it straight away as a message; it is not inserted
                // into the text field.
                mChatHelper.sendExpressinMessage(expressison);
            }
        });
    }

    @OnClick(R.id.btn_send)
    void sendText() {
        // The text is trimmed before sending, and clearing the field afterwards triggers the
        // watcher, which hides the send button again.
        String content = etChatMsg.getText().toString().trim();
        mChatHelper.sendTextMessage(content);
        etChatMsg.setText("");
    }

    @OnClick(R.id.iv_switch_input_method)
    void ivSwitchInputMethod() {
        // The switch icon is selected while voice mode is on, so passing its selected state
        // switches to text from voice mode and to voice from text mode.
        switchInputMode(ivSwitchInputMethod.isSelected());
    }

    private void switchInputMode(boolean isTextInput) {
        // Text mode shows the edit field and keyboard. Voice mode shows the hold-to-talk button,
        // closes both panels and hides the keyboard.
        ivSwitchInputMethod.setSelected(!isTextInput);
        etChatMsg.setVisibility(isTextInput ? View.VISIBLE : View.GONE);
        tvVoice.setVisibility(isTextInput ? View.GONE : View.VISIBLE);

        if (isTextInput) {
            KeyboardUtils.showSoftInput(etChatMsg);
        } else {
            hideExtraFunView(true);
            hideExpressionView(true);
            hideSoftInput("switchInputMode");
        }
    }

    @OnClick(R.id.iv_expression)
    void expression() {
        // With no stored expression packages, the list is downloaded first behind a wait dialog.
        // The ExpressionPackageGetEvent handler then clicks this icon again to open the panel.
        int size = LitepalHelper.getAllExpressionPackages().size();
        if (size < 1) {// 没有表情包，就去下载
            ApiHelper.getEmojiPackageList(creatWaitDialog(getString(R.string.initing_expression)));
        } else {
            selectExpressionAndExtraFun(true);
            loadExpressionData(0, rlExpressionCategory1);
        }
    }

    @OnClick(R.id.iv_add_more_expression)
    void addMoreExpression() {
        BamToast.show(R.string.coming_soon);
    }

    @OnClick(R.id.rl_expression_category1)
    void expressionCategory1() {
        loadExpressionData(0, rlExpressionCategory1);
    }

    @OnClick(R.id.rl_expression_category2)
    void expressionCategory2() {
        loadExpressionData(1, rlExpressionCategory2);
    }

    @OnClick(R.id.rl_expression_category3)
    void expressionCategory3() {
        loadExpressionData(2, rlExpressionCategory3);
    }

    @OnClick(R.id.iv_extra_fun)
    void extraFun() {
        selectExpressionAndExtraFun(false);
    }

    @OnClick(R.id.rl_remote_take_photo)
    void remoteTakePhoto() {

        // Only a bind relationship with role 1 may ask the watch to take a photo; others get the
        // non-admin message. The capture result arrives later as a CaptureEvent.
        if (LitepalHelper.getBindRelationshipByWatchUserId(mChatConversation.getWatche_user_id()).getRole() == 1) {
            ApiHelper.watchCapture(creatWaitDialog(getString(R.string.sending)),mChatConversation.getWatche_user_id());
        } else {
            BamToast.show(MyApp.getInstance().getString(R.string.non_admin_without_permission_operation));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any voice message that is playing.
        ChatVoicePlayHelper.getInstance().stopPlayVoice();// 停止播放音频
    }

    public void setEtChatMsg(String inputChatMsg) {
        if (etChatMsg != null) {
            switchInputMode(true);
            String content = etChatMsg.getText().toString();
            // Text that already contains the given string is left unchanged, so asking to add the
            // same text twice has no effect.
            if (content.contains(inputChatMsg))
                return;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(content);
            stringBuilder.append(inputChatMsg);

            // The limit comes from ChatHelper.getMaxLength for this field; a combined text longer
            // than that is rejected with a toast and the field is left as it was.
            int maxLength = mChatHelper.getMaxLength(etChatMsg);
            if (stringBuilder.toString().length() > maxLength) {
                BamToast.show(getResources().getString(R.string.chat_word_limit_exceeded));
                return;
            }
            etChatMsg.setText(stringBuilder.toString());
            etChatMsg.setSelection(stringBuilder.length());
            etChatMsg.requestFocus();
        }
    }

    /**
     * 软键盘的显示隐藏以及表情和功能的显示隐藏.
     */
    private void selectExpressionAndExtraFun(final boolean isExpression) {
        // Shared toggle for the expression and extra-function icons. It first leaves voice mode,
        // because the panels sit under the text input.
        smoothScrollToLast();
        if (ivSwitchInputMethod.isSelected()) {
            switchInputMode(true);
        }
        // The tapped icon's selected state tells whether its panel is open now. Both panels are
        // closed right away, then the keyboard is shown if the panel was open or hidden if it was
        // closed.
        final boolean isVisible = isExpression ? ivExpression.isSelected() : ivExtraFun.isSelected();
        if (isExpression) {
            hideExpressionView(true);
        } else {
            hideExtraFunView(true);
        }

        if (isVisible) {
            KeyboardUtils.showSoftInput(etChatMsg);
        } else {
            boolean isSHowKeyboard = MyKeyBoardUtils.isSHowKeyboard(mBaseActivity, etChatMsg);
            if (isSHowKeyboard) {
                hideSoftInput(isExpression ? "expression" : "extrafun");
            }
        }

        // After 100 ms the tapped panel is opened when it was closed before; when it was open it
        // stays closed and its icon is deselected, which makes each tap a toggle.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isExpression) {
                    hideExtraFunView(isVisible);
                } else {
                    hideExpressionView(isVisible);
                }
            }
        }, 100);
    }

    /**
     * Always hides the extra-function panel. With false it also opens the expression panel and
     * selects its icon; with true it closes that panel as well, so calling both hide methods with
     * true closes everything.
     */
    private void hideExtraFunView(boolean isVisible) {
        llExtraFun.setVisibility(View.GONE);
        ivExpression.setSelected(!isVisible);
        llExpression.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of hideExtraFunView: always hides the expression panel, and opens the extra-function
     * panel and selects its icon only when passed false.
     */
    private void hideExpressionView(boolean isVisible) {
        llExpression.setVisibility(View.GONE);
        ivExtraFun.setSelected(!isVisible);
        llExtraFun.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示提示弹窗
     */
    private void showPromptDialog() {
        // The dialog cannot be cancelled, so the only way out is the confirm view, which clears
        // the flag and stores the choice.
        isPromptDialogShow = true;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = layoutInflater.inflate(R.layout.layout_dialog_record_voice_alert, null);
        final CheckBox rbDonotRemind = (CheckBox) view.findViewById(R.id.rb_donot_remind);
        View tvIknow = view.findViewById(R.id.tv_iknow);
        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking the box stores true under FIRST_RECORD_VOICE, and the touch listener
                // then lets recording start; leaving it unticked keeps the prompt appearing on the
                // next touch.
                if (rbDonotRemind.isChecked()) {//是否显示,选中就不现实,不选中就显示
                    MyApp.getPreferences().edit().putBoolean(FIRST_RECORD_VOICE, true).apply();
                }
                isPromptDialogShow = false;
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();

    }

    // 开始录音
    private void tryStratRecord() {
        // From Android 6.0 the microphone permission goes through request code 100, and recording
        // starts in the success callback; older versions start recording at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 100, Manifest.permission.RECORD_AUDIO);//申请录音权限
        } else {
            startRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionGen, which calls the methods annotated for request
        // code 100 below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startRecord();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Plays a sound and a 30 ms vibration, pauses other audio, starts the recorder, and
        // schedules the first one-second tick that drives the timer display and the 10 second
        // limit.
        SoundPoolUtils.getInstance(this).playTouchSound();// 播放提示音
        VibratorUtils.vibrate(this, new long[]{0, 30}, -1);//震动手机
        EventBus.getDefault().post(new PauseEvent());//暂停正在播放的全部音频
        voiceRecorderUtils.startRecording();//开始录音
        recordDurationHandler.sendEmptyMessageDelayed(0, 1000);//录制10秒钟会自动发送
    }

    private void hideSoftInput(String fromExtra) {
        LogUtils.i("hideSoftInput " + fromExtra);
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 检测手指松开了按钮
     */
    private void touchUpsendVoice(View v, MotionEvent event) {

        // When the recorder is not running, for example because it never started, the release only
        // undoes what the press did: button text, selection, overlay and wake lock.
        if (!voiceRecorderUtils.isRecording()) {
            ((TextView) v).setText(getString(R.string.chat_press_and_speak));
            // The press took the wake lock and showed the overlay; both are undone.
            v.setSelected(false);
            recordingContainer.setVisibility(View.INVISIBLE);
            if (wakeLock.isHeld())
                wakeLock.release();
            return;
        }

        EventBus.getDefault().post(new PlayEvent());
        v.setSelected(false);
        recordingContainer.setVisibility(View.INVISIBLE);
        LogUtils.i("SendVoiceOnTouchListener->onTouch 设置文本");
        ((TextView) v).setText(getString(R.string.chat_press_and_speak));
        if (wakeLock.isHeld())
            wakeLock.release();
        String error01 = getResources().getString(R.string.Recording_without_permission);

        String error02 = getResources().getString(R.string.The_recording_time_is_too_short);
        String error03 = getResources().getString(R.string.send_failure_please);
        // Same threshold as ACTION_MOVE: a release more than CANCEL_RECORD_HEIGHT pixels above the
        // button throws the clip away without sending.
        if (event.getY() + CANCEL_RECORD_HEIGHT < 0) {
            voiceRecorderUtils.discardRecording();
        } else {
            try {
                // stopRecoding returns the clip length. A positive length is sent, INVALID_FILE
                // means no recording permission, and any other value is shown as too short. An
                // exception while stopping or sending gives the generic send failure toast.
                int length = voiceRecorderUtils.stopRecoding();
                if (length > 0) {//length是录音时间
                    sendVoice(voiceRecorderUtils.getVoiceFilePath(), length);
                } else if (length == INVALID_FILE) {// 还没有授权录音权限
                    BamToast.show(error01);
                } else {// 录音时间太短
                    BamToast.show(error02);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BamToast.show(error03);
            }
        }
    }

    /**
     * 发送语音
     */
    private void sendVoice(String filePath, int length) {
        LogUtils.i("sendVoice  filePath = " + filePath + ",length = " + length);
        videoDuration = length;
        File file = new File(filePath);
        // Only an existing file is uploaded. The voice message itself is sent later, when the
        // UploadFileEvent reaches onMessageEvent with the URL, using the length kept in
        // videoDuration.
        if (file.exists()) {
            try {
                ApiHelper.uploadFile(file, null);// 先上传语音文件，成功后通过onMessageEvent()发布语音
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("TabMsgFragment.sendVoice()-->找不到文件");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open expression or extra-function panel, and leaves the screen only
        // when neither is visible.
        if (llExpression.getVisibility() == View.VISIBLE || llExtraFun.getVisibility() == View.VISIBLE) {
            hideExtraFunView(true);
            hideExpressionView(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On every touch down in the window, panels and keyboard are closed when
        // isShouldHideKeyboard says the touch landed outside the focused text field.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // 点击editText以外的区域, 关闭软键盘
                hideExtraFunView(true);
                hideExpressionView(true);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The event is still passed on below, so the touched view handles the tap as usual
                // after the keyboard is closed.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

        }
        return super.dispatchTouchEvent(ev);

    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {

            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            // Only the field's top edge is compared with the touch Y. Example: with the field's
            // top at 1500, a touch at y = 800 returns true and closes the keyboard, while a touch
            // at y = 1600 on the input bar or panels returns false.
            return !(event.getY() > top);

        }

        return false;

    }

    /**
     * Frames are chosen by the level value in msg.what. Only values 1 to 13 change the image;
     * other values are just logged.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0 && msg.what < micImages.length) {
                micImage.setImageDrawable(micImages[msg.what]);
            } else {
                LogUtils.i("micImageHandler", msg.what + "");
            }
        }
    };

    /*录音时间设置*/
    private int recordMaxTime = 10;
    // 每秒刷新录音时长, 达到最长时间后自动松开发送
    private Handler recordDurationHandler = new Handler() {

        // Runs once a second while recording: it shows the elapsed seconds and, at recordMaxTime,
        // pushes a synthetic ACTION_UP through the touch listener so the clip is stopped and
        // handled as a normal release.
        @Override
        public void handleMessage(Message msg) {
            if (voiceRecorderUtils.isRecording()) {
                long startTime = voiceRecorderUtils.getStartTime();
                // The cast binds to the millisecond difference before the division, so 10500 ms
                // gives 10 seconds, which already reaches the limit of 10.
                int recordTime = (int) (new Date().getTime() - startTime) / 1000;
                recordTimer.setText(getString(R.string.video_duration, recordTime));
                if (recordTime >= recordMaxTime) {
                    MotionEvent motionEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, tvVoice.getX(), tvVoice.getY(), 0);
                    // The synthetic release goes through ACTION_UP handling, which removes pending
                    // ticks and clears the timer before touchUpsendVoice, so no further tick
                    // follows.
                    touchListener.onTouch(tvVoice, motionEvent);
                    BamToast.show(R.string.voice_more_than_10_seconds_has_been_sent);
                } else {
                    recordDurationHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Drives the hold-to-talk button. Down starts recording, move toggles the cancel hint, and up
     * or cancel finish the clip; any other action hides the overlay and discards the recording.
     */
    private class SendVoiceOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isFirst_record_voice_ =MyApp.getPreferences().getBoolean(FIRST_RECORD_VOICE,false);// 是否第一次使用语音
            // Until the "do not remind" choice is stored, every touch is consumed to show the
            // prompt once, and recording is never started.
            if (!isFirst_record_voice_) {
                if (!isPromptDialogShow) {
                    showPromptDialog();
                }
                return true;
            }

            int action = event.getAction();
            LogUtils.i("SendVoiceOnTouchListener->onTouch " + action);
            // 第二根手指按下或抬起
            if (action == MotionEvent.ACTION_POINTER_2_DOWN || action == MotionEvent.ACTION_POINTER_2_UP) {
                // A second finger going down or up is ignored and not consumed, so it cannot start
                // or end a recording.
                Log.i("record", "record 当正在录音的时候,避免另外一只手也点击录音按钮");
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Log.e("record", "record ACTION_DOWN");
                    // Without external storage the press is refused and not consumed, so the
                    // button gets no later events for that gesture.
                    if (!SDCardUtil.isSDCardExist()) {
                        BamToast.show(R.string.chat_send_voice_need_sdcard_support);
                        return false;
                    }
                    try {
                        v.setSelected(true);
                        // Held from the press until touchUpsendVoice or the failure path below
                        // releases it.
                        wakeLock.acquire();
                        if (ChatVoicePlayHelper.getInstance().isPlaying()) {
                            ChatVoicePlayHelper.getInstance().stopPlayVoice();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        audioProgressBar.setVisibility(View.GONE);
                        micImage.setVisibility(View.VISIBLE);
                        ((TextView) v).setText(getString(R.string.chat_free_and_send));
                        recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // The overlay and texts are set before recording starts. On Android 6.0
                        // and later, recording may start later from the permission callback.
                        tryStratRecord();
                    } catch (Exception e) {
                        // Any exception during the press undoes selection, wake lock, recorder and
                        // overlay, and shows a recording failure toast.
                        e.printStackTrace();
                        v.setSelected(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorderUtils != null) {
                            voiceRecorderUtils.discardRecording();
                        }
                        recordingContainer.setVisibility(View.INVISIBLE);
                        BamToast.show(R.string.chat_recoding_fail);
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    Log.i("record", "record ACTION_MOVE");
                    // Only the hint and button text change while moving; the recording keeps
                    // going, and the cancel decision is made again on release.
                    if (event.getY() + CANCEL_RECORD_HEIGHT < 0) {
                        recordingHint.setText(getString(R.string.chat_release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        ((TextView) v).setText(getString(R.string.chat_release_to_cancel));
                    } else {
                        recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        ((TextView) v).setText(getString(R.string.chat_free_and_send));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Log.e("record", "record ACTION_UP");
                    // Removing queued ticks first stops the timer handler from firing after the
                    // clip has been stopped or discarded.
                    recordDurationHandler.removeMessages(0);
                    recordTimer.setText("");
                    touchUpsendVoice(v, event);
                    return true;
                default:
                    Log.e("record", "record default action:" + action);
                    // Unknown actions hide the overlay and discard any recording, but do not reset
                    // the button text or release the wake lock.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorderUtils != null) {
                        voiceRecorderUtils.discardRecording();
                    }
                    return false;
            }
        }
    }

    /**
     * Single entry for the event types this screen handles; each branch matches one event class
     * and anything else is ignored.
     */
    @Override
    public void onMessageEvent(Object
                                       event) {
        if (event instanceof ChatEvent) {
            ChatMsg chatMsg = LitepalHelper.getLastChat();

            // Only a newly stored message belonging to this chat refreshes the list; messages for
            // other chats are left to other screens.
            if (chatMsg.getChat_id().equals(mChatConversation.getChat_id())) {
                insertChat();
            }
        } else if (event instanceof VoiceReadStateChangeEvent || event instanceof ForceRefreshChatEvent) {
            // A changed voice-read state or a forced refresh reloads page 0 without scrolling to
            // the end.
            loadChatData(false);
        } else if (event instanceof UploadFileEvent) {
            hideWaitDialog();
            UploadFileEvent uploadFileEvent = (UploadFileEvent) event;
            if (uploadFileEvent.isSuccess()) {
                String url = (String) uploadFileEvent.getObj();
                // A successful upload with no pending clip length counts as a failed send.
                // Otherwise the URL and length are sent as a message and the length is reset to
                // -1.
                if (videoDuration == -1) {
                    BamToast.show(R.string.send_failed);
                    return;
                }
                mChatHelper.sendVideoMessage(url, videoDuration);// 发送
                videoDuration = -1;
            } else {
                BamToast.show((String) uploadFileEvent.getObj());
            }
        } else if (event instanceof ChatBgSetEvent) {
            setChatBackground();
        } else if (event instanceof CaptureEvent) {
            hideWaitDialog();
            CaptureEvent captureEvent = (CaptureEvent) event;
            if (captureEvent.isSuccess()) {
                BamToast.show(getString(R.string.capture_success));
            } else {
                String errorMsg = (String) captureEvent.getObj();
                BamToast.show(errorMsg);
            }
        } else if (event instanceof ExpressionPackageGetEvent) {
            hideWaitDialog();
            ExpressionPackageGetEvent expressionPackageGetEvent = (ExpressionPackageGetEvent) event;
            if (expressionPackageGetEvent.isSuccess()) {
                BamToast.show(R.string.init_success);
                // Now that packages are stored, clicking the icon again opens the expression panel
                // through the normal path.
                ivExpression.callOnClick();
            } else {
                BamToast.show((String) expressionPackageGetEvent.getObj());
            }
        }
    }

    /**
     * No cleanup of its own; it only calls the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
