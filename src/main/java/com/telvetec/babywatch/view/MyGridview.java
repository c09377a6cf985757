/*
 * GridView measured at the full height of all its rows, so it does not scroll on its own inside a
 * scrolling parent.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能：不滚动、按内容撑开高度的GridView（放在ScrollView中使用）
 */
public class MyGridview extends GridView {

    public MyGridview(Context context) {
        super(context);
    }

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in 30 bits with the mode in the top two, so MAX_VALUE shifted
        // by 2 is the largest size that fits; AT_MOST lets the grid take as much height as its
        // content needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
