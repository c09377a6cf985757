/*
 * Wraps the caller's adapter so each list row becomes a SwipeRow holding the caller's content view
 * and a horizontal strip of menu buttons laid just past its right edge, then drives those rows
 * from dispatchTouchEvent. A horizontal drag past the touch slop becomes a swipe that shifts
 * content and menu left together by an offset clamped to the menu width; on release the row snaps
 * fully open or closed. mOpenRow tracks the one open row: a down on any other row only closes it,
 * a tap on its content closes it, and a menu button click reports position, menu and index and
 * then closes that row. Menus are rebuilt from the SwipeMenuCreator every time a row is bound.
 */
package com.telvetec.babywatch.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.core.content.ContextCompat;

/**
 * 功能：可侧滑的ListView。每一行向左滑出SwipeMenuCreator创建的菜单，
 * 松手时滑过一半则打开，否则关闭；点击菜单按钮回调OnMenuItemClickListener并关闭菜单。
 * 同一时间只打开一行，按下其它行时先关闭已打开的行。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Receives the row's adapter position, the SwipeMenu built for that row, and the index of
         * the clicked button among its items.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        /**
         * Called with the touched adapter position when a drag turns into a swipe.
         */
        void onSwipeStart(int position);

        /**
         * Called on the release or cancel that ends a swipe, after the row has snapped open or
         * closed.
         */
        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Minimum horizontal travel in pixels before a drag counts as a swipe, read from the platform
     * configuration once.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Adapter position under the last down, or INVALID_POSITION when the down hit no row.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * Row under the last down; null when the position is invalid or that child is not a SwipeRow.
     */
    private SwipeRow mTouchRow;
    /**
     * The single row left fully open, or null; cleared whenever that row is closed by touch, by a
     * menu click or by being rebound.
     */
    private SwipeRow mOpenRow;
    /**
     * Offset the touched row had at the down, so dragging an already open row continues from its
     * open position instead of from zero.
     */
    private int mStartOffset;
    /**
     * Set once the gesture is claimed as a horizontal swipe; from then on moves drive the row and
     * the list never sees them.
     */
    private boolean mSwiping;
    /**
     * 本次手势只用来关闭已打开的行，后续事件不再处理
     */
    private boolean mIgnoreGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through as is; any other adapter is wrapped so every row comes back as a
        // SwipeRow, which rowAt relies on.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled at dispatch, ahead of the list's own touch handling and its children, so a swipe
        // can be claimed and list clicks suppressed; anything not consumed below falls through to
        // normal ListView dispatch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mIgnoreGesture = false;
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                mTouchRow = rowAt(mTouchPosition);
                // A down on another row, or on empty space where mTouchRow is null, while a row is
                // open only closes that row; the whole gesture is swallowed so the list never sees
                // the down and no click or scroll starts.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    closeOpenRow();
                    mIgnoreGesture = true;
                    return true;
                }
                // Example: on an open row with a 200 px menu the drag starts from 200, so moving
                // 50 px to the right gives 150.
                mStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mIgnoreGesture) {
                    return true;
                }
                // Only rows with a nonzero menu width can start a swipe, and only when the drag
                // passes the slop horizontally and is more horizontal than vertical; otherwise the
                // list scrolls as usual.
                if (!mSwiping && mTouchRow != null && mTouchRow.getMenuWidth() > 0) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mSwiping = true;
                        // The list has already received the down and may hold a pressed row or
                        // pending click; a synthetic cancel clears that before the swipe takes
                        // over.
                        cancelListTouch(ev);
                        // Keeps ancestors from taking over the horizontal drag for the rest of the
                        // gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchPosition);
                        }
                    }
                }
                if (mSwiping) {
                    // Offset grows as the finger moves left: starting closed, a drag with dx =
                    // -120 gives 120; setOffset clamps to between 0 and the menu width, so
                    // overshoot either way is pinned.
                    mTouchRow.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mIgnoreGesture) {
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // Snap rule with a 200 px menu: an offset of 101 opens fully to 200, while
                    // exactly 100 closes to 0.
                    boolean open = mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2;
                    mTouchRow.setOffset(open ? mTouchRow.getMenuWidth() : 0);
                    // A swipe that ends closed on the open row also clears mOpenRow, since a down
                    // on that same row did not close it.
                    mOpenRow = open ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    return true;
                }
                // 点在已打开行的内容部分：只关闭菜单
                if (mTouchRow != null && mTouchRow == mOpenRow
                        && ev.getX() < mTouchRow.getWidth() - mTouchRow.getOffset()) {
                    // Visible content ends at width minus offset, so taps further right land on
                    // menu buttons and fall through to super for the button click; the cancel
                    // stops the list from treating this release as an item click.
                    cancelListTouch(ev);
                    closeOpenRow();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 让列表和行放弃当前的按下状态（不触发点击）
     */
    private void cancelListTouch(MotionEvent ev) {
        // The copy goes straight to the ListView's own dispatch, bypassing the override above so
        // the swipe logic does not reprocess it, and is recycled right after since obtain takes it
        // from a pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void closeOpenRow() {
        // Closes without animation and does nothing when no row is open.
        if (mOpenRow != null) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private SwipeRow rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        // getChildAt takes an index among visible children, so the adapter position is shifted:
        // position 12 with first visible 10 is child 2; a child that is not a SwipeRow gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    /**
     * Called from the button listeners built in SwipeRow.bind; reports the row's bound position
     * and menu, then forgets it as the open row and snaps it shut.
     */
    private void onMenuItemClick(SwipeRow row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        if (mOpenRow == row) {
            mOpenRow = null;
        }
        row.setOffset(0);
    }

    /**
     * 包装调用者的adapter，把每一行放进带菜单的SwipeRow
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data change notifications reach
            // the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            // Only a recycled SwipeRow's inner content view is offered back to the wrapped adapter
            // for reuse.
            View content = mAdapter.getView(position, row != null ? row.mContent : null, parent);
            // If the wrapped adapter returned a different view than the recycled row holds, a
            // fresh SwipeRow is built around it.
            if (row == null || row.mContent != content) {
                row = new SwipeRow(getContext(), content);
            }
            // bind resets the row to closed, so a reused row being rebound must stop counting as
            // the open row.
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            // A new menu is created on every bind, so the creator may vary items per call; the
            // row's buttons and menu width come from this menu.
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            row.bind(position, menu);
            return row;
        }
    }

    /**
     * 一行：内容铺满，菜单排在内容右边（行外），整体左移露出菜单
     */
    private class SwipeRow extends ViewGroup {

        final View mContent;
        final LinearLayout mMenuLayout;
        int mPosition;
        SwipeMenu mMenu;
        /**
         * How far content and menu are shifted left, kept between 0 and the menu width by
         * setOffset.
         */
        private int mOffset;

        SwipeRow(Context context, View content) {
            super(context);
            mContent = content;
            mMenuLayout = new LinearLayout(context);
            mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mContent);
            addView(mMenuLayout);
        }

        void bind(int position, SwipeMenu menu) {
            mPosition = position;
            mMenu = menu;
            // Buttons are rebuilt from scratch on every bind; each listener captures its own item
            // index.
            mMenuLayout.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                // A title size of 0 or less keeps the TextView default; positive sizes are in sp.
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                // The background is used as a color resource id, with 0 meaning no background.
                if (item.getBackground() != 0) {
                    button.setBackgroundColor(ContextCompat.getColor(getContext(), item.getBackground()));
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                mMenuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Resets to closed, since a recycled row may arrive shifted from its previous
            // position.
            setOffset(0);
            requestLayout();
        }

        int getMenuWidth() {
            // Sum of item widths in pixels, recomputed on each call; with no items it is 0, which
            // blocks swiping and pins the offset at 0.
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            // Both children move by translation only, so no relayout is needed per drag step; an
            // offset of 250 with a 200 px menu is stored as 200.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            mContent.setTranslationX(-mOffset);
            mMenuLayout.setTranslationX(-mOffset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // Content gets the full row width exactly; its height is a positive layout-params
            // height if set, otherwise unconstrained so its natural height becomes the row height.
            int contentHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = mContent.getMeasuredHeight();
            // The menu is sized to the total item width and the row height, so buttons fill the
            // row vertically.
            mMenuLayout.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            mContent.layout(0, 0, width, height);
            // The menu sits just past the right edge, outside the row's bounds, and only shows
            // once both views are translated left.
            mMenuLayout.layout(width, 0, width + mMenuLayout.getMeasuredWidth(), height);
        }
    }
}
