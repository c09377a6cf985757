/*
 * Caches the host activity and registers the fragment with the default EventBus from onCreate to
 * onDestroy. It also holds one wait dialog that subclasses open before a request and close when
 * the result event arrives in their onMessageEvent override.
 */
package com.telvetec.babywatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {

    protected View view;
    protected Activity mActivity;

    private WaitDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.i("MenuFragment onCreate");
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Registration is paired with the unregister in onDestroy, so events are only delivered
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LogUtils.i("MenuFragment onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.i("MenuFragment onAttach");
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("MenuFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.i("MenuFragment onDetach");
        super.onDetach();
    }

    /**
     * Declared for Object so every subclass has a subscriber method that EventBus accepts when
     * registering; subclasses override it to filter by event type on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    public WaitDialog creatWaitDialog(String message) {
        // Each call replaces the stored reference, so hideWaitDialog dismisses only the most
        // recently created dialog.
        waitDialog = DialogHelper.getWaitDialog(mActivity, message);
        waitDialog.setCancelable(true);
        return waitDialog;
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    protected void enterActivity(Class clazz) {
        // Uses getActivity(), so this only works while the fragment is attached.
        Intent intent = new Intent(getActivity(), clazz);
        getActivity().startActivity(intent);
    }
}
