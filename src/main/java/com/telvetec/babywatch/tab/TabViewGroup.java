/*
 * Builds a horizontal bar of equally wide text tabs and tracks which one is highlighted. addTab
 * appends a tab whose click handler is created with this group and the tab's position.
 * setTabOneViewSelected recolors every child by comparing its position with the given id.
 */
package com.telvetec.babywatch.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvetec.babywatch.R;

/**
 * 功能：底部tab栏，每个tab一个TabOneClickListener，点击时选中该tab并通知IListener
 */
public class TabViewGroup extends LinearLayout {

    /**
     * tab点击监听，可为空
     */
    public ITabClickListener IListener;

    /**
     * Both colors are resolved once in the constructor and shared by every tab added later.
     */
    private final int mSelectedColor;
    private final int mNormalColor;

    public TabViewGroup(Context context) {
        this(context, null);
    }

    public TabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        mSelectedColor = ContextCompat.getColor(context, R.color.main_color);
        mNormalColor = ContextCompat.getColor(context, R.color.main_gray);
    }

    /**
     * 添加一个tab，tabId为它的序号
     */
    public void addTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(mNormalColor);
        // getChildCount() is read before addView, so the id equals the new tab's index: the first
        // tab gets 0 and the third gets 2.
        tab.setOnClickListener(new TabOneClickListener(this, getChildCount()));
        // Zero width with weight 1 splits the bar equally, so three tabs each take a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 选中tabId对应的tab，其它的取消选中
     */
    public void setTabOneViewSelected(int tabId) {
        // An id outside 0..count-1 matches no child, so every tab ends up unselected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == tabId;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? mSelectedColor : mNormalColor);
            }
        }
    }
}
