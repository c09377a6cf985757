/*
 * Wires the edit-fence screen's views to the fields of an EditFenceActivity and sends clicks on
 * the save button to its saveSafeZone method. The constructor looks up each view by id under a
 * source view, which is the window's decor view by default, and throws if a view is missing or has
 * the wrong type. unbind nulls those fields and detaches the click listener, and it may run only
 * once.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class EditFenceActivity_ViewBinding implements Unbinder {
  private EditFenceActivity target;

  /**
   * Kept so that unbind can still reach the save button and remove its listener after the target's
   * field has been nulled.
   */
  private View viewSaveSafeZone;

  public EditFenceActivity_ViewBinding(EditFenceActivity target) {
    // The whole window is the search root, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public EditFenceActivity_ViewBinding(final EditFenceActivity target, View source) {
    this.target = target;

    View view;
    target.etFenceName = Utils.findRequiredViewAsType(source, R.id.et_fence_name, "field 'etFenceName'", EditText.class);
    target.etFenceLocation = Utils.findRequiredViewAsType(source, R.id.et_fence_location, "field 'etFenceLocation'", EditText.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.bt_save_safe_zone, "field 'btSaveSafeZone' and method 'saveSafeZone'");
    target.btSaveSafeZone = Utils.castView(view, R.id.bt_save_safe_zone, "field 'btSaveSafeZone'", Button.class);
    viewSaveSafeZone = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on save calls
    // saveSafeZone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSafeZone();
      }
    });
    target.zoomArea = Utils.findRequiredViewAsType(source, R.id.zoom_area, "field 'zoomArea'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.fl_search_view, "field 'searchView'", FrameLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.searchLoad = Utils.findRequiredViewAsType(source, R.id.search_loading, "field 'searchLoad'", TextView.class);
  }

  @Override
  public void unbind() {
    EditFenceActivity target = this.target;
    // A second unbind throws here instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFenceName = null;
    target.etFenceLocation = null;
    target.mSeekBar = null;
    target.btSaveSafeZone = null;
    target.zoomArea = null;
    target.searchView = null;
    target.searchList = null;
    target.searchLoad = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    viewSaveSafeZone.setOnClickListener(null);
    viewSaveSafeZone = null;
  }
}
