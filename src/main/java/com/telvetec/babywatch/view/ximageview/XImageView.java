/*
 * Draws one bitmap through a single Matrix that starts as an aspect fit centered in the view, with
 * mScale tracking zoom relative to that fit. Pinch and double tap go through zoom and drags
 * through move; both update mImageRect, the bitmap bounds in view coordinates, and fixTranslation
 * then centers or pins the image so it never leaves a gap in a direction where it is larger than
 * the view. A size change or new bitmap resets to the fit. Taps, long press and image setting go
 * to the OnActionListener, which may also take over double tap.
 */
package com.telvetec.babywatch.view.ximageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 功能：可缩放的大图。图片先按比例居中显示；双指缩放、双击放大/还原、放大后拖动。
 * 单击、双击、长按和图片设置完成都回调OnActionListener。
 */
public class XImageView extends View {

    public interface OnActionListener {
        void onSetImageFinished(XImageView view, boolean success, Rect image);

        void onSingleTapped(XImageView view, MotionEvent event, boolean onImage);

        /**
         * @return true 表示已处理，不再执行默认的放大/还原
         */
        boolean onDoubleTapped(XImageView view, MotionEvent event);

        void onLongPressed(XImageView view, MotionEvent event);
    }

    /**
     * Zoom stays between the fit (1) and four times the fit.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Bitmap mBitmap;
    private OnActionListener mActionListener;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Bitmap bounds in view coordinates under mMatrix, empty without a bitmap; used for clamping
     * and the tap's onImage flag.
     */
    private final RectF mImageRect = new RectF();
    /**
     * 相对于居中适配时的缩放倍数
     */
    private float mScale = 1f;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    /**
     * 设置图片并按比例居中，完成后回调onSetImageFinished
     */
    public void setImage(Bitmap bitmap) {
        // Null is accepted: it clears the image and reports success false with an empty rect.
        mBitmap = bitmap;
        resetMatrix();
        invalidate();
        if (mActionListener != null) {
            // Reports the fitted bounds rounded to whole pixels; before the view has a size they
            // are the unscaled bitmap at the origin.
            Rect bound = new Rect();
            mImageRect.round(bound);
            mActionListener.onSetImageFinished(this, bitmap != null, bound);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any zoom or pan is discarded when the view size changes.
        resetMatrix();
    }

    /**
     * 居中适配：整张图放进view中
     */
    private void resetMatrix() {
        mMatrix.reset();
        mScale = 1f;
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio makes both sides fit: a 2000x1000 bitmap in a 1000x1000 view gives
            // 0.5, leaving a 500 px tall image with 250 px above and below.
            float fit = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * fit) / 2f,
                    (getHeight() - mBitmap.getHeight() * fit) / 2f);
        }
        updateImageRect();
    }

    private void updateImageRect() {
        if (mBitmap == null) {
            mImageRect.setEmpty();
            return;
        }
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);
    }

    /**
     * 以(px, py)为中心缩放factor倍，总倍数限制在1到MAX_SCALE
     */
    private void zoom(float factor, float px, float py) {
        // The step is rescaled so the total stays in range: at mScale 3 a pinch factor 2 would
        // reach 6, is clamped to 4, and the matrix scales by 4/3 about the focus.
        float target = Math.max(1f, Math.min(mScale * factor, MAX_SCALE));
        factor = target / mScale;
        mScale = target;
        mMatrix.postScale(factor, factor, px, py);
        updateImageRect();
        fixTranslation();
    }

    /**
     * 拖动，随后把图片限制在不露白的范围内
     */
    private void move(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        updateImageRect();
        fixTranslation();
    }

    /**
     * 图片比view小的方向居中，比view大的方向不露出空白
     */
    private void fixTranslation() {
        float dx = 0;
        float dy = 0;
        // An image no wider than the view is centered; a wider one is shifted so no gap shows at
        // either side, e.g. view 1000 and image spanning 100 to 1600 gives dx = -100.
        if (mImageRect.width() <= getWidth()) {
            dx = (getWidth() - mImageRect.width()) / 2f - mImageRect.left;
        } else if (mImageRect.left > 0) {
            dx = -mImageRect.left;
        } else if (mImageRect.right < getWidth()) {
            dx = getWidth() - mImageRect.right;
        }
        // Same rule vertically against the view height.
        if (mImageRect.height() <= getHeight()) {
            dy = (getHeight() - mImageRect.height()) / 2f - mImageRect.top;
        } else if (mImageRect.top > 0) {
            dy = -mImageRect.top;
        } else if (mImageRect.bottom < getHeight()) {
            dy = getHeight() - mImageRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        updateImageRect();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, scale first so onScroll can see a pinch in progress.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once a double tap is ruled out; onImage tells whether the tap fell inside
            // the displayed bitmap.
            if (mActionListener != null) {
                mActionListener.onSingleTapped(XImageView.this, e, mImageRect.contains(e.getX(), e.getY()));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mActionListener != null && mActionListener.onDoubleTapped(XImageView.this, e)) {
                return true;
            }
            // Toggles: any zoom above the fit returns to 1 by scaling by 1/mScale, otherwise zooms
            // to double about the tap point.
            if (mScale > 1f) {
                zoom(1f / mScale, e.getX(), e.getY());
            } else {
                zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mActionListener != null) {
                mActionListener.onLongPressed(XImageView.this, e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mScaleDetector.isInProgress()) {
                // Distances are old minus new positions, so they are negated to move the image
                // with the finger; skipped during a pinch so two fingers only scale.
                move(-distanceX, -distanceY);
            }
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
