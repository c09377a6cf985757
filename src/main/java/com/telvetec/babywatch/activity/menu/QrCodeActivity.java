/*
 * Binds a watch to the account, either by scanning a QR code or by typing a bind code. Both paths
 * end in the private bind(String), which stops scanning and sends the code to ApiHelper.bindWatch
 * behind a wait dialog. A typed code is first prefixed with BIND_QR_URL and confirmed in a dialog.
 * The camera runs from onStart to onStop. A BindEvent closes the dialog. On success, the stored
 * bind status picks the toast and decides whether the watch user is fetched. On failure, scanning
 * resumes.
 */
package com.telvetec.babywatch.activity.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.BindEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;

/**
 * 功能 ：手表绑定
 */
public class QrCodeActivity extends ScrollerBaseUIActivity implements QRCodeView.Delegate {
  /**
   * 绑定码拼成的链接（QrCodeDialogActivity 的二维码也是它）；扫到的内容原样用来绑定
   */
  public static final String BIND_QR_URL = "https://www.vendor.example/app_download.html?qr=";

  /**
   * Scan results reach this activity through the delegate set in onCreate.
   */
  @BindView(R.id.zxing_view) QRCodeView mQRCodeView;
  @BindView(R.id.et_bind_code) EditText etBindCode;
  @BindView(R.id.rl_qrcode_bind) RelativeLayout rlQrcodeBind;
  @BindView(R.id.ll_bindcode_bind) LinearLayout llBindcodeBind;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.bind_watch));
    backListener();
    View mainView = mInflater.inflate(R.layout.activity_qrcode, null);
    addMainView(mainView);
    ButterKnife.bind(this, mainView);
    mQRCodeView.setDelegate(this);
  }

  /**
   * Switches to manual entry by hiding the scanner panel. The camera keeps running, because it is
   * tied only to onStart and onStop.
   */
  @OnClick(R.id.btn_input_bind_code) void inputBindCode() {
    mTitleBar.setTitle(getString(R.string.bind_code));
    rlQrcodeBind.setVisibility(View.GONE);
    llBindcodeBind.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.ib_qrcode_bind) void qrcodeBind() {
    // Hides the keyboard because the bind-code field it was serving is about to be hidden.
    KeyboardUtils.hideSoftInput(this);
    mTitleBar.setTitle(getString(R.string.bind_watch));
    rlQrcodeBind.setVisibility(View.VISIBLE);
    llBindcodeBind.setVisibility(View.GONE);
  }

  @OnClick(R.id.btn_bind) void bind() {
    // The input is trimmed, so input of only spaces counts as empty and is rejected.
    String bindCode = etBindCode.getText().toString().trim();
    if (TextUtils.isEmpty(bindCode)) {
      BamToast.show(R.string.data_is_not_null);
      return;
    }
    // The value is final so the dialog listener can capture it. For example, code A1 becomes
    // BIND_QR_URL followed by A1.
    final String watchQrCode = BIND_QR_URL + bindCode;
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setTitle(R.string.prompt);
    View view = View.inflate(this, R.layout.layout_prompt_bindcode, null);
    TextView tvBindCode = (TextView) view.findViewById(R.id.tv_bindcode);
    tvBindCode.setText(bindCode);
    dialog.setView(view);
    dialog.setPositiveButton(R.string.bind, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        bind(watchQrCode);
      }
    });
    // Cancel has no listener, so dismissing the dialog sends no request.
    dialog.setNegativeButton(R.string.cancel, null);
    dialog.show();
  }

  @Override protected void onStart() {
    super.onStart();
    // The camera restarts every time the activity becomes visible again, paired with stopCamera in
    // onStop.
    mQRCodeView.startCamera();
    mQRCodeView.showScanRect();
    mQRCodeView.startSpot();
  }

  @Override protected void onStop() {
    // The camera is stopped before super.onStop so it is released while the activity is still
    // stopping.
    mQRCodeView.stopCamera();
    super.onStop();
  }

  @Override protected void onDestroy() {
    mQRCodeView.onDestroy();
    super.onDestroy();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    // Vibrates for 200 milliseconds as scan feedback. The platform requires the VIBRATE permission
    // for this call.
    vibrator.vibrate(200L);
  }

  @Override public void onScanQRCodeSuccess(String result) {
    LogUtils.i("onScanQRCodeSuccess-result:" + result);
    vibrate();
    mQRCodeView.startSpot();
    // The scanned text is sent unchanged, so a QR code must already hold the full prefixed form
    // that manual entry builds.
    bind(result);
  }

  private void bind(String watchQrCode) {
    LogUtils.i("watchIMEI = " + watchQrCode);
    // Recognition is paused while the request is in flight, so repeated detections do not send
    // duplicate bind requests. It resumes only on failure.
    mQRCodeView.stopSpot();
    // The second argument is passed as null.
    ApiHelper.bindWatch(watchQrCode, null, creatWaitDialog(getString(R.string.binding)));
  }

  @Override public void onScanQRCodeOpenCameraError() {
    LogUtils.e("onScanQRCodeOpenCameraError 打开相机出错");
  }

  @Override public void onMessageEvent(Object messageEvent) {
    if (messageEvent instanceof BindEvent) {
      hideWaitDialog();
      BindEvent bindEvent = (BindEvent) messageEvent;
      if (bindEvent.isSuccess()) {
        BindRelationship bindRelationship = LitepalHelper.getLastBindRelationship();
        int status = bindRelationship.getStatus();// 绑定状态 0 待审核 1 审核通过

        // A status other than 0 or 1 shows nothing and leaves the screen open.
        if (status == 0) {
          BamToast.show(R.string.bind_success_and_wait);
          finish();
        } else if (status == 1) {
          BamToast.show(R.string.bind_success);
          // For an approved binding, the watch user is requested by id with no wait dialog, and
          // the screen closes without waiting for the reply.
          ApiHelper.getWatchUserById(bindRelationship.getWatche_user_id(), null);
          finish();
        }
      } else {
        // Scanning restarts so the user can retry. The failure message comes from the event
        // payload cast to String.
        mQRCodeView.startSpot();
        BamToast.show((String) bindEvent.getObj());
      }
    }
  }
}
