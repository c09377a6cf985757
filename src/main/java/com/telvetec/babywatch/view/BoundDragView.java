/*
 * Container that follows a finger drag by changing its translation, clamped so it stays inside its
 * parent. Touch events record the last raw position; each move adds the change to the current
 * translation, and moveBy clamps the result.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 功能：可以用手指拖动的view，拖动范围限制在父view之内
 */
public class BoundDragView extends FrameLayout {

    private float mLastX;
    private float mLastY;

    public BoundDragView(Context context) {
        this(context, null);
    }

    public BoundDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; coordinates
                // relative to the view would shift under the finger.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Returning true on down is what makes the following move events come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                moveBy(dx, dy);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 平移，左上右下都不超出父view
     */
    private void moveBy(float dx, float dy) {
        float tx = getTranslationX() + dx;
        float ty = getTranslationY() + dy;
        // Without a parent view the move is not limited.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Translation is counted from the layout position: with left 100 and right 300 in a
            // 500-wide parent, tx stays between -100 and 200.
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
