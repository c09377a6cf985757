package com.telvetec.babywatch.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.interaction.SelectChatBgActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatGroup;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ChatBgSetEvent;
import com.telvetec.babywatch.eventbus.ForceRefreshChatEvent;
import com.telvetec.babywatch.eventbus.GetChatGroupEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AlertDialogHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.PathUtils;
import com.telvetec.babywatch.utils.PhotoUtils;
import com.telvetec.babywatch.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat info screen for one conversation. It lists the group members, lets the user pick a chat
 * background (preset, gallery or camera) and clears the chat history. It also receives the
 * TakePhoto results and permission callbacks.
 */
public class ChatSettingActivity extends ScrollerBaseUIActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    public static final String CHAT_ID = "chat_id";
    @BindView(R.id.gv_group_member)
    MyGridview gvGroupMember;

    private String chatId;
    private int chatConversationId;

    private ChatGroupGvAdapter chatGroupGvAdapter;
    private ChatConversation mChatConversation;
    private Dialog dialog;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;


    /**
     * Both extras are required in practice. Without "chatConversation_id" the id becomes -1, no
     * conversation is found, and the screen closes at once.
     */
    public static void enterChatSettingActivity(Activity activity, String chatId, int chatConversationId) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra(CHAT_ID, chatId);
        intent.putExtra("chatConversation_id", chatConversationId);
        activity.startActivity(intent);
    }

    /**
     * The layout is inflated into the base screen's main area before binding, so the ButterKnife
     * fields resolve against that inflated view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.chat_info));
        backListener();
        View view = mInflater.inflate(R.layout.activity_chat_setting, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        Intent intent = getIntent();
        chatId = intent.getStringExtra(CHAT_ID);
        chatConversationId = intent.getIntExtra("chatConversation_id", -1);
        mChatConversation = LitepalHelper.getChatConversationById(chatConversationId);
        LogUtils.i("chatConversationId = " + chatConversationId);
        // Stop here when the id matches no stored conversation. initGridview and the click
        // handlers all dereference mChatConversation.
        if (mChatConversation == null) {
            onBackPressed();
            return;
        }
        // The wait dialog created here is hidden in onMessageEvent when GetChatGroupEvent arrives,
        // whether the request succeeded or failed.
        ApiHelper.getChatGroupUsers(creatWaitDialog(getString(R.string.synchronous_data_ing)), mChatConversation.getWatche_user_id());

        initGridview();
        // Restored after recreation so a photo capture started before the activity was destroyed
        // can still find its output URI. It pairs with onSaveInstanceState.
        if (savedInstanceState != null)
            PhotoUtils.tempuri = savedInstanceState.getParcelable(PhotoUtils.EXTRA_OUTPUT);
    }


    /**
     * Called once from onCreate and again after every successful group sync. The first call
     * creates the adapter; later calls only swap its data.
     */
    private void initGridview() {

        List<ChatGroup> datas = LitepalHelper.getAllChatGroups();
        // For a type-1 conversation, only two members are shown: the type-1 member whose user id
        // is the watch id and the type-0 member whose user id is the conversation's user id. For
        // example, with user 5 and watch 9, a type-0 member with id 9 is dropped. Any other type
        // shows every stored member.
        if (mChatConversation.getType() == 1) {
            List<ChatGroup> newDatas = new ArrayList<>();
            int userId = mChatConversation.getUser_id();
            int watchId = mChatConversation.getWatche_user_id();
            for (ChatGroup member : datas) {
                int type = member.getType();
                int uid = member.getUser_id();
                if ((type == 1 && uid == watchId) || (type == 0 && uid == userId)) {
                    newDatas.add(member);
                }
            }
            datas.clear();
            datas = newDatas;
        }
        // The long-click listener is attached only once, together with the adapter.
        if (chatGroupGvAdapter == null) {
            chatGroupGvAdapter = new ChatGroupGvAdapter(mBaseActivity, datas);
            gvGroupMember.setAdapter(chatGroupGvAdapter);
            gvGroupMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatGroup group = (ChatGroup) gvGroupMember.getAdapter().getItem(position);
                    AlertDialogHelper.getInstance().showAlertInfo(mBaseActivity, group.toString());
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            chatGroupGvAdapter.setChatGroups(datas);
            chatGroupGvAdapter.notifyDataSetChanged();
        }
    }

    public void setChatBackgroud(View view) {
        showSelectChatBgDialog();
    }

    private void showSelectChatBgDialog() {
        View root = LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_dialog_select_chat_bg, null);
        root.findViewById(R.id.tv_select_chat_bg).setOnClickListener(this);
        root.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        root.findViewById(R.id.tv_take_a_photo).setOnClickListener(this);
        dialog = new Dialog(mBaseActivity);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout supply the dialog's whole look.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 清空聊天记录
     *
     * @param view
     */
    public void clearChatRecord(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(getString(R.string.clear_chat_msg));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ChatSettingActivity.this.creatWaitDialog(getString(R.string.wait_a_mement)).show();
                // The delete runs off the UI thread. The toast, the dialog hide and the refresh
                // event are posted back to the UI thread, only after the delete finishes.
                new Thread() {
                    @Override
                    public void run() {
                        LitepalHelper.delChatMsgByChatId(chatId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitDialog();
                                BamToast.show(getString(R.string.chat_has_cleared));
                                // Open chat views reload from storage on this event.
                                EventBus.getDefault().post(new ForceRefreshChatEvent());
                            }
                        });
                    }
                }.start();
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shared handler for the three rows of the background dialog. The dialog is dismissed first,
     * whichever row was tapped.
     */
    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
        CropOptions options = new CropOptions.Builder().create();
        // Picked or captured images are compressed to at most 50 * 1024 = 51200 in size and 1200
        // pixels on the longer side.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(1200).create();
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onEnableCompress(compressConfig, false);
        switch (view.getId()) {
            case R.id.tv_select_chat_bg:
                SelectChatBgActivity.enterSelectChatBgActivity(this, mChatConversation.getCid());
                break;
            case R.id.tv_select_from_gallery:
                // Gallery and camera both crop into a fresh file from PathUtils. The result comes
                // back through takeSuccess.
                takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), options);
                break;

            case R.id.tv_take_a_photo:
                takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), options);
                break;
        }
    }

    /**
     * Crop and capture results must be forwarded, or TakePhoto never calls takeSuccess, takeFail
     * or takeCancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ShowChatBgActivity finishes this activity as it starts.
     */
    public void enterShowChatBgActivity(String compressImgPath) {
        ShowChatBgActivity.enterShowChatBgActivity(this, compressImgPath, mChatConversation.getCid());
    }

    @Override
    public void onMessageEvent(Object object) {
        if (object instanceof GetChatGroupEvent) {
            hideWaitDialog();
            GetChatGroupEvent event = (GetChatGroupEvent) object;
            if (event.isSuccess()) {
                initGridview();
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (object instanceof ChatBgSetEvent) {
            // A background was applied elsewhere, so this screen closes as well.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        outState.putParcelable(PhotoUtils.EXTRA_OUTPUT, PhotoUtils.tempuri);
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so each TakePhoto call first
     * passes through invoke() for a permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        String originalPath = result.getImage().getOriginalPath();
        String compressPath = result.getImage().getCompressPath();
        LogUtils.i("takeSuccess：originalPath = " + originalPath);
        LogUtils.i("takeSuccess：compressPath = " + compressPath);
        enterShowChatBgActivity(compressPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
    }

    /**
     * When the permission is still pending (WAIT), the call is kept so onRequestPermissionsResult
     * can resume it after the user answers.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Hands the answer to TakePhoto together with the stored call. invokeParam stays null unless
     * invoke() saw WAIT.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
