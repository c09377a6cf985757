/*
 * Connects the contact screen's views to a ContactActivity. The constructor finds each required
 * view under a root view and stores it in the matching activity field. Clickable views also get a
 * debounced listener that calls the activity's handler method. The one-argument constructor
 * searches from the window's decor view. unbind undoes all of this once: it nulls the activity
 * fields and detaches and drops each listener-bearing view. Calling unbind a second time throws.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.SwitchButton;
import com.telvetec.babywatch.view.swipemenulistview.SwipeMenuListView;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and that null is what marks the bindings
   * as released.
   */
  private ContactActivity target;

  /**
   * These fields keep each clicked view so unbind can detach its listener later. Cancel, ok, the
   * relationship row and the contact picker are kept only here, because the activity has no fields
   * for them.
   */
  private View addMoreView;

  private View ibPhoneView;

  private View ibSmallCodeView;

  private View cancelView;

  private View okView;

  private View rlRelationshipView;

  private View selectContactsView;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // The search starts at the decor view, so the activity's content must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view: find it, cast it to the field type when the
    // activity has a field, keep it, then attach its listener.
    View view;
    target.smlvContacts = Utils.findRequiredViewAsType(source, R.id.smlv_contacts, "field 'smlvContacts'", SwipeMenuListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    // The description string is used only in the error raised when R.id.iv_addmore is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_addmore, "field 'ivAddmore' and method 'addMore'");
    target.ivAddmore = Utils.castView(view, R.id.iv_addmore, "field 'ivAddmore'", ImageView.class);
    addMoreView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches addMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMore();
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_phone, "field 'ibPhone' and method 'IbPhone'");
    target.ibPhone = Utils.castView(view, R.id.ib_phone, "field 'ibPhone'", ImageButton.class);
    ibPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IbPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_small_code, "field 'ibSmallCode' and method 'IbSmallCode'");
    target.ibSmallCode = Utils.castView(view, R.id.ib_small_code, "field 'ibSmallCode'", ImageButton.class);
    ibSmallCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IbSmallCode();
      }
    });
    target.tooggleAnycallTag = Utils.findRequiredViewAsType(source, R.id.tooggle_anycall_tag, "field 'tooggleAnycallTag'", SwitchButton.class);
    target.tvCallName = Utils.findRequiredViewAsType(source, R.id.tv_relationship_with_baby, "field 'tvCallName'", TextView.class);
    // Only the method is named here, not a field, so this view is wired for clicks and never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_relationship_with_baby, "method 'rlRelationshipWithBaby'");
    rlRelationshipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlRelationshipWithBaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_select_contacts, "method 'seletctContacts'");
    selectContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seletctContacts();
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // This check makes unbind single-use. A second call fails loudly instead of trying to clear
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops code that runs after unbind from touching views whose
    // binding has ended.
    target.smlvContacts = null;
    target.refresh = null;
    target.llDialog = null;
    target.ivAddmore = null;
    target.number = null;
    target.ibPhone = null;
    target.ibSmallCode = null;
    target.tooggleAnycallTag = null;
    target.tvCallName = null;

    // Each anonymous listener holds the activity, so removing it from the view breaks that
    // reference before this object's own reference is dropped.
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    ibPhoneView.setOnClickListener(null);
    ibPhoneView = null;
    ibSmallCodeView.setOnClickListener(null);
    ibSmallCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    rlRelationshipView.setOnClickListener(null);
    rlRelationshipView = null;
    selectContactsView.setOnClickListener(null);
    selectContactsView = null;
  }
}
