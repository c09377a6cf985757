/*
 * Vertical picker that adds one child per adapter item and places them itself from a single scroll
 * offset, where item i is centered when the offset equals i times the item height. Drags move the
 * offset directly; on release either a fling runs through the OverScroller or the wheel snaps to
 * the nearest item, and computeScroll feeds scroller positions back each frame until the motion
 * ends, when snapToNearest commits the selection and notifies. In cycle mode distances wrap modulo
 * the total height so items loop; otherwise the offset is clamped between the first and last item.
 * mPendingSettle carries the need to settle across animation frames.
 */
package com.telvetec.babywatch.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.OverScroller;

/**
 * 功能：竖直滚轮选择器。选中项在中间，上下各显示两项；
 * 拖动/快滑后停在最近的一项并通知选中。setScrollCycle(true) 时首尾相接循环滚动。
 */
public class WheelView extends TosAdapterView<Adapter> {

    /**
     * Measured height holds this many item heights: the center item with two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private boolean mScrollCycle;
    private float mUnselectedAlpha = 1f;
    /**
     * Height of the tallest child, or 40 dp when none measure taller than 0; stays 0 until the
     * first measure, which disables touch and positioning.
     */
    private int mItemHeight;
    /**
     * 滚动距离：第i项居中时为 i * mItemHeight
     */
    private int mOffset;
    private final OverScroller mScroller;
    /**
     * Set while a fling or snap animation runs so that its end leads into snapToNearest.
     */
    private boolean mPendingSettle;
    private VelocityTracker mVelocityTracker;
    /**
     * Y of the previous event, so each move scrolls by its own increment.
     */
    private float mLastY;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 设置数据，adapter的每一项都作为子view（序号即位置）
     */
    public void setAdapter(Adapter adapter) {
        // Children are built once with no recycled views and all stay attached; selection and
        // offset reset to the first item without notifying.
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addView(child);
        }
        mSelectedPosition = 0;
        mOffset = 0;
        requestLayout();
    }

    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
        requestLayout();
    }

    /**
     * 未选中项的透明度
     */
    public void setUnselectedAlpha(float alpha) {
        mUnselectedAlpha = alpha;
        positionChildren();
    }

    /**
     * 选中position并通知监听
     *
     * @param animate 是否滚动过去
     */
    public void setSelection(int position, boolean animate) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Out-of-range positions are clamped, e.g. 9 with 5 items becomes 4.
        position = Math.max(0, Math.min(position, count - 1));
        // A running fling or snap is stopped and its pending settle dropped so it cannot overwrite
        // this selection.
        mScroller.forceFinished(true);
        mPendingSettle = false;
        int target = position * mItemHeight;
        if (animate && mItemHeight > 0) {
            // In cycle mode the start is first brought into 0 up to total so the distance is
            // measured within the same lap.
            int start = normalizeOffset(mOffset);
            int distance = target - start;
            if (mScrollCycle) {
                // 循环时走较近的方向
                int total = count * mItemHeight;
                // Example: 10 items of 50 px (total 500), from offset 450 to item 0: distance -450
                // is below -250, so 500 is added and the wheel scrolls 50 px forward through the
                // wrap.
                if (distance > total / 2) {
                    distance -= total;
                } else if (distance < -total / 2) {
                    distance += total;
                }
            }
            mOffset = start;
            mScroller.startScroll(0, start, 0, distance, 300);
            postInvalidateOnAnimation();
        } else {
            mOffset = target;
        }
        // Selection is committed and notified at once, before an animated scroll finishes; that
        // scroll ends without a snap because mPendingSettle stays false.
        mSelectedPosition = position;
        positionChildren();
        notifySelectionChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured to the inner width with unbounded height, and the tallest sets
            // one item height for all.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        // When the item height changes the offset is rebuilt from the selection so the selected
        // item stays centered.
        if (itemHeight != mItemHeight) {
            mOffset = mSelectedPosition * itemHeight;
            mItemHeight = itemHeight;
        }
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionChildren();
    }

    /**
     * 按当前滚动距离摆放每一项，选中项不透明，其它项用mUnselectedAlpha
     */
    private void positionChildren() {
        int count = getChildCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        int total = count * mItemHeight;
        // Top of the center slot; each item goes at this top plus its distance from center,
        // centered in its slot when shorter than the item height.
        int centerTop = (getHeight() - mItemHeight) / 2;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int nearest = nearestPosition();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int distance = i * mItemHeight - mOffset;
            if (mScrollCycle) {
                // Cycle mode wraps the distance into minus half to plus half of the total: with 5
                // items of 40 px (total 200) and offset 0, item 4 has distance 160, which becomes
                // -40 and draws just above item 0.
                distance = ((distance % total) + total) % total;
                if (distance > total / 2) {
                    distance -= total;
                }
            }
            int top = centerTop + distance + (mItemHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, right, top + child.getMeasuredHeight());
            // Alpha follows the item nearest the current offset, so it changes during a drag
            // before the selection is committed.
            child.setAlpha(i == nearest ? 1f : mUnselectedAlpha);
        }
        invalidate();
    }

    private int nearestPosition() {
        int count = getChildCount();
        // Rounds to the closest slot: offset 70 with 40 px items is 1.75, so item 2.
        int position = Math.round(mOffset / (float) mItemHeight);
        if (mScrollCycle) {
            // Wraps negative and past-end slots, e.g. -1 with 5 items becomes 4.
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(position, count - 1));
    }

    private int normalizeOffset(int offset) {
        if (!mScrollCycle) {
            return offset;
        }
        int total = getChildCount() * mItemHeight;
        // Keeps the offset between 0 and total so it does not keep growing over many laps: -40
        // with total 200 becomes 160.
        return ((offset % total) + total) % total;
    }

    private void scrollToOffset(int offset) {
        if (!mScrollCycle) {
            // Without cycling, drags and flings stop at the first and last items.
            offset = Math.max(0, Math.min(offset, (getChildCount() - 1) * mItemHeight));
        }
        mOffset = offset;
        positionChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子项只显示文字，事件都由滚轮处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the first measure or with no items lets the down go elsewhere, so
        // the wheel gets none of that gesture.
        if (getChildCount() == 0 || mItemHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mPendingSettle = false;
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Moving the finger down (positive dy) lowers the offset, bringing earlier items
                // to the center.
                scrollToOffset(mOffset - (int) dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the platform maximum; the tracker is
                // released at the end of every gesture and obtained again on the next event.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Cycle mode gives the fling limits of half the int range, effectively
                    // unbounded; otherwise it stops at the first and last items.
                    int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
                    int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (getChildCount() - 1) * mItemHeight;
                    mPendingSettle = true;
                    // Velocity is negated because a downward fling must lower the offset.
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    snapToNearest();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller position through scrollToOffset and requests another
        // frame; once the scroller is done, a pending settle snaps to the nearest item.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.getCurrY());
            postInvalidateOnAnimation();
            return;
        }
        if (mPendingSettle) {
            mPendingSettle = false;
            snapToNearest();
        }
    }

    /**
     * 滚到最近的一项；已经对齐时直接确定选中
     */
    private void snapToNearest() {
        // Example: offset 70 with 40 px items targets 80; the 200 ms scroll runs, computeScroll
        // calls back here, and with the offset now aligned the selection is committed.
        int position = Math.round(mOffset / (float) mItemHeight);
        int target = position * mItemHeight;
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            postInvalidateOnAnimation();
            // 动画结束后再次进入这里完成选中
            mPendingSettle = true;
            return;
        }
        mOffset = normalizeOffset(mOffset);
        mSelectedPosition = nearestPosition();
        positionChildren();
        notifySelectionChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running animation so computeScroll has nothing left to apply.
        mScroller.forceFinished(true);
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params get full width and wrapping height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
