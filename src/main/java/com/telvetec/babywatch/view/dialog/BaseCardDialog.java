/*
 * A Dialog base that builds a vertical white card with 8dp rounded corners whose first child is a
 * hidden title. Subclasses append their own rows to mRoot after super() returns. onCreate then
 * clears the window background and sizes the window to four fifths of the screen width.
 */
package com.telvetec.babywatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetec.babywatch.utils.DensityUtils;

/**
 * 功能：CommonDialog 和 EditDialog 共用的卡片：白色圆角、屏宽 4/5，最上面是标题（没有设置时不显示）。
 * 子类把自己的内容和按钮依次加到 mRoot 里。
 */
class BaseCardDialog extends Dialog {

    protected LinearLayout mRoot;
    private TextView mTitleView;

    BaseCardDialog(Context context) {
        super(context);
        // This must come before the setContentView call below, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        mRoot.setBackground(bg);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(dp(16), dp(16), dp(16), dp(8));
        mTitleView.setVisibility(View.GONE);
        mRoot.addView(mTitleView, matchWrap());

        // EditDialog 重写了 setContentView（放进内容区），这里直接用 Dialog 的
        super.setContentView(mRoot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // For example, a 1080px-wide screen gives an 864px dialog, and the height follows the
            // card's content.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // A null title hides the row. An empty string still shows it, with blank text.
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    protected LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int dp(int value) {
        return DensityUtils.dp2px(getContext(), value);
    }
}
