package com.telvetec.babywatch.tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class TabHomeFragment_ViewBinding implements Unbinder {
  private TabHomeFragment target;

  private View view7f09039f;

  private View view7f0903c6;

  private View view7f0903b6;

  private View view7f0903be;

  private View view7f0903dd;

  private View view7f0903ae;

  private View view7f0903c9;

  /**
   * Each findRequiredView throws if the id is missing, so the inflated popup must contain all
   * seven items.
   */
  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_action_report, "method 'actionReport'");
    view7f09039f = view;
    // Debounced, so a quick second tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor, "method 'monitor'");
    view7f0903c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fence, "method 'fence'");
    view7f0903b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_track, "method 'historyTrack'");
    view7f0903be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_route_navigation, "method 'routeNavigation'");
    view7f0903dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeNavigation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bubble_water, "method 'bubbleWater'");
    view7f0903ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bubbleWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mylocation, "method 'mylocation'");
    view7f0903c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mylocation();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the views' references to the fragment.
    view7f09039f.setOnClickListener(null);
    view7f09039f = null;
    view7f0903c6.setOnClickListener(null);
    view7f0903c6 = null;
    view7f0903b6.setOnClickListener(null);
    view7f0903b6 = null;
    view7f0903be.setOnClickListener(null);
    view7f0903be = null;
    view7f0903dd.setOnClickListener(null);
    view7f0903dd = null;
    view7f0903ae.setOnClickListener(null);
    view7f0903ae = null;
    view7f0903c9.setOnClickListener(null);
    view7f0903c9 = null;
  }
}
