/*
 * Manages the watch's class-time hiding periods. The screen has a list with add, edit, delete and
 * on/off switches, and an edit panel with start and end pickers plus day toggles. The list starts
 * from local LitePal data and is refreshed when the ApiHelper fetch replies. Add, update and
 * switch replies refresh it from local storage, while a successful delete starts a new fetch whose
 * reply does the refresh. When OK is pressed, mEditClassInvisible decides whether a new period is
 * added or an existing one is updated by its cid.
 */
package com.telvetec.babywatch.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.ClassInvisible;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleAddEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleDelEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleGetEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleUpdateEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.ComparatorHelper;
import com.telvetec.babywatch.utils.TimeUtils;
import com.telvetec.babywatch.view.SwitchButton;

import java.util.List;

/**
 * 功能：上课隐身（隐身时段的列表、添加、修改、删除）
 * <p>
 * week 为 7 位 0/1 字符串，依次是周一到周日（如 "1111100"）；startTime、endTime 为 "HH:mm"；status 1 为开启。
 */
public class StealthClassActivity extends ScrollerBaseUIActivity {

  /**
   * These views are found by id in initView rather than bound by ButterKnife, so they are null
   * until initView has run in onCreate.
   */
  private ListView mListView;
  private View mEditView;
  private TimePicker mStartPicker;
  private TimePicker mEndPicker;
  /**
   * 周一到周日的按钮，下标即 week 字符串中的位置
   */
  private Button[] mWeekButtons;

  /**
   * 正在修改的时段，添加时为 null
   */
  private ClassInvisible mEditClassInvisible;

  /**
   * The adapter's backing list, replaced as a whole in refreshList; the adapter reads this field
   * on every call.
   */
  private List<ClassInvisible> mClassInvisibles;
  private ClassInvisibleAdapter mAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.stealth_class));
    backListener();
    View mainView = mInflater.inflate(R.layout.activity_stealth_class, null);
    addMainView(mainView);

    initView(mainView);

    // 先显示本地保存的时段，服务器的列表到达后（ClassInvisibleGetEvent）再刷新
    mClassInvisibles = LitepalHelper.findClassInvisibles();
    ComparatorHelper.sortClassInvisible(mClassInvisibles);
    mAdapter = new ClassInvisibleAdapter();
    // The adapter is set before the fetch, so the local list is visible while the wait dialog is
    // up.
    mListView.setAdapter(mAdapter);

    // Replies are told apart by event type, so no submit flag is kept here.
    ApiHelper.getClassInvisibles(creatWaitDialog(getString(R.string.synchronous_data_ing)));
  }

  private void initView(View mainView) {
    mListView = (ListView) mainView.findViewById(R.id.lv_class_invisible);
    mEditView = mainView.findViewById(R.id.ll_edit_class_view);
    mStartPicker = (TimePicker) mainView.findViewById(R.id.tp_start_time);
    mEndPicker = (TimePicker) mainView.findViewById(R.id.tp_end_time);
    mStartPicker.setIs24HourView(true);
    mEndPicker.setIs24HourView(true);

    // Ids are listed Monday to Sunday; this order ties each button to its week character.
    int[] weekIds = {R.id.ib_mon, R.id.ib_tue, R.id.ib_wed, R.id.ib_thur, R.id.ib_fri, R.id.ib_sat, R.id.ib_sun};
    mWeekButtons = new Button[weekIds.length];
    for (int i = 0; i < weekIds.length; i++) {
      mWeekButtons[i] = (Button) mainView.findViewById(weekIds[i]);
      mWeekButtons[i].setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Each day button acts as a toggle; its selected state is what submit hands to
          // TimeUtils.getWeek.
          v.setSelected(!v.isSelected());
        }
      });
    }

    mainView.findViewById(R.id.iv_addmore).setOnClickListener(new View.OnClickListener() {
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

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's period opens the panel in edit mode, so OK will send
        // updateClassInvisible with its cid.
        showEditView(mClassInvisibles.get(position));
      }
    });

    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        deleteClassInvisible(mClassInvisibles.get(position));
        // Returning true consumes the long press, so the item click that opens the edit panel does
        // not also fire.
        return true;
      }
    });
  }

  /**
   * 打开编辑框：classInvisible 为 null 时是添加（8:00 - 12:00，周一到周五），否则填入该时段
   */
  private void showEditView(ClassInvisible classInvisible) {
    mEditClassInvisible = classInvisible;
    if (classInvisible == null) {
      TimeUtils.setPickerTime(mStartPicker, 8, 0);
      TimeUtils.setPickerTime(mEndPicker, 12, 0);
      TimeUtils.setWeek(mWeekButtons, "1111100");
    } else {
      // The results are used as [hour, minute]; a stored "13:45" puts 13 and 45 on the picker.
      int[] start = TimeUtils.parseHourMinute(classInvisible.getStartTime());
      int[] end = TimeUtils.parseHourMinute(classInvisible.getEndTime());
      TimeUtils.setPickerTime(mStartPicker, start[0], start[1]);
      TimeUtils.setPickerTime(mEndPicker, end[0], end[1]);
      TimeUtils.setWeek(mWeekButtons, classInvisible.getWeek());
    }
    mEditView.setVisibility(View.VISIBLE);
  }

  private void hideEditView() {
    mEditView.setVisibility(View.GONE);
    // Reset so no period stays referenced after the panel closes; showEditView sets it again each
    // time the panel opens.
    mEditClassInvisible = null;
  }

  private void submit() {
    // Both times are compared as minutes since midnight: 8:00 is 480 and 12:00 is 720, so 720 >
    // 480 passes.
    int start = mStartPicker.getCurrentHour() * 60 + mStartPicker.getCurrentMinute();
    int end = mEndPicker.getCurrentHour() * 60 + mEndPicker.getCurrentMinute();
    // An end equal to or before the start is refused, so a period cannot cross midnight; 22:00 to
    // 06:00 (1320 to 360) is rejected.
    if (end <= start) {
      BamToast.show(R.string.end_time_must_after_start);
      return;
    }
    String startTime = TimeUtils.formatHourMinute(mStartPicker.getCurrentHour(), mStartPicker.getCurrentMinute());
    String endTime = TimeUtils.formatHourMinute(mEndPicker.getCurrentHour(), mEndPicker.getCurrentMinute());
    // Days are not checked; a week with no day selected is still sent.
    String week = TimeUtils.getWeek(mWeekButtons);

    // ApiHelper 的参数依次发送为 week、startTime、endTime、status
    if (mEditClassInvisible == null) {
      // 新加的时段默认开启
      ApiHelper.addClassInvisible(week, startTime, endTime, 1, creatWaitDialog(getString(R.string.submiting)));
    } else {
      // 修改时保留原来的开关状态
      ApiHelper.updateClassInvisible(mEditClassInvisible.getCid(), week, startTime, endTime,
          mEditClassInvisible.getStatus(), creatWaitDialog(getString(R.string.submiting)));
    }
  }

  /**
   * 列表里的开关：只改 status，其余字段照原样发送
   */
  private void switchClassInvisible(ClassInvisible classInvisible, boolean open) {
    // For example, turning on a period sends its cid, week, start and end again with status 1; the
    // reply comes back as a ClassInvisibleUpdateEvent.
    ApiHelper.updateClassInvisible(classInvisible.getCid(), classInvisible.getWeek(), classInvisible.getStartTime(),
        classInvisible.getEndTime(), open ? 1 : 0, creatWaitDialog(getString(R.string.submiting)));
  }

  private void deleteClassInvisible(final ClassInvisible classInvisible) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.prompt);
    builder.setMessage(R.string.delete_class_invisible_hint);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Nothing local changes here; the ClassInvisibleDelEvent reply decides what happens next.
        ApiHelper.delClassInvisible(classInvisible.getCid(), creatWaitDialog(getString(R.string.deleting)));
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  private void refreshList() {
    mClassInvisibles = LitepalHelper.findClassInvisibles();
    ComparatorHelper.sortClassInvisible(mClassInvisibles);
    mAdapter.notifyDataSetChanged();
  }

  @Override public void onBackPressed() {
    if (mEditView.getVisibility() == View.VISIBLE) {
      hideEditView();
      return;
    }
    super.onBackPressed();
  }

  @Override public void onMessageEvent(Object messageEvent) {
    if (messageEvent instanceof ClassInvisibleGetEvent) {
      // 成功时 ApiHelper 已用服务器的列表替换本地
      hideWaitDialog();
      ClassInvisibleGetEvent event = (ClassInvisibleGetEvent) messageEvent;
      // On failure the list is still redrawn from whatever local data there is.
      if (!event.isSuccess()) {
        BamToast.show((String) event.getObj());
      }
      refreshList();
    } else if (messageEvent instanceof ClassInvisibleAddEvent
        || messageEvent instanceof ClassInvisibleUpdateEvent) {
      // 成功时 ApiHelper 已保存服务器返回的时段
      hideWaitDialog();
      BaseEvent event = (BaseEvent) messageEvent;
      if (event.isSuccess()) {
        // A successful switch change also reaches this line, where it only hides a panel that is
        // already hidden.
        hideEditView();
        BamToast.show(R.string.text_success);
      } else {
        BamToast.show((String) event.getObj());
      }
      // 失败时也重画，列表里被拨动的开关回到保存的状态
      refreshList();
    } else if (messageEvent instanceof ClassInvisibleDelEvent) {
      hideWaitDialog();
      ClassInvisibleDelEvent event = (ClassInvisibleDelEvent) messageEvent;
      if (event.isSuccess()) {
        BamToast.show(R.string.text_success);
        // 删除不动本地的行，重新取一次列表替换本地
        ApiHelper.getClassInvisibles(null);
      } else {
        // If the delete fails, the list is left as it is.
        BamToast.show((String) event.getObj());
      }
    }
  }

  class ClassInvisibleAdapter extends BaseAdapter {

    @Override public int getCount() {
      // A null list is shown as an empty list.
      return mClassInvisibles != null ? mClassInvisibles.size() : 0;
    }

    @Override public Object getItem(int position) {
      return mClassInvisibles.get(position);
    }

    @Override public long getItemId(int position) {
      // The row position doubles as the id, so ids do not stay the same across refreshes.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Inflating with parent and false gives the row the ListView's layout params without
        // attaching it to the list.
        convertView = mInflater.inflate(R.layout.item_class_invisible, parent, false);
      }
      final ClassInvisible classInvisible = mClassInvisibles.get(position);
      ((TextView) convertView.findViewById(R.id.tv_class_time)).setText(
          getString(R.string.time_period, classInvisible.getStartTime(), classInvisible.getEndTime()));
      ((TextView) convertView.findViewById(R.id.tv_class_week)).setText(TimeUtils.getWeekText(StealthClassActivity.this, classInvisible.getWeek()));
      SwitchButton status = (SwitchButton) convertView.findViewById(R.id.sb_class_status);
      // 行会复用：设置状态不触发监听，再换成这一行的监听
      status.setCheckedNoEvent(classInvisible.getStatus() == 1);
      // A new listener on every bind ties the switch to the period now shown in this row;
      // otherwise a reused row would switch the period it showed before.
      status.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(SwitchButton view, boolean isChecked) {
          switchClassInvisible(classInvisible, isChecked);
        }
      });
      return convertView;
    }
  }
}
