/*
 * A card dialog that adds, below the base title, a message row, a custom content frame and a
 * two-button bar, each hidden until its setter is called. Both buttons share one click path: the
 * optional DialogInterface listener runs with this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE,
 * and then the dialog dismisses.
 */
package com.telvetec.babywatch.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvetec.babywatch.R;

/**
 * 功能：通用对话框：标题、内容（文字或自定义view）、取消/确定两个按钮。
 * 没有设置的部分不显示。
 */
public class CommonDialog extends BaseCardDialog {

    private TextView mMessageView;
    private FrameLayout mContentLayout;
    private LinearLayout mButtonBar;
    private TextView mNegativeButton;
    private TextView mPositiveButton;

    public CommonDialog(Context context) {
        super(context);

        // Rows are added after the base title, so the card reads title, message, content and
        // buttons from top to bottom.
        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(0xFF555555);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(dp(16), dp(12), dp(16), dp(12));
        mMessageView.setVisibility(View.GONE);
        mRoot.addView(mMessageView, matchWrap());

        mContentLayout = new FrameLayout(context);
        mContentLayout.setVisibility(View.GONE);
        mRoot.addView(mContentLayout, matchWrap());

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setVisibility(View.GONE);
        mNegativeButton = createButton(context, 0xFF888888);
        mPositiveButton = createButton(context, ContextCompat.getColor(context, R.color.main_color));
        // Both buttons have zero width and weight 1. A GONE button takes no space, so a lone
        // visible button spans the whole bar.
        mButtonBar.addView(mNegativeButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        mButtonBar.addView(mPositiveButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        mRoot.addView(mButtonBar, matchWrap());
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        // Null hides the row; any other string, even an empty one, shows it.
        mMessageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置自定义内容view
     *
     * @param padding 内容四周的边距（px）
     */
    public void setContent(View view, int padding) {
        // Any earlier content is replaced, so the frame holds one view at a time.
        mContentLayout.removeAllViews();
        mContentLayout.setPadding(padding, padding, padding, padding);
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 取消按钮，listener为null时点击只关闭对话框
     */
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mNegativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * 确定按钮，点击后先回调再关闭对话框
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mPositiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting either button reveals the bar, so the bar stays hidden only when neither button
        // has been set.
        mButtonBar.setVisibility(View.VISIBLE);
        // Each call installs a new handler that replaces the previous one for this button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
                // Dismiss runs after the callback, so the callback can still read the dialog's
                // views. A listener that throws skips the dismiss.
                dismiss();
            }
        });
    }

    private TextView createButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }
}
