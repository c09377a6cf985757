/*
 * Connects ForgetPsdActivity's views and click handlers. The constructor looks up each required
 * view in the source view and stores it in the activity's fields. It also sets a debouncing click
 * listener on the request, next-step and area-code views, each of which calls the matching
 * activity method. unbind undoes this by clearing the fields and listeners, and it can run only
 * once.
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

public class ForgetPsdActivity_ViewBinding implements Unbinder {
  private ForgetPsdActivity target;

  /**
   * Each of these three view references is kept only so unbind can remove its listener.
   */
  private View getVerifyCodeView;

  private View nextStepView;

  private View selectAreaCodeView;

  public ForgetPsdActivity_ViewBinding(ForgetPsdActivity target) {
    // The one-argument form binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    this.target = target;

    View view;
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'etVerifyCode'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    // The request button is looked up once and serves as both the bound field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifyCode' and method 'getVerifyCode'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifyCode'", Button.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'resetPsd'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPsd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_area_code, "method 'countryCode'");
    selectAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryCode();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPsdActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail fast.
    this.target = null;

    target.countryCode = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.etPsd = null;
    target.btnGetVerifyCode = null;

    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    selectAreaCodeView.setOnClickListener(null);
    selectAreaCodeView = null;
  }
}
