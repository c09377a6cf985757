/*
 * Connects ModifyPsdActivity's old, new and confirm password fields and wires the modify button to
 * modifyPsd through a debouncing listener. unbind clears the fields and the listener, and a second
 * call throws.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class ModifyPsdActivity_ViewBinding implements Unbinder {
  private ModifyPsdActivity target;

  private View modifyPsdView;

  public ModifyPsdActivity_ViewBinding(ModifyPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPsdActivity_ViewBinding(final ModifyPsdActivity target, View source) {
    this.target = target;

    View view;
    target.oldPsd = Utils.findRequiredViewAsType(source, R.id.et_old_psd, "field 'oldPsd'", EditText.class);
    target.newPsd = Utils.findRequiredViewAsType(source, R.id.et_new_psd, "field 'newPsd'", EditText.class);
    target.confirmNewPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_psd, "field 'confirmNewPsd'", EditText.class);
    // Only the button's click is bound, and it is kept as modifyPsdView so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_modify_psd, "method 'modifyPsd'");
    modifyPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsd();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPsdActivity target = this.target;
    // target is cleared first, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPsd = null;
    target.newPsd = null;
    target.confirmNewPsd = null;

    modifyPsdView.setOnClickListener(null);
    modifyPsdView = null;
  }
}
