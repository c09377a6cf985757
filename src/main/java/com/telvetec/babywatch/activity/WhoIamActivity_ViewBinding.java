/*
 * Assigns WhoIamActivity's grid field from the layout, failing if the view is missing or is not a
 * GridView, and clears the field again on unbind.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class WhoIamActivity_ViewBinding implements Unbinder {
  private WhoIamActivity target;

  public WhoIamActivity_ViewBinding(WhoIamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhoIamActivity_ViewBinding(WhoIamActivity target, View source) {
    this.target = target;

    target.gvWhoiam = Utils.findRequiredViewAsType(source, R.id.gv_whoiam, "field 'gvWhoiam'", GridView.class);
  }

  @Override
  public void unbind() {
    WhoIamActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvWhoiam = null;
  }
}
