/*
 * Connects RegisterActivity's views to its fields and handlers. The verification code view, area
 * code text, and mobile, code and password fields are bound to fields. The get-code, register,
 * area code and refresh-code views are bound to click handlers through DebouncingOnClickListener.
 * The get-code button serves as both field and click target. unbind removes every listener, nulls
 * every field and throws if called again.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.VerificationCodeView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerView;

  private View countryCodeView;

  private View getVerifyCodeView;

  private View refreshVerifyCodeView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is absent or has the wrong type, so the register
    // layout must provide every id used here.
    target.mVerifycodeview = Utils.findRequiredViewAsType(source, R.id.net_net_verifycodeview, "field 'mVerifycodeview'", VerificationCodeView.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifyCode' and method 'getVerifyCode'");
    // castView throws, naming btnGetVerifyCode, if the view under this id is not a Button.
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifyCode'", Button.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'etVerifyCode'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_countrycode, "method 'countryCode'");
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh_verifycode, "method 'onRefreshVerifyCodeClick'");
    refreshVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshVerifyCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target null and throws; a cleared binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifycodeview = null;
    target.countryCode = null;
    target.etMobile = null;
    target.btnGetVerifyCode = null;
    target.etVerifyCode = null;
    target.etPsd = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity through target.
    registerView.setOnClickListener(null);
    registerView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    refreshVerifyCodeView.setOnClickListener(null);
    refreshVerifyCodeView = null;
  }
}
