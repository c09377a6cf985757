/*
 * Connects a MenuFragment to the views of its inflated layout. The constructor looks up each view
 * by id, stores the typed ones into the fragment's fields, and attaches a debouncing click
 * listener that forwards to a matching fragment method. Every view that gets a listener is also
 * kept in a private field here, so unbind can later detach that listener. The constructor must run
 * after the layout exists and before the fragment reads any bound field. unbind is meant to be
 * called once; it clears the fragment fields, removes the listeners and drops the held views, and
 * a second call throws.
 */
package com.telvetec.babywatch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.MenuItemView;
import com.telvetec.babywatch.view.horizontallistview.HorizontalListView;

public class MenuFragment_ViewBinding implements Unbinder
{
    /**
     * source must be the root view that contains every listed id. findRequiredView throws an
     * IllegalStateException that quotes the description string when an id is missing, so removing
     * one of these ids from the layout fails binding at once instead of leaving a null field.
     */
    public MenuFragment_ViewBinding(MenuFragment target, View source)
    {
        // Kept so unbind can reach the fragment. It also serves as the bound flag: it is non-null
        // until unbind runs.
        this.target = target;

        // One local is reused for every lookup, so each result is copied into its own tracking
        // field before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.miv_contact, "field 'mMivContact' and method 'contacts'");
        // castView checks that the found view really is a MenuItemView and throws with the field
        // description if it is not. The layout must therefore declare these ids with that view
        // type.
        target.mMivContact = Utils.castView(view, R.id.miv_contact, "field 'mMivContact'", MenuItemView.class);
        contactsView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a fast double tap calls contacts only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target here is the constructor parameter, captured by the anonymous listener. It
                // is not the field, so the listener keeps the fragment reachable until it is
                // removed in unbind.
                target.contacts();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_time_manager, "field 'mMivTimeManager' and method 'timeManager'");
        target.mMivTimeManager = Utils.castView(view, R.id.miv_time_manager, "field 'mMivTimeManager'", MenuItemView.class);
        timeManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeManager();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_phone_query, "field 'mMivPhoneQuery' and method 'phoneQuery'");
        target.mMivPhoneQuery = Utils.castView(view, R.id.miv_phone_query, "field 'mMivPhoneQuery'", MenuItemView.class);
        phoneQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneQuery();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_synchronous_data, "field 'mMivSynchronousData' and method 'synchronousData'");
        target.mMivSynchronousData = Utils.castView(view, R.id.miv_synchronous_data, "field 'mMivSynchronousData'", MenuItemView.class);
        synchronousDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.synchronousData();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_set_watch_volume, "field 'mMivSetWatchVolume' and method 'setWatchVolume'");
        target.mMivSetWatchVolume = Utils.castView(view, R.id.miv_set_watch_volume, "field 'mMivSetWatchVolume'", MenuItemView.class);
        setWatchVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setWatchVolume();
            }
        });
        // The list only gets a fragment field and no click listener, so no tracking field is kept
        // for it and unbind only nulls the fragment's reference.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'mListView'", HorizontalListView.class);
        view = Utils.findRequiredView(source, R.id.miv_baby_info, "field 'mivBabyInfo' and method 'babyInfo'");
        target.mivBabyInfo = Utils.castView(view, R.id.miv_baby_info, "field 'mivBabyInfo'", MenuItemView.class);
        babyInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.babyInfo();
            }
        });
        // Field mivClass and method stealth are both bound to R.id.miv_class, even though their
        // names differ.
        view = Utils.findRequiredView(source, R.id.miv_class, "field 'mivClass' and method 'stealth'");
        target.mivClass = Utils.castView(view, R.id.miv_class, "field 'mivClass'", MenuItemView.class);
        stealthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stealth();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_power, "field 'mivPower' and method 'powerSwitch'");
        target.mivPower = Utils.castView(view, R.id.miv_power, "field 'mivPower'", MenuItemView.class);
        powerSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.powerSwitch();
            }
        });
        // From here on, views only get click listeners and the fragment holds no field for them,
        // so the tracking fields in this class are their only references.
        view = Utils.findRequiredView(source, R.id.rl_menu_add_account, "method 'addAccount'");
        addAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAccount();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_unbind_me_with_watch, "method 'unbindMeWithWatch'");
        unbindMeWithWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unbindMeWithWatch();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_qr_code, "method 'showQrCodeDialog'");
        showQrCodeDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showQrCodeDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_location_mode, "method 'locationMode'");
        locationModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.locationMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_remote_close, "method 'remoteCloseWatch'");
        remoteCloseWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remoteCloseWatch();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_find_watch, "method 'findWatch'");
        findWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.findWatch();
            }
        });
        view = Utils.findRequiredView(source, R.id.miv_restore, "method 'restoreWatch'");
        restoreWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.restoreWatch();
            }
        });
    }

    /**
     * Works in order: it checks and clears the bound flag, nulls the fragment's view fields, then
     * detaches each listener and drops the view this class holds.
     */
    @Override
    public void unbind()
    {
        MenuFragment target = this.target;
        // A null target is the only record that unbind already ran, so a repeated call fails here
        // before it can touch the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the remaining steps, so the guard above takes effect even if a later step
        // throws.
        this.target = null;

        // Nulling these fields stops the fragment from holding views after its view hierarchy is
        // gone.
        target.mMivContact = null;
        target.mMivTimeManager = null;
        target.mMivPhoneQuery = null;
        target.mMivSynchronousData = null;
        target.mMivSetWatchVolume = null;
        target.mListView = null;
        target.mivBabyInfo = null;
        target.mivClass = null;
        target.mivPower = null;

        // Each listener must be detached before its reference is dropped. Otherwise a view that
        // outlives the binding would still call back into the fragment and keep it alive through
        // the captured target.
        contactsView.setOnClickListener(null);
        contactsView = null;
        timeManagerView.setOnClickListener(null);
        timeManagerView = null;
        phoneQueryView.setOnClickListener(null);
        phoneQueryView = null;
        synchronousDataView.setOnClickListener(null);
        synchronousDataView = null;
        setWatchVolumeView.setOnClickListener(null);
        setWatchVolumeView = null;
        babyInfoView.setOnClickListener(null);
        babyInfoView = null;
        stealthView.setOnClickListener(null);
        stealthView = null;
        powerSwitchView.setOnClickListener(null);
        powerSwitchView = null;
        addAccountView.setOnClickListener(null);
        addAccountView = null;
        unbindMeWithWatchView.setOnClickListener(null);
        unbindMeWithWatchView = null;
        showQrCodeDialogView.setOnClickListener(null);
        showQrCodeDialogView = null;
        locationModeView.setOnClickListener(null);
        locationModeView = null;
        remoteCloseWatchView.setOnClickListener(null);
        remoteCloseWatchView = null;
        findWatchView.setOnClickListener(null);
        findWatchView = null;
        restoreWatchView.setOnClickListener(null);
        restoreWatchView = null;
    }

    /**
     * Non-null from construction until unbind; unbind reads it to decide whether binding is still
     * active.
     */
    private MenuFragment target;
    /**
     * Held only so unbind can remove the listener. Each of these fields is non-null between the
     * constructor and unbind.
     */
    private View contactsView;
    private View timeManagerView;
    private View phoneQueryView;
    private View synchronousDataView;
    private View setWatchVolumeView;
    private View babyInfoView;
    private View stealthView;
    private View powerSwitchView;
    private View addAccountView;
    private View unbindMeWithWatchView;
    private View showQrCodeDialogView;
    private View locationModeView;
    private View remoteCloseWatchView;
    private View findWatchView;
    private View restoreWatchView;
}
