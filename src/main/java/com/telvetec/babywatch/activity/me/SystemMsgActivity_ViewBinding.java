/*
 * Looks up the activity's list view by id and assigns it to lvSystemMsgs, then clears that field
 * when unbind is called; a second unbind throws.
 */
package com.telvetec.babywatch.activity.me;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class SystemMsgActivity_ViewBinding implements Unbinder {
  private SystemMsgActivity target;

  public SystemMsgActivity_ViewBinding(SystemMsgActivity target) {
    // With no root given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SystemMsgActivity_ViewBinding(SystemMsgActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a ListView; the text names the field in
    // that error.
    target.lvSystemMsgs = Utils.findRequiredViewAsType(source, R.id.lv_system_msgs, "field 'lvSystemMsgs'", ListView.class);
  }

  @Override
  public void unbind() {
    SystemMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSystemMsgs = null;
  }
}
