/*
 * Connects the seven popup menu items of a TabHomeFragment to its click methods, and later
 * detaches them. The constructor looks up each item in the given source view, keeps a reference to
 * it and installs a listener that calls the matching fragment method. unbind clears the target,
 * removes every listener and drops the view references. Both steps act on the same fixed set of
 * seven ids.
 */
package com.telvetec.babywatch.tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class TabHomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which also marks the bindings as cleared.
   */
  private TabHomeFragment target;

  private View viewTvActionReport;

  private View viewTvMonitor;

  private View viewTvFence;

  private View viewTvHistoryTrack;

  private View viewTvRouteNavigation;

  private View viewTvBubbleWater;

  private View viewTvMylocation;

  /**
   * source must contain all seven ids; findRequiredView throws if one is missing, and the message
   * names the method that needed it. Each listener is a DebouncingOnClickListener, so rapid
   * repeated taps are debounced before they reach the fragment.
   */
  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_action_report, "method 'actionReport'");
    viewTvActionReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor, "method 'monitor'");
    viewTvMonitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fence, "method 'fence'");
    viewTvFence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_track, "method 'historyTrack'");
    viewTvHistoryTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_route_navigation, "method 'routeNavigation'");
    viewTvRouteNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeNavigation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bubble_water, "method 'bubbleWater'");
    viewTvBubbleWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bubbleWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mylocation, "method 'mylocation'");
    viewTvMylocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mylocation();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws IllegalStateException instead of failing on
    // the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the popup views from keeping a reference to the fragment
    // through the anonymous listener classes.
    viewTvActionReport.setOnClickListener(null);
    viewTvActionReport = null;
    viewTvMonitor.setOnClickListener(null);
    viewTvMonitor = null;
    viewTvFence.setOnClickListener(null);
    viewTvFence = null;
    viewTvHistoryTrack.setOnClickListener(null);
    viewTvHistoryTrack = null;
    viewTvRouteNavigation.setOnClickListener(null);
    viewTvRouteNavigation = null;
    viewTvBubbleWater.setOnClickListener(null);
    viewTvBubbleWater = null;
    viewTvMylocation.setOnClickListener(null);
    viewTvMylocation = null;
  }
}
