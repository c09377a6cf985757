/*
 * Binds BigMsgShowActivity's tvMsg and ivPic fields to the views with those ids, and nulls them
 * again on unbind.
 */
package com.telvetec.babywatch.activity.interaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.ximageview.XImageView;

public class BigMsgShowActivity_ViewBinding implements Unbinder {
  private BigMsgShowActivity target;

  public BigMsgShowActivity_ViewBinding(BigMsgShowActivity target) {
    // The one-argument form searches the activity's whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public BigMsgShowActivity_ViewBinding(BigMsgShowActivity target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", XImageView.class);
  }

  @Override
  public void unbind() {
    BigMsgShowActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.ivPic = null;
  }
}
