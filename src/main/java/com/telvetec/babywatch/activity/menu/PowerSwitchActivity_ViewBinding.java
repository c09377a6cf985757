/*
 * Connects PowerSwitchActivity's views to its fields: two time labels, a title and a main settings
 * layout. It also routes clicks on the open and close layouts and on the cancel and ok texts to
 * the activity's handlers through debounced listeners. The one-argument constructor searches from
 * the window's decor view. unbind releases everything exactly once and throws if called again.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class PowerSwitchActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null to mark the bindings as released.
   */
  private PowerSwitchActivity target;

  /**
   * These four views are kept only so unbind can remove their listeners; none of them is assigned
   * to an activity field.
   */
  private View openLayoutOneView;

  private View closeLayoutOneView;

  private View cancelView;

  private View okView;

  public PowerSwitchActivity_ViewBinding(PowerSwitchActivity target) {
    // The search starts at the decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  public PowerSwitchActivity_ViewBinding(final PowerSwitchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup fail at once, naming the field in
    // its message.
    target.timer_time_open = Utils.findRequiredViewAsType(source, R.id.timer_time_open, "field 'timer_time_open'", TextView.class);
    target.timer_time_close = Utils.findRequiredViewAsType(source, R.id.timer_time_close, "field 'timer_time_close'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.llMainSetView = Utils.findRequiredViewAsType(source, R.id.ll_main_set_view, "field 'llMainSetView'", LinearLayout.class);
    // A click on the open layout calls watchBootTime, and a click on the close layout below calls
    // watchShutdownTime.
    view = Utils.findRequiredView(source, R.id.openLayout_one, "method 'watchBootTime'");
    openLayoutOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchBootTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeLayout_one, "method 'watchShutdownTime'");
    closeLayoutOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchShutdownTime();
      }
    });
    // Cancel and ok are wired for clicks only; the activity holds no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    PowerSwitchActivity target = this.target;
    // This guard makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timer_time_open = null;
    target.timer_time_close = null;
    target.tv_title = null;
    target.llMainSetView = null;

    // Removing each listener breaks the view's reference to the activity before this object drops
    // the view.
    openLayoutOneView.setOnClickListener(null);
    openLayoutOneView = null;
    closeLayoutOneView.setOnClickListener(null);
    closeLayoutOneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
