/*
 * Looks up the alarm-setting screen's views by resource id with ButterKnife's Utils, stores them
 * in AlarmSetActivity's fields, and clears those fields again on unbind. The constructor binds the
 * alarm list, the edit panel, the add icon, four ringtone icon and label pairs, seven weekday
 * buttons and a name field. A binding instance holds the activity until unbind, and unbind can be
 * called only once.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class AlarmSetActivity_ViewBinding implements Unbinder {
  private AlarmSetActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public AlarmSetActivity_ViewBinding(AlarmSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup needs the view to exist with the given type; the quoted field description is what
   * ButterKnife puts in its error message if it does not.
   */
  public AlarmSetActivity_ViewBinding(AlarmSetActivity target, View source) {
    this.target = target;

    target.lvAlarmlist = Utils.findRequiredViewAsType(source, R.id.lv_alarmlist, "field 'lvAlarmlist'", ListView.class);
    target.llEditAlarmView = Utils.findRequiredViewAsType(source, R.id.ll_edit_alarm_view, "field 'llEditAlarmView'", LinearLayout.class);
    target.ivAddmore = Utils.findRequiredViewAsType(source, R.id.iv_addmore, "field 'ivAddmore'", ImageView.class);
    target.iv_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_bell_defalut, "field 'iv_bell_defalut'", ImageView.class);
    target.iv_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.iv_bell_dongdong, "field 'iv_bell_dongdong'", ImageView.class);
    target.iv_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.iv_bell_shuipao, "field 'iv_bell_shuipao'", ImageView.class);
    target.iv_bell_yuying = Utils.findRequiredViewAsType(source, R.id.iv_bell_yuying, "field 'iv_bell_yuying'", ImageView.class);
    target.tv_bell_defalut = Utils.findRequiredViewAsType(source, R.id.tv_bell_defalut, "field 'tv_bell_defalut'", TextView.class);
    target.tv_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.tv_bell_dongdong, "field 'tv_bell_dongdong'", TextView.class);
    target.tv_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.tv_bell_shuipao, "field 'tv_bell_shuipao'", TextView.class);
    target.tv_bell_yuying = Utils.findRequiredViewAsType(source, R.id.tv_bell_yuying, "field 'tv_bell_yuying'", TextView.class);
    target.ib_mon = Utils.findRequiredViewAsType(source, R.id.ib_mon, "field 'ib_mon'", Button.class);
    target.ib_tue = Utils.findRequiredViewAsType(source, R.id.ib_tue, "field 'ib_tue'", Button.class);
    target.ib_wed = Utils.findRequiredViewAsType(source, R.id.ib_wed, "field 'ib_wed'", Button.class);
    target.ib_thur = Utils.findRequiredViewAsType(source, R.id.ib_thur, "field 'ib_thur'", Button.class);
    target.ib_fri = Utils.findRequiredViewAsType(source, R.id.ib_fri, "field 'ib_fri'", Button.class);
    target.ib_sat = Utils.findRequiredViewAsType(source, R.id.ib_sat, "field 'ib_sat'", Button.class);
    target.ib_sun = Utils.findRequiredViewAsType(source, R.id.ib_sun, "field 'ib_sun'", Button.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copies and clears target before nulling the fields, so a second unbind finds null and throws
    // instead of quietly running again.
    AlarmSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field removes the activity's references to its views once the binding is
    // released.
    target.lvAlarmlist = null;
    target.llEditAlarmView = null;
    target.ivAddmore = null;
    target.iv_bell_defalut = null;
    target.iv_bell_dongdong = null;
    target.iv_bell_shuipao = null;
    target.iv_bell_yuying = null;
    target.tv_bell_defalut = null;
    target.tv_bell_dongdong = null;
    target.tv_bell_shuipao = null;
    target.tv_bell_yuying = null;
    target.ib_mon = null;
    target.ib_tue = null;
    target.ib_wed = null;
    target.ib_thur = null;
    target.ib_fri = null;
    target.ib_sat = null;
    target.ib_sun = null;
    target.et_name = null;
  }
}
