// Stand-in for Spotlight (com.wooplr.spotlight.SpotlightView): a tutorial overlay over the
// activity's decor view. It dims the screen with the mask colour, leaves a ring-lined hole over the
// target view and shows the heading and subheading beside it. A touch dismisses it (a touch on the
// target also clicks the target when performClick is set), and so does Back when dismissOnBackPress
// is set; the listener then gets the usage id. Like the library, each usage id is shown only once
// (remembered in SharedPreferences).
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {

    private static final String PREFS = "spotlight_view_preferences";

    private final Activity mActivity;
    private View mTargetView;
    private final RectF mHole = new RectF();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView mHeadingTv;
    private final TextView mSubHeadingTv;
    private final LinearLayout mTextLayout;
    private long mIntroAnimationDuration = 400;
    private boolean mRevealAnimation = true;
    private long mFadeinTextDuration = 400;
    private boolean mPerformClick;
    private boolean mDismissOnTouch = true;
    private boolean mDismissOnBackPress;
    private boolean mDismissed;
    private String mUsageId;
    private SpotlightListener mListener;

    private SpotlightView(Activity activity) {
        super(activity);
        mActivity = activity;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mTextLayout = new LinearLayout(activity);
        mTextLayout.setOrientation(LinearLayout.VERTICAL);
        mHeadingTv = new TextView(activity);
        mSubHeadingTv = new TextView(activity);
        mTextLayout.addView(mHeadingTv);
        mTextLayout.addView(mSubHeadingTv);
        addView(mTextLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateTarget();
    }

    /** The hole around the target (in this view's coordinates) and the texts below or above it. */
    private void locateTarget() {
        if (mTargetView == null) return;
        int[] target = new int[2];
        int[] self = new int[2];
        mTargetView.getLocationInWindow(target);
        getLocationInWindow(self);
        float pad = 8 * getResources().getDisplayMetrics().density;
        mHole.set(target[0] - self[0] - pad, target[1] - self[1] - pad,
                target[0] - self[0] + mTargetView.getWidth() + pad,
                target[1] - self[1] + mTargetView.getHeight() + pad);
        float gap = 16 * getResources().getDisplayMetrics().density;
        int textTop = mHole.centerY() < getHeight() / 2f
                ? (int) (mHole.bottom + gap)
                : (int) (mHole.top - gap - mTextLayout.getHeight());
        int textLeft = (int) Math.max(gap, Math.min(mHole.left, getWidth() - mTextLayout.getWidth() - gap));
        mTextLayout.layout(textLeft, textTop, textLeft + mTextLayout.getWidth(), textTop + mTextLayout.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addOval(mHole, Path.Direction.CW);
        canvas.drawPath(mask, mMaskPaint);
        // The line colour only outlines the hole here; Spotlight itself draws an animated line and
        // arc leading from the target to the text.
        canvas.drawOval(mHole, mLinePaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTarget = mHole.contains(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTarget && mPerformClick) {
                    mTargetView.setPressed(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (onTarget && mPerformClick) {
                    mTargetView.setPressed(false);
                }
                if (onTarget || mDismissOnTouch) {
                    dismiss();
                }
                if (onTarget && mPerformClick) {
                    mTargetView.performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mDismissOnBackPress && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void show() {
        if (mUsageId != null && prefs().getBoolean(mUsageId, false)) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        // Reveal here means fading the whole overlay in; Spotlight itself uses a circular reveal
        // on newer Android versions.
        if (mRevealAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(mIntroAnimationDuration).start();
        }
        mTextLayout.setAlpha(0f);
        mTextLayout.animate().alpha(1f).setStartDelay(mRevealAnimation ? mIntroAnimationDuration : 0)
                .setDuration(mFadeinTextDuration).start();
    }

    private void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        if (mUsageId != null) {
            prefs().edit().putBoolean(mUsageId, true).apply();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mListener != null) {
            mListener.onUserClicked(mUsageId);
        }
    }

    public static class Builder {
        private final SpotlightView mSpotlightView;

        public Builder(Activity activity) {
            mSpotlightView = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long delayMillis) {
            mSpotlightView.mIntroAnimationDuration = delayMillis;
            return this;
        }

        public Builder enableRevealAnimation(boolean isFadeAnimationEnabled) {
            mSpotlightView.mRevealAnimation = isFadeAnimationEnabled;
            return this;
        }

        public Builder performClick(boolean isPerformClick) {
            mSpotlightView.mPerformClick = isPerformClick;
            return this;
        }

        public Builder fadeinTextDuration(long fadeinTextDuration) {
            mSpotlightView.mFadeinTextDuration = fadeinTextDuration;
            return this;
        }

        public Builder headingTvColor(int color) {
            mSpotlightView.mHeadingTv.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int dpSize) {
            mSpotlightView.mHeadingTv.setTextSize(dpSize);
            return this;
        }

        public Builder headingTvText(String text) {
            mSpotlightView.mHeadingTv.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            mSpotlightView.mSubHeadingTv.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int dpSize) {
            mSpotlightView.mSubHeadingTv.setTextSize(dpSize);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            mSpotlightView.mSubHeadingTv.setText(text);
            return this;
        }

        public Builder maskColor(int maskColor) {
            mSpotlightView.mMaskPaint.setColor(maskColor);
            return this;
        }

        public Builder target(View view) {
            mSpotlightView.mTargetView = view;
            return this;
        }

        public Builder lineAnimDuration(long duration) {
            // The ring around the target is drawn at once; the line animation is not drawn.
            return this;
        }

        public Builder lineAndArcColor(int color) {
            mSpotlightView.mLinePaint.setColor(color);
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            mSpotlightView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            mSpotlightView.mDismissOnBackPress = dismissOnBackPress;
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            // The overlay can be dismissed as soon as it is shown.
            return this;
        }

        public Builder setListener(SpotlightListener spotlightListener) {
            mSpotlightView.mListener = spotlightListener;
            return this;
        }

        public Builder usageId(String usageId) {
            mSpotlightView.mUsageId = usageId;
            return this;
        }

        public SpotlightView show() {
            mSpotlightView.show();
            return mSpotlightView;
        }
    }
}
