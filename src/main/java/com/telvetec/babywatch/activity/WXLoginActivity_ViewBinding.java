/*
 * Connects the two clickable views of WXLoginActivity to wxLogin and phoneLogin through debouncing
 * listeners, and keeps each view so unbind can detach it. No field of the activity is assigned;
 * only listeners are set.
 */
package com.telvetec.babywatch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
  private WXLoginActivity target;

  private View llWxLoginView;
  private View ivPhoneLoginView;

  public WXLoginActivity_ViewBinding(WXLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails if its id is absent from the source view.
   */
  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_wx_login, "method 'wxLogin'");
    llWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_login, "method 'phoneLogin'");
    ivPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeat call throw instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llWxLoginView.setOnClickListener(null);
    llWxLoginView = null;
    ivPhoneLoginView.setOnClickListener(null);
    ivPhoneLoginView = null;
  }
}
