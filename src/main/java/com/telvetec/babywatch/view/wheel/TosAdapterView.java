/*
 * Abstract ViewGroup holding an adapter and a selected position that subclasses maintain, and
 * reporting selection changes to one listener. Subclasses set mSelectedPosition and then call
 * notifySelectionChanged, which fires only when the position differs from the last one reported;
 * the child at the selected index is passed as the view, so children must be added in adapter
 * order.
 */
package com.telvetec.babywatch.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 功能：按adapter显示一组子view、有一个选中项的容器，选中项变化时回调OnItemSelectedListener。
 * 子view的序号就是它在adapter中的位置。
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    protected T mAdapter;
    protected int mSelectedPosition = 0;
    /**
     * 上次通知过的选中项，初始为-1，保证第一次选中也会通知
     */
    private int mNotifiedPosition = -1;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中项与上次通知的不同时回调监听
     */
    protected void notifySelectionChanged() {
        // Repeated calls for the same position do nothing; the position is recorded even when no
        // listener is attached.
        if (mSelectedPosition == mNotifiedPosition) {
            return;
        }
        mNotifiedPosition = mSelectedPosition;
        if (mOnItemSelectedListener == null) {
            return;
        }
        // A selected index with no matching child gives null and is reported as nothing selected.
        View view = getChildAt(mSelectedPosition);
        if (view == null) {
            mOnItemSelectedListener.onNothingSelected(this);
        } else {
            mOnItemSelectedListener.onItemSelected(this, view, mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        }
    }
}
