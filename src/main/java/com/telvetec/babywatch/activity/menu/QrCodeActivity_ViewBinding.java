/*
 * Connects QrCodeActivity's scanner view, bind-code field and the two panels to its fields. It
 * also routes clicks on the input-code button, the scan button and the bind button to the activity
 * through debounced listeners. The one-argument constructor searches from the window's decor view.
 * unbind clears the fields and listeners exactly once and throws if called again.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.telvetec.babywatch.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  private QrCodeActivity target;

  /**
   * These views are kept only so unbind can remove their listeners; the activity has no fields for
   * the three buttons.
   */
  private View inputBindCodeView;

  private View qrcodeBindView;

  private View bindView;

  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if zxing_view is missing or is not a QRCodeView, and the message names the
    // field.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxing_view, "field 'mQRCodeView'", QRCodeView.class);
    target.etBindCode = Utils.findRequiredViewAsType(source, R.id.et_bind_code, "field 'etBindCode'", EditText.class);
    target.rlQrcodeBind = Utils.findRequiredViewAsType(source, R.id.rl_qrcode_bind, "field 'rlQrcodeBind'", RelativeLayout.class);
    target.llBindcodeBind = Utils.findRequiredViewAsType(source, R.id.ll_bindcode_bind, "field 'llBindcodeBind'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_input_bind_code, "method 'inputBindCode'");
    inputBindCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputBindCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_qrcode_bind, "method 'qrcodeBind'");
    qrcodeBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrcodeBind();
      }
    });
    // The click goes to the no-argument bind(), which validates the typed code and asks for
    // confirmation. It does not go to the private bind(String) that sends the request.
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second call throws instead of touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
    target.etBindCode = null;
    target.rlQrcodeBind = null;
    target.llBindcodeBind = null;

    // Detaching each listener removes the view's reference to the activity.
    inputBindCodeView.setOnClickListener(null);
    inputBindCodeView = null;
    qrcodeBindView.setOnClickListener(null);
    qrcodeBindView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
