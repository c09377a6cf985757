/*
 * Wires FAQActivity's progress bar, web view and reload text to their layout ids, and routes
 * clicks on the reload text to FAQActivity.reLoad. unbind nulls the three fields, removes the
 * click listener and drops the held view, so binding and activity stop referring to each other.
 */
package com.telvetec.babywatch.activity.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  private View reLoadView;

  public FAQActivity_ViewBinding(FAQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.webNews = Utils.findRequiredViewAsType(source, R.id.webnews, "field 'webNews'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_load, "field 'tvReLoad' and method 'reLoad'");
    target.tvReLoad = Utils.castView(view, R.id.tv_re_load, "field 'tvReLoad'", TextView.class);
    // The clicked view is kept in its own field so unbind can remove the listener even after
    // target.tvReLoad has been set to null.
    reLoadView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap
    // does not run reLoad twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLoad();
      }
    });
  }

  @Override
  public void unbind() {
    FAQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.webNews = null;
    target.tvReLoad = null;

    reLoadView.setOnClickListener(null);
    reLoadView = null;
  }
}
