/*
 * Binds the fence list and the on/off switch to FenceListActivity fields, and sends debounced
 * clicks on the add-more icon to addMore. The constructor throws if a view is missing or has the
 * wrong type. unbind nulls the fields, removes the click listener, and throws on a second call.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.SwitchButton;

public class FenceListActivity_ViewBinding implements Unbinder {
  private FenceListActivity target;

  /**
   * No activity field holds the add-more icon, so unbind can reach it to remove the listener only
   * through this reference.
   */
  private View viewAddMore;

  public FenceListActivity_ViewBinding(FenceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FenceListActivity_ViewBinding(final FenceListActivity target, View source) {
    this.target = target;

    View view;
    target.lvFences = Utils.findRequiredViewAsType(source, R.id.lv_fences, "field 'lvFences'", ListView.class);
    target.tooggle = Utils.findRequiredViewAsType(source, R.id.tooggle, "field 'tooggle'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.iv_addmore, "method 'addMore'");
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMore();
      }
    });
  }

  @Override
  public void unbind() {
    FenceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFences = null;
    target.tooggle = null;

    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
