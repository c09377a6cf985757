/*
 * A full-size overlay that stacks a spinner above a message line over a translucent white
 * background. It starts GONE: showLoading sets the message and reveals it, and hideLoading hides
 * it again. While shown it is clickable, so it takes touches meant for the views beneath.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功能：页面加载中的遮罩：转圈加文字。默认隐藏，showLoading时显示
 */
public class TabLoadingProgressView extends LinearLayout {

    private TextView mTextView;

    public TabLoadingProgressView(Context context) {
        this(context, null);
    }

    public TabLoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Alpha 0x66 lets the content beneath show through faintly.
        setBackgroundColor(0x66FFFFFF);
        // 显示时挡住下面的内容，不让点击穿透
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(0xFF666666);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * The text is replaced on each call, so calling again while visible only updates the message.
     */
    public void showLoading(String text) {
        mTextView.setText(text);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
