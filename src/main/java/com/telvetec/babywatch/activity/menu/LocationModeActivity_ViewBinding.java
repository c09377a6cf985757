/*
 * Connects LocationModeActivity's three mode images to its fields and routes clicks on the three
 * surrounding rows to the matching mode handler through debounced listeners. The one-argument
 * constructor searches from the window's decor view. unbind clears the fields and listeners
 * exactly once and throws on a second call.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class LocationModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  private LocationModeActivity target;

  /**
   * These fields hold the clickable row views, which differ from the image views stored in the
   * activity's fields. They are kept so unbind can detach the listeners.
   */
  private View modeSmartView;

  private View modeManualView;

  private View modeUrgentView;

  public LocationModeActivity_ViewBinding(LocationModeActivity target) {
    // The content view must already be attached to the window, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LocationModeActivity_ViewBinding(final LocationModeActivity target, View source) {
    this.target = target;

    View view;
    target.modeSmart = Utils.findRequiredViewAsType(source, R.id.ib_mode_smart, "field 'modeSmart'", ImageView.class);
    target.modeManual = Utils.findRequiredViewAsType(source, R.id.ib_mode_manual, "field 'modeManual'", ImageView.class);
    target.modeUrgent = Utils.findRequiredViewAsType(source, R.id.ib_mode_urgent, "field 'modeUrgent'", ImageView.class);
    // The row (ll_mode_smart), not the image (ib_mode_smart), receives the click, so a tap
    // anywhere on the row reaches modeSmart.
    view = Utils.findRequiredView(source, R.id.ll_mode_smart, "method 'modeSmart'");
    modeSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode_manual, "method 'modeManual'");
    modeManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode_urgent, "method 'modeUrgent'");
    modeUrgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeUrgent();
      }
    });
  }

  @Override
  public void unbind() {
    LocationModeActivity target = this.target;
    // A second unbind throws instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeSmart = null;
    target.modeManual = null;
    target.modeUrgent = null;

    // Each listener holds the activity, so detaching it releases that reference from the view.
    modeSmartView.setOnClickListener(null);
    modeSmartView = null;
    modeManualView.setOnClickListener(null);
    modeManualView = null;
    modeUrgentView.setOnClickListener(null);
    modeUrgentView = null;
  }
}
