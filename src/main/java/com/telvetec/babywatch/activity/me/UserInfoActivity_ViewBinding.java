/*
 * Connects UserInfoActivity's view fields to views under a root and routes clicks on five rows to
 * its handler methods. Clickable views are kept in fields so unbind can detach their listeners;
 * unbind also nulls the activity's view fields, and calling it twice throws.
 */
package com.telvetec.babywatch.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View viewRlNumber;
  private View viewRlModifyPsd;
  private View viewRlAvatar;
  private View viewRlNickname;
  private View viewRlUserId;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With no root given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type; the text
    // names the field or method in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'avatar'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'number'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'userId'", TextView.class);
    View view;
    // rl_number and rl_modify_psd are both fields and click targets, so each is found once, cast
    // for the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_number, "field 'rlNumber' and method 'setNumber'");
    target.rlNumber = Utils.castView(view, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    viewRlNumber = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so a
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_psd, "field 'rlModifyPsd' and method 'modifyPsd'");
    target.rlModifyPsd = Utils.castView(view, R.id.rl_modify_psd, "field 'rlModifyPsd'", RelativeLayout.class);
    viewRlModifyPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsd();
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // The avatar, nickname and user-id rows only need click handlers, so no activity field is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'setAvatar'");
    viewRlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'nickname'");
    viewRlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_id, "method 'userId'");
    viewRlUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userId();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.number = null;
    target.userId = null;
    target.rlNumber = null;
    target.rlModifyPsd = null;
    target.line1 = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // handlers.
    viewRlNumber.setOnClickListener(null);
    viewRlNumber = null;
    viewRlModifyPsd.setOnClickListener(null);
    viewRlModifyPsd = null;
    viewRlAvatar.setOnClickListener(null);
    viewRlAvatar = null;
    viewRlNickname.setOnClickListener(null);
    viewRlNickname = null;
    viewRlUserId.setOnClickListener(null);
    viewRlUserId = null;
  }
}
