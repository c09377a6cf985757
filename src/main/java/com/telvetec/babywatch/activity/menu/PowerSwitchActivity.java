/*
 * Shows and edits the watch's timed power-on and power-off. Settings saved in LitePal are shown
 * first, then a fetch goes out through ApiHelper. A PowerSwitchGetEvent or PowerSwitchUpdateEvent
 * reply reloads the display from local storage through setData. One shared picker panel edits
 * either time, and mIsSetOpen records which one OK should change.
 */
package com.telvetec.babywatch.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.PowerSwitch;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.PowerSwitchGetEvent;
import com.telvetec.babywatch.eventbus.PowerSwitchUpdateEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.TimeUtils;


/**
 * 功能：定时开关机
 * <p>
 * 开机、关机时间为 "HH:mm"，openStatus/closeStatus 为 1 表示开启。
 */
public class PowerSwitchActivity extends ScrollerBaseUIActivity {
  @BindView(R.id.timer_time_open) TextView timer_time_open;
  @BindView(R.id.timer_time_close) TextView timer_time_close;
  @BindView(R.id.tv_title) TextView tv_title;
  @BindView(R.id.ll_main_set_view) LinearLayout llMainSetView;

  private TimePicker mTimePicker;

  /**
   * Copies of the last values read by setData; ok() sends them unchanged for whichever half is not
   * being edited.
   */
  private String mOpenTime;
  private String mCloseTime;
  private int mOpenStatus;
  private int mCloseStatus;
  /**
   * 设置框正在改的是开机时间（true）还是关机时间（false）
   */
  private boolean mIsSetOpen;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.power_switch));
    backListener();
    View mainView = mInflater.inflate(R.layout.activity_power_switch, null);
    addMainView(mainView);
    ButterKnife.bind(this, mainView);
    mTimePicker = (TimePicker) mainView.findViewById(R.id.tp_power_time);
    mTimePicker.setIs24HourView(true);

    // 先显示本地保存的设置，服务器的回复（PowerSwitchGetEvent）到达后再刷新
    setData();
    ApiHelper.getPowerswitch(creatWaitDialog(getString(R.string.synchronous_data_ing)));
  }

  /**
   * 从本地读出定时开关机并显示；没有时两项都是“未设置”
   */
  private void setData() {
    PowerSwitch powerSwitch = LitepalHelper.getPowerSwitch();
    // With no saved record, the fields keep what they held before (null and 0 on first load), so
    // both rows show as not set.
    if (powerSwitch != null) {
      mOpenTime = powerSwitch.getOpenTime();
      mCloseTime = powerSwitch.getCloseTime();
      mOpenStatus = powerSwitch.getOpenStatus();
      mCloseStatus = powerSwitch.getCloseStatus();
    }
    showTime(timer_time_open, mOpenTime, mOpenStatus);
    showTime(timer_time_close, mCloseTime, mCloseStatus);
  }

  private void showTime(TextView textView, String time, int status) {
    // A time is shown only while its switch is on; a saved "07:00" with status 0 still shows as
    // not set.
    if (status == 1 && !TextUtils.isEmpty(time)) {
      textView.setText(time);
    } else {
      textView.setText(R.string.not_setting);
    }
  }

  @OnClick(R.id.openLayout_one) void watchBootTime() {
    showSetView(true);
  }

  @OnClick(R.id.closeLayout_one) void watchShutdownTime() {
    showSetView(false);
  }

  @OnClick(R.id.tv_cancel) void cancel() {
    llMainSetView.setVisibility(View.GONE);
  }

  @OnClick(R.id.tv_ok) void ok() {
    // The panel hides before the request, so if the update fails it is already closed and the user
    // has to open it again.
    llMainSetView.setVisibility(View.GONE);
    String time = TimeUtils.formatHourMinute(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
    // 设好的一项同时开启，另一项照原样发送
    String openTime = mOpenTime;
    String closeTime = mCloseTime;
    int openStatus = mOpenStatus;
    int closeStatus = mCloseStatus;
    // For example, with power-on at 07:00 and status 1, choosing 22:30 for power-off sends open
    // 07:00 / 1 and close 22:30 / 1.
    if (mIsSetOpen) {
      openTime = time;
      openStatus = 1;
    } else {
      closeTime = time;
      closeStatus = 1;
    }
    // setPowerswitch 的参数依次发送为 openTime、closeTime、openStatus、closeStatus
    ApiHelper.setPowerswitch(openTime, closeTime, openStatus, closeStatus, creatWaitDialog(getString(R.string.submiting)));
  }

  private void showSetView(boolean isSetOpen) {
    mIsSetOpen = isSetOpen;
    tv_title.setText(isSetOpen ? R.string.boot_time : R.string.shutdown_time);
    String time = isSetOpen ? mOpenTime : mCloseTime;
    // If no time is saved, the picker starts at 07:00 for power-on and 22:00 for power-off.
    int hour = isSetOpen ? 7 : 22;
    int minute = 0;
    if (!TextUtils.isEmpty(time)) {
      // "7:05" gives hour 7 and minute 5; a string with no colon gives that hour and minute 0.
      String[] parts = time.split(":");
      try {
        hour = Integer.parseInt(parts[0].trim());
        minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
      } catch (NumberFormatException e) {
        LogUtils.i("showSetView time = " + time);
      }
    }
    TimeUtils.setPickerTime(mTimePicker, hour, minute);
    llMainSetView.setVisibility(View.VISIBLE);
  }

  @Override public void onBackPressed() {
    // Back closes an open picker panel first; it leaves the screen only when the panel is hidden.
    if (llMainSetView.getVisibility() == View.VISIBLE) {
      llMainSetView.setVisibility(View.GONE);
      return;
    }
    super.onBackPressed();
  }

  @Override public void onMessageEvent(Object messageEvent) {
    if (messageEvent instanceof PowerSwitchGetEvent) {
      hideWaitDialog();
      PowerSwitchGetEvent event = (PowerSwitchGetEvent) messageEvent;
      if (event.isSuccess()) {
        // The shown values come from reading local storage again, not from the event.
        setData();
      } else {
        BamToast.show((String) event.getObj());
      }
    } else if (messageEvent instanceof PowerSwitchUpdateEvent) {
      hideWaitDialog();
      PowerSwitchUpdateEvent event = (PowerSwitchUpdateEvent) messageEvent;
      if (event.isSuccess()) {
        // Redrawing from local storage also refreshes the cached values that the next ok() sends
        // for the untouched half.
        setData();
        BamToast.show(R.string.text_success);
      } else {
        BamToast.show((String) event.getObj());
      }
    }
  }
}
