/*
 * Image view that doubles as a loading spinner: with no drawable it paints a three-quarter ring in
 * the theme color, and startMaskAnim spins the whole view about its center. setVisibility clears
 * the animation whenever the view is made invisible or gone, so hiding it stops the spin.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.telvetec.babywatch.R;

/**
 * 功能：加载中的图片，startMaskAnim后不停旋转，隐藏时停止
 */
public class LoadingImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp wide: at density 3 that is 9 pixels.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
    }

    /**
     * 没有设置图片时画一段圆弧，旋转起来就是转圈
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            float inset = mPaint.getStrokeWidth();
            // The stroke is centered on the path, so insetting by its width keeps the whole ring
            // inside the view.
            mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A 270° arc leaves a quarter gap that makes the rotation visible; a full circle would
            // look still.
            canvas.drawArc(mArcRect, 0, 270, false, mPaint);
        }
    }

    /**
     * 开始旋转
     */
    public void startMaskAnim() {
        // Pivoting at half the view's own width and height spins it in place.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second at constant speed, repeating until the animation is cleared.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            // Both INVISIBLE and GONE clear the spin; making the view visible again does not
            // restart it.
            clearAnimation();
        }
        super.setVisibility(visibility);
    }
}
