package com.telvetec.babywatch.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.MyGridview;

/**
 * Binds gvGroupMember for ChatSettingActivity.
 */
public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  /**
   * Without an explicit view, lookups search the whole window's decor view.
   */
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingActivity_ViewBinding(ChatSettingActivity target, View source) {
    this.target = target;

    target.gvGroupMember = Utils.findRequiredViewAsType(source, R.id.gv_group_member, "field 'gvGroupMember'", MyGridview.class);
  }

  @Override
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvGroupMember = null;
  }
}
