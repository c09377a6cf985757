/*
 * Lets the user bind a watch by typing a code. The code is trimmed, checked for emptiness and sent
 * to ApiHelper.bindWatch while a "binding" wait dialog shows; the QR button instead opens
 * QrCodeActivity and closes this screen.
 */
package com.telvetec.babywatch.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.BamToast;

/**
 * bind new watch
 * <p>
 * the {@link BindCodeActivity}
 */

public class BindCodeActivity extends ScrollerBaseUIActivity {

  @BindView(R.id.et_bind_code) EditText etBindCode;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.bind_code));
    backListener();
    // The layout is inflated without a parent and placed in the base activity's container, so
    // Butter Knife is bound to this view and not to the window.
    View view = mInflater.inflate(R.layout.activity_bind_code, null);

    addMainView(view);

    ButterKnife.bind(this, view);
  }

  @OnClick(R.id.ib_qrcode_bind) void qrcodeBind() {
    enterActivity(QrCodeActivity.class);
    // Finishing here means the back button from the QR screen does not return to this one.
    finish();
  }

  @OnClick(R.id.btn_bind) void bind() {
    String number = etBindCode.getText().toString().trim();

    // Because the text is trimmed first, input made only of spaces is rejected here as well.
    if (TextUtils.isEmpty(number)) {
      BamToast.show(R.string.data_is_not_null);
      return;
    }

    // The code becomes the qr query parameter of a fixed URL, for example "A1B2" gives
    // "...app_download.html?qr=A1B2"; the wait dialog is created here and passed along with the
    // request.
    ApiHelper.bindWatch("https://www.bind-service.example/app_download.html?qr=" + number, null,
        creatWaitDialog(getString(R.string.binding)));
  }
}
