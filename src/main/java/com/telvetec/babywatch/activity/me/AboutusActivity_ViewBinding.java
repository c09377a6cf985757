/*
 * Connects the about screen's views and handlers by id. The constructor fills the two text fields
 * and attaches the click and long-click listeners, and unbind undoes each of those steps. The
 * one-argument constructor searches the window's decor view, while AboutusActivity passes its
 * inflated main view. unbind may run only once.
 */
package com.telvetec.babywatch.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class AboutusActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held until unbind, and null afterwards marks the binding as cleared.
   */
  private AboutusActivity target;

  private View viewTvVersion;

  private View viewBtnShareFriend;

  public AboutusActivity_ViewBinding(AboutusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutusActivity_ViewBinding(final AboutusActivity target, View source) {
    this.target = target;

    View view;
    target.appName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appName'", TextView.class);
    // findRequiredView throws if the id is missing from source, so the layout must contain both
    // ids.
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'version' and method 'version'");
    target.version = Utils.castView(view, R.id.tv_version, "field 'version'", TextView.class);
    viewTvVersion = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so version and shareFriend run once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.version();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_friend, "method 'shareFriend' and method 'enterTestActivity'");
    viewBtnShareFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFriend();
      }
    });
    // The long-click result passes through enterTestActivity's true, which consumes the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.enterTestActivity();
      }
    });
  }

  @Override
  public void unbind() {
    AboutusActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.version = null;

    // The listeners are removed before the view references are dropped, so the views stop holding
    // the activity through the anonymous listeners.
    viewTvVersion.setOnClickListener(null);
    viewTvVersion = null;
    viewBtnShareFriend.setOnClickListener(null);
    viewBtnShareFriend.setOnLongClickListener(null);
    viewBtnShareFriend = null;
  }
}
