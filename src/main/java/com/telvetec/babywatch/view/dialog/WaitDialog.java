/*
 * A dialog showing a spinner over an optional message on a dark, translucent, rounded panel. The
 * constructor builds the panel, installs it as content and applies the initial message. onCreate
 * clears the window background so only the panel is seen, and setMessage can change the text
 * later.
 */
package com.telvetec.babywatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvetec.babywatch.utils.DensityUtils;

/**
 * 功能：等待框，转圈加提示文字
 */
public class WaitDialog extends Dialog {

    private TextView mMessageView;

    public WaitDialog(Context context, String message) {
        super(context);
        // This must come before setContentView below, because window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DensityUtils.dp2px(getContext(), 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        // The spinner plus padding comes to only 80dp, so the 120dp minimum keeps the panel wider
        // when the message is short or hidden.
        root.setMinimumWidth(DensityUtils.dp2px(getContext(), 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtils.dp2px(getContext(), 8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 40), DensityUtils.dp2px(getContext(), 40)));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dp2px(getContext(), 10);
        root.addView(mMessageView, lp);
        setContentView(root);
        // This is called last because it needs mMessageView, which is created above.
        setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * 设置提示文字，空则隐藏文字
     */
    public void setMessage(String message) {
        mMessageView.setText(message);
        // Both null and empty strings hide the text, leaving the spinner alone in the panel.
        mMessageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
