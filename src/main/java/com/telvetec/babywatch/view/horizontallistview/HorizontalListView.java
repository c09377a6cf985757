/*
 * An AdapterView that creates every adapter item at once, lays the items out left to right at
 * their measured widths, and scrolls horizontally through scrollX. A DataSetObserver rebuilds all
 * children on any adapter change. onLayout records the total content width, which clampScroll uses
 * to keep scrollX between 0 and the overflow. Touches reach children normally and also feed a
 * GestureDetector, whose listener drags, flings through an OverScroller driven by computeScroll,
 * and maps taps to performItemClick.
 */
package com.telvetec.babywatch.view.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 功能：横向列表。把adapter的每一项从左到右排开，左右拖动/快滑滚动，点击回调OnItemClickListener。
 * 项数不多（手表列表、标签），不做view复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;
    /**
     * This is the right edge of the last child plus right padding, set in onLayout. Before the
     * first layout it is 0, so any scroll clamps to 0.
     */
    private int mContentWidth;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering means changes in the old adapter no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        scrollTo(0, 0);
        rebuildChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The child index equals the adapter position, because rebuildChildren adds one child per
        // item in order.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(clampScroll(child.getLeft()), 0);
        }
    }

    private void rebuildChildren() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so every rebuild creates fresh views.
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Adapter views without params default to wrap width and full height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // preventRequestLayout is true here, so the single requestLayout after the loop
                // does the relayout.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the available height minus padding as an upper bound. They get no bound
        // when this view's own height is unspecified.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only a fixed positive width is enforced. WRAP_CONTENT and MATCH_PARENT both measure
            // unbounded, so a child sizes to its content.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept as given. Otherwise the height is the tallest child plus
        // padding, capped by an AT_MOST limit. For example, children of 60 and 80 with 8px padding
        // at top and bottom give 96.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxChildHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        mContentWidth = left + getPaddingRight();
        // This re-clamps after a layout change, for example when items are removed and the content
        // becomes narrower than the current scroll.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        int max = Math.max(0, mContentWidth - getWidth());
        // For example, content of 500 and a view of 300 give a max of 200, so 250 becomes 200 and
        // -10 becomes 0. Content narrower than the view gives a max of 0.
        return Math.max(0, Math.min(x, max));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 子view照常收到事件，同时交给手势识别处理滚动和点击
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector is called for every event, whether or not a child consumed it.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each draw applies the next position and schedules another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // This stops a running fling so a new touch takes hold of the list. Returning true
            // lets the detector follow the rest of the gesture.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // This keeps the parent from taking over the drag once horizontal scrolling has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous position minus the current one, so moving the finger left
            // gives a positive value and moves the content left.
            scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because the content scrolls against the swipe direction. The
            // bounds of 0 to the overflow keep the fling inside the content.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0,
                    0, Math.max(0, mContentWidth - getWidth()), 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Adding scrollX converts the tap into the content coordinates used by the children's
            // bounds.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    }
}
