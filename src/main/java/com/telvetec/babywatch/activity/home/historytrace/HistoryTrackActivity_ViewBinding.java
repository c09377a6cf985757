/*
 * Binds HistoryTrackActivity's views. The constructor looks up the required rl_calendar view and
 * assigns it to the field. It also wires tv_next_day and tv_pre_day to nextDay and preDay through
 * debouncing click listeners. unbind detaches those listeners and nulls every reference.
 */
package com.telvetec.babywatch.activity.home.historytrace;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class HistoryTrackActivity_ViewBinding implements Unbinder {
  private HistoryTrackActivity target;

  private View nextDayView;
  private View preDayView;

  public HistoryTrackActivity_ViewBinding(HistoryTrackActivity target) {
    // With no source view given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryTrackActivity_ViewBinding(final HistoryTrackActivity target, View source) {
    this.target = target;

    View view;
    target.rlCalendar = Utils.findRequiredViewAsType(source, R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_day, "method 'nextDay'");
    this.nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre_day, "method 'preDay'");
    this.preDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preDay();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryTrackActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCalendar = null;

    this.nextDayView.setOnClickListener(null);
    this.nextDayView = null;
    this.preDayView.setOnClickListener(null);
    this.preDayView = null;
  }
}
