/*
 * Custom-drawn on/off switch: a pill-shaped track colored by state with a white knob at one end.
 * Taps go through performClick into setChecked, which calls the listener only on a real change;
 * setCheckedNoEvent changes state and redraws without calling it, for setting state from code.
 * onDraw reads mChecked on every pass, so each state change ends with invalidate.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvetec.babywatch.R;

/**
 * 功能：开关按钮，点击切换开/关。
 * setChecked 状态改变时回调监听，setCheckedNoEvent 不回调。
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private final int mOffColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = ContextCompat.getColor(context, R.color.main_color);
        mOffColor = ContextCompat.getColor(context, R.color.main_gray);
        // Clickable so taps reach performClick even without an outside click listener.
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置状态，状态改变时回调监听
     */
    public void setChecked(boolean checked) {
        // An unchanged state returns early, so there is neither redraw nor callback.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * 设置状态，不回调监听
     */
    public void setCheckedNoEvent(boolean checked) {
        // Unlike setChecked this always redraws, even when the state is unchanged.
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new state.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×28 dp, trimmed by resolveSize to exact or at-most limits from the
        // parent; at density 2 that is 100×56 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the inner height turns the rectangle into a pill.
        float radius = h / 2;
        // 底色：开为主题色，关为灰色
        mPaint.setColor(mChecked ? mOnColor : mOffColor);
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // 白色圆钮：开在右，关在左
        float inset = h * 0.1f;
        // The knob center sits one radius from the chosen end, so the knob lines up with the
        // rounded end of the track.
        float cx = mChecked ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        // Example with h 28: radius 14, inset 2.8, knob radius 11.2, leaving a 2.8 px band of
        // track around the knob.
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
