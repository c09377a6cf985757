/*
 * Connects HomeDemoActivity's user-info text view and wires the back-to-main-page view to call
 * btnBackMainPage through a debouncing listener. unbind clears both and throws if called twice.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class HomeDemoActivity_ViewBinding implements Unbinder {
  private HomeDemoActivity target;

  private View backMainPageView;

  public HomeDemoActivity_ViewBinding(HomeDemoActivity target) {
    // The one-argument form searches the window's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  public HomeDemoActivity_ViewBinding(final HomeDemoActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back_main_page, "method 'btnBackMainPage'");
    backMainPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBackMainPage();
      }
    });
  }

  @Override
  public void unbind() {
    HomeDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserInfo = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity.
    backMainPageView.setOnClickListener(null);
    backMainPageView = null;
  }
}
