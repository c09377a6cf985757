/*
 * Base for activities that registers each instance with the default EventBus and the AppManager
 * stack on create, and undoes both on destroy after closing any wait dialog. Events are delivered
 * on the main thread to onMessageEvent, which subclasses override. One wait dialog is tracked at a
 * time.
 */
package com.telvetec.babywatch.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvetec.babywatch.AppManager;
import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：不带标题栏的activity基类，子类自己setContentView。
 * 注册EventBus，子类重写onMessageEvent接收事件。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 等待框
     */
    private WaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires at least one @Subscribe method; onMessageEvent here provides it, so
        // subclasses without their own handlers can still register.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before teardown so no dialog stays attached to a finishing activity.
        hideWaitDialog();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 主线程接收所有事件，子类按 instanceof 处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * 创建等待框（不显示，由调用者或ApiHelper显示），只记录最新的一个
     */
    public WaitDialog creatWaitDialog(String message) {
        mWaitDialog = DialogHelper.getWaitDialog(this, message);
        // Replacing mWaitDialog leaves any earlier dialog untracked, so hideWaitDialog closes only
        // the newest one.
        mWaitDialog.setCancelable(true);
        return mWaitDialog;
    }

    /**
     * 关闭等待框，可重复调用
     */
    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    protected void enterActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }
}
