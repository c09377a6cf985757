/*
 * Connects LoginActivity's views to its fields and click handlers. The constructor looks up the
 * area code text, mobile and password fields by id. It wires the login, area code, register and
 * forgot-password clicks through DebouncingOnClickListener. Each clicked view is kept so unbind
 * can remove the listeners and null every reference. A second unbind throws.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginView;

  private View selectAreaCodeView;

  private View registerView;

  private View forgetPsdView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw with the quoted field name,
    // so the layout must contain every id used here.
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    // The debouncing listener ignores further taps until the current click has been handled,
    // guarding login against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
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
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psd, "method 'forgetPsd'");
    forgetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsd();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCode = null;
    target.etMobile = null;
    target.etPsd = null;

    loginView.setOnClickListener(null);
    loginView = null;
    selectAreaCodeView.setOnClickListener(null);
    selectAreaCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPsdView.setOnClickListener(null);
    forgetPsdView = null;
  }
}
