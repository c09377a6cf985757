/*
 * Wires BindCodeActivity to its layout: the code input is stored in the activity's field, and the
 * QR and bind buttons get click listeners that call qrcodeBind and bind. unbind clears the field,
 * detaches both listeners and throws if called a second time.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

/**
 * BindCodeActivity_ViewBinding.
 */

public class BindCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call throw.
   */
  private BindCodeActivity target;
  private View qrcodeBindView;
  private View bindView;

  public BindCodeActivity_ViewBinding(BindCodeActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindCodeActivity_ViewBinding(final BindCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if et_bind_code is missing or is not an EditText, naming the field in the message.
    target.etBindCode =
        Utils.findRequiredViewAsType(source, R.id.et_bind_code, "field 'etBindCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_qrcode_bind, "method 'qrcodeBind'");
    qrcodeBindView = view;
    // The debouncing listener stops a fast double tap from running bind or qrcodeBind twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qrcodeBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override public void unbind() {
    BindCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindCode = null;

    // Detaching the listeners drops their captured reference to the activity.
    qrcodeBindView.setOnClickListener(null);
    qrcodeBindView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
