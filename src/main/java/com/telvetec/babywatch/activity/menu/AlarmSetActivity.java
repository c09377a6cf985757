/*
 * Lists the watch's alarms and lets the user add, edit, delete and switch them, using one shared
 * edit panel. The list is filled from the local LitePal store first. Every server request (fetch,
 * add, update, delete, switch) then goes through ApiHelper and comes back as an AlarmEvent, after
 * which the list is reloaded from local storage and sorted again. When OK is pressed, mEditAlarm
 * decides between add and update, and mIsSubmit separates replies to the user's own changes from
 * the reply to the first fetch.
 */
package com.telvetec.babywatch.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.Alarm;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.AlarmEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.ComparatorHelper;
import com.telvetec.babywatch.utils.TimeUtils;
import com.telvetec.babywatch.view.SwitchButton;

import java.util.Calendar;
import java.util.List;

/**
 * 功能：闹钟提醒（手表闹钟的列表、添加、修改、删除）
 * <p>
 * week 为 7 位 0/1 字符串，依次是周一到周日（如 "1111100"）；time 为 "HH:mm"；
 * bell 为铃声序号：0 默认、1 咚咚、2 水泡、3 语音；status 1 为开启。
 */
public class AlarmSetActivity extends ScrollerBaseUIActivity {
  @BindView(R.id.lv_alarmlist) ListView lvAlarmlist;
  @BindView(R.id.ll_edit_alarm_view) LinearLayout llEditAlarmView;
  @BindView(R.id.iv_addmore) ImageView ivAddmore;
  @BindView(R.id.iv_bell_defalut) ImageView iv_bell_defalut;
  @BindView(R.id.iv_bell_dongdong) ImageView iv_bell_dongdong;
  @BindView(R.id.iv_bell_shuipao) ImageView iv_bell_shuipao;
  @BindView(R.id.iv_bell_yuying) ImageView iv_bell_yuying;
  @BindView(R.id.tv_bell_defalut) TextView tv_bell_defalut;
  @BindView(R.id.tv_bell_dongdong) TextView tv_bell_dongdong;
  @BindView(R.id.tv_bell_shuipao) TextView tv_bell_shuipao;
  @BindView(R.id.tv_bell_yuying) TextView tv_bell_yuying;
  @BindView(R.id.ib_mon) Button ib_mon;
  @BindView(R.id.ib_tue) Button ib_tue;
  @BindView(R.id.ib_wed) Button ib_wed;
  @BindView(R.id.ib_thur) Button ib_thur;
  @BindView(R.id.ib_fri) Button ib_fri;
  @BindView(R.id.ib_sat) Button ib_sat;
  @BindView(R.id.ib_sun) Button ib_sun;
  @BindView(R.id.et_name) EditText et_name;

  private TimePicker mTimePicker;
  /**
   * 周一到周日的按钮，下标即 week 字符串中的位置
   */
  private Button[] mWeekButtons;
  /**
   * 铃声标记，下标即 bell 值
   */
  private ImageView[] mBellViews;
  /**
   * The chosen bell index; selectBell keeps it within the bounds of mBellViews, and submit sends
   * it as the bell value.
   */
  private int mBell;
  /**
   * 正在修改的闹钟，添加时为 null
   */
  private Alarm mEditAlarm;
  /**
   * 添加、修改、删除之后为 true：AlarmEvent 成功时提示并关闭编辑框；查询列表时为 false
   */
  private boolean mIsSubmit;

  /**
   * The adapter's backing list. refreshList replaces it with a new list instead of changing it, so
   * the adapter reads this field on every call rather than keeping its own reference.
   */
  private List<Alarm> mAlarms;
  private AlarmAdapter mAlarmAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.alarm_set));
    backListener();
    View mainView = mInflater.inflate(R.layout.activity_alarm_set, null);
    addMainView(mainView);
    ButterKnife.bind(this, mainView);
    mTimePicker = (TimePicker) mainView.findViewById(R.id.tp_alarm_time);
    // Shows the picker in 24-hour form, matching the "HH:mm" strings kept in time.
    mTimePicker.setIs24HourView(true);

    // initView needs the ButterKnife fields bound above, because it gathers them into arrays and
    // attaches listeners to them.
    initView(mainView);

    // 先显示本地保存的闹钟，服务器的列表到达后（AlarmEvent）再刷新
    mAlarms = LitepalHelper.getAllAlarms();
    ComparatorHelper.sortAlarm(mAlarms);
    mAlarmAdapter = new AlarmAdapter();
    lvAlarmlist.setAdapter(mAlarmAdapter);

    // With false here, the reply to this first fetch redraws the list without closing the panel or
    // showing the success toast.
    mIsSubmit = false;
    ApiHelper.getAlarms(creatWaitDialog(getString(R.string.synchronous_data_ing)));
  }

  private void initView(View mainView) {
    // The array order from Monday to Sunday is what ties each button to its week character;
    // reordering these names would shift every saved day.
    mWeekButtons = new Button[]{ib_mon, ib_tue, ib_wed, ib_thur, ib_fri, ib_sat, ib_sun};
    for (Button button : mWeekButtons) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Each day button acts as a toggle; its selected state is the only per-day state kept,
          // and submit hands these buttons to TimeUtils.getWeek.
          v.setSelected(!v.isSelected());
        }
      });
    }

    mBellViews = new ImageView[]{iv_bell_defalut, iv_bell_dongdong, iv_bell_shuipao, iv_bell_yuying};
    TextView[] bellTexts = new TextView[]{tv_bell_defalut, tv_bell_dongdong, tv_bell_shuipao, tv_bell_yuying};
    for (int i = 0; i < mBellViews.length; i++) {
      // Copied into a final local so each listener captures its own index; for i = 2, both the
      // image and its label call selectBell(2).
      final int bell = i;
      View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          selectBell(bell);
        }
      };
      mBellViews[i].setOnClickListener(listener);
      bellTexts[i].setOnClickListener(listener);
    }

    ivAddmore.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showEditView(null);
      }
    });

    mainView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideEditView();
      }
    });

    mainView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        submit();
      }
    });

    lvAlarmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's Alarm opens the panel in edit mode, so OK will send updateAlarmClock
        // with that alarm's aid.
        showEditView(mAlarms.get(position));
      }
    });

    lvAlarmlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the normal item click that would open the
        // edit panel does not also fire.
        deleteAlarm(mAlarms.get(position));
        return true;
      }
    });
  }

  /**
   * 打开编辑框：alarm 为 null 时是添加（当前时间、不重复、默认铃声），否则填入该闹钟
   */
  private void showEditView(Alarm alarm) {
    mEditAlarm = alarm;
    if (alarm == null) {
      Calendar calendar = Calendar.getInstance();
      et_name.setText("");
      // A new alarm starts at the current time; opened at 14:05, the picker shows 14:05.
      TimeUtils.setPickerTime(mTimePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
      TimeUtils.setWeek(mWeekButtons, null);
      selectBell(0);
    } else {
      et_name.setText(alarm.getName());
      // The result is used as [hour, minute]; a stored "07:30" puts 7 and 30 on the picker.
      int[] time = TimeUtils.parseHourMinute(alarm.getTime());
      TimeUtils.setPickerTime(mTimePicker, time[0], time[1]);
      TimeUtils.setWeek(mWeekButtons, alarm.getWeek());
      // A stored bell outside 0–3 is changed to the default bell by selectBell, so the panel
      // always has one bell selected.
      selectBell(alarm.getBell());
    }
    llEditAlarmView.setVisibility(View.VISIBLE);
  }

  private void hideEditView() {
    // Closes the soft keyboard that the name field may have opened, so it does not stay up over
    // the list.
    hideSoftInputMethod();
    llEditAlarmView.setVisibility(View.GONE);
    // Reset so no alarm stays referenced after the panel closes; showEditView sets it again each
    // time the panel opens.
    mEditAlarm = null;
  }

  private void submit() {
    String name = et_name.getText().toString().trim();
    // Only the name is checked; a week with no day selected is not rejected here.
    if (TextUtils.isEmpty(name)) {
      BamToast.show(R.string.incomplete_data);
      return;
    }
    String time = TimeUtils.formatHourMinute(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
    String week = TimeUtils.getWeek(mWeekButtons);

    // Set before the request so the matching AlarmEvent closes the panel and shows the success
    // toast.
    mIsSubmit = true;
    if (mEditAlarm == null) {
      // 新加的闹钟默认开启
      ApiHelper.addAlarmClock(week, time, mBell, 1, name, creatWaitDialog(getString(R.string.submiting)));
    } else {
      // 修改时保留原来的开关状态
      ApiHelper.updateAlarmClock(mEditAlarm.getAid(), week, time, mBell, mEditAlarm.getStatus(), name,
          creatWaitDialog(getString(R.string.submiting)));
    }
  }

  /**
   * 列表里的开关：只改 status，其余字段照原样发送
   */
  private void switchAlarm(Alarm alarm, boolean open) {
    // A switch change counts as a submit too, so a successful reply shows the success toast;
    // hideEditView then only hides a panel that is already hidden.
    mIsSubmit = true;
    // For example, turning off an enabled "07:00" alarm sends its aid, week, "07:00", bell and
    // name again with status 0.
    ApiHelper.updateAlarmClock(alarm.getAid(), alarm.getWeek(), alarm.getTime(), alarm.getBell(), open ? 1 : 0,
        alarm.getName(), creatWaitDialog(getString(R.string.submiting)));
  }

  private void deleteAlarm(final Alarm alarm) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.prompt);
    builder.setMessage(getString(R.string.delete_alarm_hint, alarm.getName()));
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        mIsSubmit = true;
        // 服务器确认后 ApiHelper 删掉本地这条闹钟
        ApiHelper.delAlarmClock(alarm.getAid(), creatWaitDialog(getString(R.string.deleting)));
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  private void selectBell(int bell) {
    if (bell < 0 || bell >= mBellViews.length) {
      // Any index out of range, such as a stored bell of 5, falls back to 0, the default bell.
      bell = 0;
    }
    mBell = bell;
    for (int i = 0; i < mBellViews.length; i++) {
      // After this loop exactly one bell image is selected, so the images act as a single-choice
      // group.
      mBellViews[i].setSelected(i == bell);
    }
  }

  private void refreshList() {
    mAlarms = LitepalHelper.getAllAlarms();
    ComparatorHelper.sortAlarm(mAlarms);
    // notifyDataSetChanged is enough because the adapter reads mAlarms on every call, so the new
    // list is picked up without setting a new adapter.
    mAlarmAdapter.notifyDataSetChanged();
  }

  @Override public void onBackPressed() {
    // Back closes an open edit panel first; it leaves the screen only when the panel is hidden.
    if (llEditAlarmView.getVisibility() == View.VISIBLE) {
      hideEditView();
      return;
    }
    super.onBackPressed();
  }

  @Override public void onMessageEvent(Object messageEvent) {
    if (messageEvent instanceof AlarmEvent) {
      // 查询、添加、修改、删除都回 AlarmEvent；成功时本地已由 ApiHelper 更新
      hideWaitDialog();
      AlarmEvent event = (AlarmEvent) messageEvent;
      if (event.isSuccess()) {
        // Only a reply to the user's own change closes the panel and shows the toast; the reply to
        // the first fetch goes straight to refreshList.
        if (mIsSubmit) {
          mIsSubmit = false;
          hideEditView();
          BamToast.show(R.string.text_success);
        }
      } else {
        // On failure the panel stays open with its inputs, so the user can correct them and press
        // OK again.
        mIsSubmit = false;
        // The failure text comes from the event's obj.
        BamToast.show((String) event.getObj());
      }
      // 失败时也重画，列表里被拨动的开关回到保存的状态
      refreshList();
    }
  }

  class AlarmAdapter extends BaseAdapter {

    @Override public int getCount() {
      // A null list is shown as an empty list.
      return mAlarms != null ? mAlarms.size() : 0;
    }

    @Override public Object getItem(int position) {
      return mAlarms.get(position);
    }

    @Override public long getItemId(int position) {
      // The row position doubles as the id, so ids do not stay the same across refreshes.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Inflating with parent and false gives the row the ListView's layout params without
        // attaching it to the list.
        convertView = mInflater.inflate(R.layout.item_alarm, parent, false);
      }
      final Alarm alarm = mAlarms.get(position);
      ((TextView) convertView.findViewById(R.id.tv_alarm_time)).setText(alarm.getTime());
      ((TextView) convertView.findViewById(R.id.tv_alarm_name)).setText(alarm.getName());
      ((TextView) convertView.findViewById(R.id.tv_alarm_week)).setText(TimeUtils.getWeekText(AlarmSetActivity.this, alarm.getWeek()));
      SwitchButton status = (SwitchButton) convertView.findViewById(R.id.sb_alarm_status);
      // 行会复用：设置状态不触发监听，再换成这一行的监听
      status.setCheckedNoEvent(alarm.getStatus() == 1);
      // A new listener on every bind ties the switch to the alarm now shown in this row; otherwise
      // a reused row would switch the alarm it showed before.
      status.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(SwitchButton view, boolean isChecked) {
          switchAlarm(alarm, isChecked);
        }
      });
      return convertView;
    }
  }
}
