/*
 * Binds ApiDebugTrackDetailListActivity. It fills btnSelectDate and lvTrackList from the layout
 * and makes a click on the button call selectDate. unbind nulls both fields and removes the click
 * listener, and it throws if called a second time.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class ApiDebugTrackDetailListActivity_ViewBinding implements Unbinder {
    private ApiDebugTrackDetailListActivity target;

    private View btnSelectDateView;

    public ApiDebugTrackDetailListActivity_ViewBinding(ApiDebugTrackDetailListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApiDebugTrackDetailListActivity_ViewBinding(final ApiDebugTrackDetailListActivity target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click handler. castView then checks the
        // view's type and throws if it is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_select_date, "field 'btnSelectDate' and method 'selectDate'");
        target.btnSelectDate = Utils.castView(view, R.id.btn_select_date, "field 'btnSelectDate'", Button.class);
        btnSelectDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDate();
            }
        });
        target.lvTrackList = Utils.findRequiredViewAsType(source, R.id.lv_track_list, "field 'lvTrackList'", ListView.class);
    }

    @Override
    public void unbind() {
        ApiDebugTrackDetailListActivity target = this.target;
        // target becomes null after the first unbind, so a repeat call throws here before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSelectDate = null;
        target.lvTrackList = null;

        btnSelectDateView.setOnClickListener(null);
        btnSelectDateView = null;
    }
}
