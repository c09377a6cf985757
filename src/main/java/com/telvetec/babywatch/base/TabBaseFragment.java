/*
 * Base for bottom-tab pages; it builds its shell in code: a vertical column with a 48dp
 * TitleBarView above a ViewStub that takes the rest of the height. onAttach stores the context
 * that onCreateView uses. onActivityCreated then writes the baby name into the title bar and calls
 * fragmentView, where subclasses inflate mViewStub. The fragment listens on EventBus from onCreate
 * until onDestroy. A title-bar flag set before the view exists is applied when the bar is built.
 */
package com.telvetec.babywatch.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.view.TitleBarView;
import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.WaitDialog;
import com.telvetec.babywatch.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：首页底部tab页面的基类。
 * 页面结构：标题栏 titlebar + 内容 mViewStub（子类设置布局后inflate）+ 加载遮罩。
 * 视图建好后（onActivityCreated）调用 fragmentView()。注册EventBus，子类重写onMessageEvent。
 */
public abstract class TabBaseFragment extends Fragment {

    protected Context mContext;
    protected ViewStub mViewStub;
    protected TitleBarView titlebar;

    /**
     * Dialog made last by createWaitDialog; hideWaitDialog dismisses it, and onDestroy calls
     * hideWaitDialog.
     */
    private WaitDialog mWaitDialog;
    /**
     * Created on the first setBabyInfo call; later calls only change its text.
     */
    private TextView mBabyNameView;
    /**
     * Kept apart from titlebar because FragmentOper can call showTitleBar before onCreateView has
     * built the bar.
     */
    private boolean mShowTitleBar = true;

    /**
     * 子类在这里inflate mViewStub并初始化页面
     */
    public abstract void fragmentView();

    /**
     * 出错页面的点击处理
     */
    public abstract void errorViewListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All views in onCreateView are built with this context.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on register when a class has no @Subscribe method, which is why
        // onMessageEvent exists here. Registration lasts beyond the view's life, so events can
        // arrive before the view is built.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(mContext);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        titlebar = new TitleBarView(mContext);
        // Applies a flag that showTitleBar may have set earlier.
        titlebar.setVisibility(mShowTitleBar ? View.VISIBLE : View.GONE);
        content.addView(titlebar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 48)));
        mViewStub = new ViewStub(mContext);
        // A height of 0 with weight 1 makes the stub fill whatever space the 48dp bar leaves.
        content.addView(mViewStub, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The name is set first, so the title bar already shows the baby when the subclass's
        // fragmentView runs.
        setBabyInfo();
        fragmentView();
    }

    @Override
    public void onDestroy() {
        hideWaitDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subscribes to events of any type and receives them on the main thread; a subclass override
     * replaces this no-op.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * 是否显示标题栏（FragmentOper调用）
     */
    void showTitleBar(boolean show) {
        // The flag is stored even when the bar exists, so a later onCreateView keeps it.
        mShowTitleBar = show;
        if (titlebar != null) {
            titlebar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏左侧显示当前手表宝贝的名字，没有手表时清空
     */
    public void setBabyInfo() {
        // Does nothing until onCreateView has built the bar.
        if (titlebar == null) {
            return;
        }
        if (mBabyNameView == null) {
            mBabyNameView = new TextView(mContext);
            mBabyNameView.setTextColor(Color.WHITE);
            mBabyNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mBabyNameView.setGravity(Gravity.CENTER);
            mBabyNameView.setSingleLine(true);
            mBabyNameView.setPadding(DensityUtils.dp2px(mContext, 12), 0, DensityUtils.dp2px(mContext, 12), 0);
            titlebar.setLeftLayoutListener(mBabyNameView, null);
        }
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // Stays empty when no watch user is stored, so the label clears.
        String name = "";
        if (watchUser != null) {
            // The nickname wins when it is set; TextUtils.isEmpty treats null and "" alike.
            // Example: nickname "" and name "Tom" shows Tom.
            name = !TextUtils.isEmpty(watchUser.getNickname()) ? watchUser.getNickname() : watchUser.getName();
        }
        mBabyNameView.setText(name);
    }

    /**
     * 创建等待框（不显示），只记录最新的一个
     */
    public WaitDialog createWaitDialog(String message) {
        mWaitDialog = DialogHelper.getWaitDialog(getActivity(), message);
        mWaitDialog.setCancelable(true);
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    /**
     * 隐藏加载遮罩：tab 页没有遮罩，页面准备好时调用也无需做什么
     */
    public void hideProgress() {
    }

    protected void enterActivity(Class clazz) {
        // Starts the activity from getActivity(); the raw Class accepts any activity class.
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }
}
