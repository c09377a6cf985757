/*
 * Binds TabInteractionFragment's views by id and links a debounced click on the no-network text to
 * its notNetwork method. The constructor writes straight into the target's fields, so those fields
 * must not be private. unbind clears them, detaches the click listener and throws if called a
 * second time.
 */
package com.telvetec.babywatch.tab;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class TabInteractionFragment_ViewBinding implements Unbinder {
  private TabInteractionFragment target;

  /**
   * Kept so unbind can detach the listener after the target's fields are cleared.
   */
  private View notNetworkView;

  public TabInteractionFragment_ViewBinding(final TabInteractionFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is of another type; the quoted text only names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_not_network, "field 'tvNotNetwork' and method 'notNetwork'");
    target.tvNotNetwork = Utils.castView(view, R.id.tv_not_network, "field 'tvNotNetwork'", TextView.class);
    notNetworkView = view;
    // Clicks that come too close together are dropped, so a fast double tap calls notNetwork once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notNetwork();
      }
    });
  }

  @Override
  public void unbind() {
    TabInteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a second unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.mRefresh = null;
    target.tvNotNetwork = null;

    notNetworkView.setOnClickListener(null);
    notNetworkView = null;
  }
}
