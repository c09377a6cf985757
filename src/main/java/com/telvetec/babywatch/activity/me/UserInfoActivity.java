/*
 * Shows the signed-in user's profile read from LitePal and lets the user change avatar, nickname
 * and phone number, open the password screen and view their user id. Each change is sent through
 * ApiHelper under a wait dialog; the outcome comes back as an UpdateUserInfoEvent, and on success
 * setData redraws the screen from the local store. Avatar changes run through TakePhoto: a dialog
 * picks camera or gallery, TakePhoto crops and compresses, and takeSuccess uploads the compressed
 * file. The TakePhoto instance is wrapped in a permission-checking proxy, and invoke plus
 * onRequestPermissionsResult keep the pending call alive while the user is asked for permission.
 */
package com.telvetec.babywatch.activity.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.telvetec.babywatch.activity.ModifyPsdActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.areacode.AreaCode;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.UpdateUserInfoEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AlertDialogHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.DefaultAvatarHelper;
import com.telvetec.babywatch.utils.PathUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UserInfoActivity extends ScrollerBaseUIActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.tv_avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_nickname)
    TextView nickname;
    @BindView(R.id.tv_number)
    TextView number;
    @BindView(R.id.tv_user_id)
    TextView userId;
    @BindView(R.id.rl_modify_psd)
    RelativeLayout rlModifyPsd;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.line1)
    View line1;

    // 拍照业务插件
    private TakePhoto takePhoto;

    // 选择照片的弹窗
    private Dialog dialog;
    /**
     * Saved only when the permission check answers WAIT, so the request can resume once the user
     * responds.
     */
    private InvokeParam invokeParam;

    /**
     * Reassigned each time setNumber builds its dialog; onActivityResult writes the chosen area
     * code into these, so they refer to the newest number dialog.
     */
    private EditText etNumber;
    private TextView countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before the rest of setup so a capture or crop in progress
        // when the activity was recreated can still deliver its result.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.userinfo));
        backListener();
        View mView = mInflater.inflate(R.layout.activity_user_info, null);
        addMainView(mView);
        // Binding must come before setData, which reads the bound views and relies on the click
        // listener bound to rl_number.
        ButterKnife.bind(this, mView);
        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void setData() {
        // 查询用户
        User user = LitepalHelper.getUser();
        LogUtils.i("user = " + user);
        nickname.setText(user.getNickname());
        // The nickname text is passed to the avatar helper along with the stored avatar value.
        DefaultAvatarHelper.showDefaultAvatar(mBaseActivity, nickname.getText().toString(), avatar, user.getAvatar(), false);
        // A social_source of 1 shows phone instead of mobile, makes the number row clickable and
        // hides the password row and its divider; any other value does the reverse.
        boolean isSocial = user.getSocial_source() == 1;
        number.setText(isSocial ? user.getPhone() : user.getMobile());
        rlNumber.setEnabled(isSocial);
        rlModifyPsd.setVisibility(isSocial ? View.GONE : View.VISIBLE);
        line1.setVisibility(isSocial ? View.GONE : View.VISIBLE);
        // 社交用户进来，号码为空，要提示并弹出设置
        if (isSocial && TextUtils.isEmpty(user.getPhone())) {
            BamToast.show(R.string.set_your_number);
            rlNumber.callOnClick();
        }
        userId.setText(LitepalHelper.getUserIdStr());
    }

    @OnClick(R.id.rl_avatar)
    void setAvatar() {
        showSelectedPhotoDialog();
    }

    @OnClick(R.id.rl_modify_psd)
    void modifyPsd() {
        enterActivity(ModifyPsdActivity.class);
    }

    @OnClick(R.id.rl_nickname)
    void nickname() {
        // The dialog is prefilled with at most the first five characters of the current nickname,
        // so "Alexandra" becomes "Alexa".
        String s = nickname.getText().toString();
        if (s.length() > 5) {
            s = s.substring(0, 5);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_nickname);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_nickname, null);
        EditText etNickname = (EditText) view.findViewById(R.id.et_new_value);
        etNickname.setText(s);
        etNickname.setSelection(s.length());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input is trimmed and a blank name only shows a toast; the dialog closes either
                // way, since the positive button dismisses it.
                String newNickname = etNickname.getText().toString().trim();
                if (TextUtils.isEmpty(newNickname)) {
                    BamToast.show(R.string.nickname_cannot_null);
                } else {
                    ApiHelper.updateUserNickname(newNickname, creatWaitDialog(getString(R.string.submiting)));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.rl_number)
    void setNumber() {
        String s = number.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.local_number);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_number, null);

        view.findViewById(R.id.rl_select_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mBaseActivity, AreaCodeActivity.class);
                // Request code 0 is what onActivityResult checks to pick up the chosen area code.
                startActivityForResult(intent, 0);
            }
        });
        countryCode = (TextView) view.findViewById(R.id.country_code);
        etNumber = (EditText) view.findViewById(R.id.et_mobile);
        etNumber.setText(s);
        etNumber.setSelection(s.length());

        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = etNumber.getText().toString().trim();
                // The area code travels in the field's hint, which onActivityResult sets; if no
                // code was chosen, whatever hint the layout gives is sent.
                String area_code = etNumber.getHint().toString();
                if (TextUtils.isEmpty(s)) {
                    BamToast.show(R.string.number_cannot_null);
                } else {
                    ApiHelper.updatePhone(area_code, s, creatWaitDialog(getString(R.string.submiting)));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.rl_user_id)
    void userId() {
        AlertDialogHelper.getInstance().showAlertInfo(UserInfoActivity.this, "用户ID是您的唯一身份标识,您的用户ID为 : [" + LitepalHelper.getUserIdStr() + "]");
    }

    /**
     * 弹窗选择照片
     */
    private void showSelectedPhotoDialog() {
        View views = mInflater.inflate(R.layout.layout_dialog_select_photo, null);
        views.findViewById(R.id.tv_takephoto).setOnClickListener(itemsOnClick);
        views.findViewById(R.id.tv_selectfromgallery).setOnClickListener(itemsOnClick);
        // A new dialog is built on every open; the field keeps the latest so itemsOnClick can
        // dismiss it.
        dialog = new Dialog(mBaseActivity);
        dialog.setContentView(views);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 底部pop的事件监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Both sources crop to a square, 1:1.
            CropOptions cropOptions = new CropOptions.Builder()
                    .setAspectX(1)
                    .setAspectY(1)
                    .setWithOwnCrop(false)
                    .create();
            TakePhoto tp = getTakePhoto();
            // Compression is enabled with a max size of 150 * 150 = 22500 and a max pixel of 200
            // before each pick.
            CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(150 * 150).setMaxPixel(200).create();
            tp.onEnableCompress(compressConfig, true);
            switch (v.getId()) {
                case R.id.tv_takephoto://拍照
                    // Camera and gallery both write their result to the avatar file path that
                    // PathUtils generates.
                    tp.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
                    break;
                case R.id.tv_selectfromgallery://从相册中选择
                    tp.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to TakePhoto first; the area-code check that follows handles request
        // code 0.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the area-code screen closes without a choice, leaves the number
        // dialog unchanged.
        if (requestCode == 0 && null != data) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            etNumber.setHint(areaCode.getCode());
            // The hint holds just the code; the visible label shows the area followed by the code
            // in brackets.
            countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
        }
    }

    @Override
    public void onMessageEvent(Object obj) {
        if (obj instanceof UpdateUserInfoEvent) {
            hideWaitDialog();
            UpdateUserInfoEvent event = (UpdateUserInfoEvent) obj;
            if (event.isSuccess()) {
                // Shown for every successful update event, whichever field changed, before the
                // screen is reloaded.
                BamToast.show(R.string.update_avatar_success);
                setData();
            } else {
                BamToast.show((String) event.getObj());
            }
        }
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created lazily; the proxy routes each TakePhoto call through invoke so permissions are
        // checked before it runs.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        String originalPath = result.getImage().getOriginalPath();
        String compressPath = result.getImage().getCompressPath();
        LogUtils.i("takeSuccess：originalPath = " + originalPath);
        LogUtils.i("takeSuccess：compressPath = " + compressPath);
        // Only the compressed file is uploaded; the original path is just logged.
        ApiHelper.updateUserAvatar(new File(compressPath), creatWaitDialog(getString(R.string.submiting)));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed or cancelled pick is only logged, so nothing is uploaded and no wait dialog is
        // shown.
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets TakePhoto resume or drop the call saved in invokeParam, depending on the user's
        // answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

}
