/*
 * Wires SelectSkinActivity to its layout. The constructor assigns the three marker views to the
 * activity's fields and routes each of the three choice views' clicks to its method; unbind undoes
 * all of it. Views are looked up in the given source, or in the window's decor view when only the
 * activity is passed.
 */
package com.telvetec.babywatch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class SelectSkinActivity_ViewBinding implements Unbinder {
  private SelectSkinActivity target;

  private View skinDefalutView;
  private View skinChildView;
  private View skinOldManView;

  public SelectSkinActivity_ViewBinding(SelectSkinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView fails when an id is missing from the source. Each click goes through a
   * debouncing listener, so a quick burst of taps reaches the method once.
   */
  public SelectSkinActivity_ViewBinding(final SelectSkinActivity target, View source) {
    this.target = target;

    View view;
    target.skinModeDefalut = Utils.findRequiredView(source, R.id.skin_mode_defalut, "field 'skinModeDefalut'");
    target.skinModeChild = Utils.findRequiredView(source, R.id.skin_mode_child, "field 'skinModeChild'");
    target.skinModeOldman = Utils.findRequiredView(source, R.id.skin_mode_oldman, "field 'skinModeOldman'");
    view = Utils.findRequiredView(source, R.id.skin_defalut, "method 'skinDefalut'");
    skinDefalutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skinDefalut();
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_child, "method 'skinChild'");
    skinChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skinChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_oldman, "method 'skinOldMan'");
    skinOldManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skinOldMan();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSkinActivity target = this.target;
    // A second unbind throws because the first clears target. Listeners are removed so the views
    // no longer reference the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skinModeDefalut = null;
    target.skinModeChild = null;
    target.skinModeOldman = null;

    skinDefalutView.setOnClickListener(null);
    skinDefalutView = null;
    skinChildView.setOnClickListener(null);
    skinChildView = null;
    skinOldManView.setOnClickListener(null);
    skinOldManView = null;
  }
}
