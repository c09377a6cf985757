/*
 * Looks up the eight tick images and the two switches of the sound and vibration screen by id and
 * assigns them to the activity's fields. unbind clears those same fields. No listeners are
 * attached here, because SoundVibrationActivity's initView adds them itself. The one-argument
 * constructor searches the window's decor view, while the activity passes its inflated content
 * view.
 */
package com.telvetec.babywatch.activity.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.SwitchButton;

public class SoundVibrationActivity_ViewBinding implements Unbinder {
  /**
   * The activity stays non-null while bound and is set to null by unbind.
   */
  private SoundVibrationActivity target;

  public SoundVibrationActivity_ViewBinding(SoundVibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoundVibrationActivity_ViewBinding(SoundVibrationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has a different type, so the layout's
    // ids and view types must match these fields.
    target.iv_msg_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_defalut, "field 'iv_msg_bell_defalut'", ImageView.class);
    target.iv_msg_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_dongdong, "field 'iv_msg_bell_dongdong'", ImageView.class);
    target.iv_msg_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_shuipao, "field 'iv_msg_bell_shuipao'", ImageView.class);
    target.iv_msg_bell_yuying = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_yuying, "field 'iv_msg_bell_yuying'", ImageView.class);
    target.iv_sos_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_defalut, "field 'iv_sos_bell_defalut'", ImageView.class);
    target.iv_sos_bell_car = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_car, "field 'iv_sos_bell_car'", ImageView.class);
    target.iv_sos_bell_electric = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_electric, "field 'iv_sos_bell_electric'", ImageView.class);
    target.iv_sos_bell_train = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_train, "field 'iv_sos_bell_train'", ImageView.class);
    // The two switches are typed as the app's own SwitchButton, so the layout must use that class
    // for both ids.
    target.tooggle_msg_vibration = Utils.findRequiredViewAsType(source, R.id.tooggle_msg_vibration, "field 'tooggle_msg_vibration'", SwitchButton.class);
    target.tooggle_msg_sound = Utils.findRequiredViewAsType(source, R.id.tooggle_msg_sound, "field 'tooggle_msg_sound'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SoundVibrationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views once the binding ends.
    target.iv_msg_bell_defalut = null;
    target.iv_msg_bell_dongdong = null;
    target.iv_msg_bell_shuipao = null;
    target.iv_msg_bell_yuying = null;
    target.iv_sos_bell_defalut = null;
    target.iv_sos_bell_car = null;
    target.iv_sos_bell_electric = null;
    target.iv_sos_bell_train = null;
    target.tooggle_msg_vibration = null;
    target.tooggle_msg_sound = null;
  }
}
