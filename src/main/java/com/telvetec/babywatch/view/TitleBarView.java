/*
 * A horizontal bar split into three slots: a left FrameLayout, a weighted center LinearLayout
 * holding a single-line title, and a right FrameLayout. The two side slots keep a 56dp minimum
 * width, and the center takes whatever width remains, so the title stays between them. Callers
 * fill each side slot through setSideView, which swaps in one view and wires the slot's click.
 * Extra views can be appended beside the title.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.DensityUtils;

/**
 * 功能：标题栏：左侧按钮区、中间标题（可另加自定义view）、右侧按钮区
 */
public class TitleBarView extends LinearLayout {

    private FrameLayout mLeftLayout;
    private LinearLayout mCenterLayout;
    private TextView mTitleView;
    private FrameLayout mRightLayout;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 布局里没有指定背景时使用主题色
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        }
        setMinimumHeight(DensityUtils.dp2px(getContext(), 48));

        int sideWidth = DensityUtils.dp2px(getContext(), 56);
        mLeftLayout = new FrameLayout(context);
        mLeftLayout.setMinimumWidth(sideWidth);
        addView(mLeftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(HORIZONTAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the center all the space left after the side slots. For
        // example, on a 360dp bar with two 56dp slots it gets 248dp.
        addView(mCenterLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mCenterLayout.addView(mTitleView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRightLayout = new FrameLayout(context);
        mRightLayout.setMinimumWidth(sideWidth);
        addView(mRightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * 左侧放入view，点击左侧区域回调listener（可为null）
     */
    public void setLeftLayoutListener(View view, View.OnClickListener listener) {
        setSideView(mLeftLayout, view, listener);
    }

    /**
     * 右侧放入view，点击右侧区域回调listener（可为null）
     */
    public void setRightLayoutListener(View view, View.OnClickListener listener) {
        setSideView(mRightLayout, view, listener);
    }

    public View getRightLayout() {
        return mRightLayout;
    }

    /**
     * setSideView makes the slot VISIBLE again, so a slot hidden here reappears on the next
     * setLeftLayoutListener or setRightLayoutListener call.
     */
    public void setLeftViewVisibility(int visibility) {
        mLeftLayout.setVisibility(visibility);
    }

    public void setRightViewVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    /**
     * 在标题旁加入自定义view（如搜索框），显示与否由调用者控制
     */
    public void setTitleCenterView(View view, LinearLayout.LayoutParams params) {
        // Views are appended after the title and never removed, so repeated calls add more views
        // next to it.
        mCenterLayout.addView(view, params);
    }

    public void showTitle() {
        mTitleView.setVisibility(VISIBLE);
    }

    public void titleHide() {
        mTitleView.setVisibility(GONE);
    }

    private void setSideView(FrameLayout layout, View view, View.OnClickListener listener) {
        // Clearing first means each slot holds at most one view, the latest one passed in.
        layout.removeAllViews();
        layout.setVisibility(VISIBLE);
        layout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnClickListener(listener);
        // Clickability is set from the listener after setOnClickListener, so a slot given a null
        // listener ends up non-clickable and does not consume taps.
        layout.setClickable(listener != null);
    }
}
