/*
 * A card dialog that puts one replaceable body view under the base title, with a bar of two equal
 * buttons below it. setContentView is redirected into the body frame, so setBodyText and any view
 * passed by a caller land there while the title and buttons stay. Button clicks only run the given
 * View.OnClickListener; nothing here dismisses the dialog.
 */
package com.telvetec.babywatch.view.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * 功能：标题 + 自定义内容(dialog_body) + 底部按钮的对话框。
 * 按钮点击只回调监听，是否关闭由监听自己决定。
 */
public class EditDialog extends BaseCardDialog {

    /**
     * 内容区域，setContentView/setBodyText 的内容放在这里
     */
    public View dialog_body;

    private FrameLayout mBodyLayout;
    private LinearLayout mButtonBar;
    private TextView mMiddleButton;
    private TextView mRightButton;

    public EditDialog(Context context) {
        super(context);

        mBodyLayout = new FrameLayout(context);
        mBodyLayout.setPadding(dp(16), dp(8), dp(16), dp(8));
        // dialog_body and mBodyLayout are the same frame, so callers can reach the body container
        // directly.
        dialog_body = mBodyLayout;
        mRoot.addView(mBodyLayout, matchWrap());

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setPadding(dp(8), dp(8), dp(8), dp(8));
        mButtonBar.setVisibility(View.GONE);
        mMiddleButton = createButton(context);
        mRightButton = createButton(context);
        LinearLayout.LayoutParams middleLp = new LinearLayout.LayoutParams(0, dp(44), 1);
        // Only the middle button gets a right margin, which leaves an 8dp gap between the two
        // buttons.
        middleLp.rightMargin = dp(8);
        mButtonBar.addView(mMiddleButton, middleLp);
        mButtonBar.addView(mRightButton, new LinearLayout.LayoutParams(0, dp(44), 1));
        mRoot.addView(mButtonBar, matchWrap());
    }

    /**
     * 内容为一段文字
     */
    public void setBodyText(int resId) {
        TextView textView = new TextView(getContext());
        textView.setText(resId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(0xFF555555);
        textView.setGravity(Gravity.CENTER);
        // This goes through the overridden setContentView and replaces any previous body.
        setContentView(textView);
    }

    /**
     * 内容为自定义view，放入dialog_body（不替换整个对话框）
     */
    @Override
    public void setContentView(View view) {
        // This works only after construction: the base constructor uses super.setContentView
        // because mBodyLayout is still null while it runs.
        mBodyLayout.removeAllViews();
        mBodyLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMiddleButton(int textResId, View.OnClickListener listener, int styleResId) {
        setButton(mMiddleButton, textResId, listener, styleResId);
    }

    public void setRightButton(int textResId, View.OnClickListener listener, int styleResId) {
        setButton(mRightButton, textResId, listener, styleResId);
    }

    private void setButton(TextView button, int textResId, View.OnClickListener listener, int styleResId) {
        // The style is applied before the text, and it overrides the default size and color from
        // createButton wherever the style defines them.
        TextViewCompat.setTextAppearance(button, styleResId);
        button.setText(textResId);
        // A null listener leaves the button with no action on tap.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        // Setting either button shows the bar. An unset button stays GONE, and its weighted slot
        // collapses.
        mButtonBar.setVisibility(View.VISIBLE);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF333333);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFEEEEEE);
        bg.setCornerRadius(dp(4));
        button.setBackground(bg);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }
}
