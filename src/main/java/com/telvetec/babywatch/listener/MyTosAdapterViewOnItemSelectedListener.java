/*
 * Reacts to selection on a TosAdapterView wheel. It enlarges and recolours the selected
 * WheelTextView and shrinks the neighbours on each side of it. It plays a select sound on every
 * callback except the first one counted. A counter records how many callbacks have happened.
 * setSelection sets the counter back to zero when it moves the wheel to a different position, so
 * the first callback after that stays silent.
 */
package com.telvetec.babywatch.listener;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.SoundPoolUtils;
import com.telvetec.babywatch.view.wheel.TosAdapterView;
import com.telvetec.babywatch.view.wheel.WheelTextView;
import com.telvetec.babywatch.view.wheel.WheelView;

public class MyTosAdapterViewOnItemSelectedListener implements TosAdapterView.OnItemSelectedListener {

    private Context context;

    /**
     * The counter is reset only when the target differs from the current selection. Selecting the
     * same position leaves the count alone, so the sound state carries on.
     */
    public void setSelection(WheelView mWheelView, int position) {
        int selectedItemPosition = mWheelView.getSelectedItemPosition();
        LogUtils.i("onItemSelected position = " + position + ",selectedItemPosition = " + selectedItemPosition + ":" + hashCode());
        if (selectedItemPosition != position) {
            setSelectCount(0);
        }
        mWheelView.setSelection(position, true);
    }

    private int selectCount = 0;

    private void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public MyTosAdapterViewOnItemSelectedListener(Context pContext) {
        this.context = pContext;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        LogUtils.i("onItemSelected selectCount = " + this.selectCount + ":" + this.hashCode());
        // When the count is 0, right after construction or a reset, the sound is skipped and the
        // count becomes 1. The next callback then plays the sound.
        if (this.selectCount > 0) {
            SoundPoolUtils.getInstance(this.context).playSelectSound();//选项发生变化，播放滑动音轨
        }
        this.selectCount++;

        WheelTextView curTv = (WheelTextView) view;
        curTv.setTextSize(18);//选中的设置大些

        curTv.setTextColor(this.context.getResources().getColor(R.color.main_text_color));
        // The index comes from the view's tag, not from the position argument. The tag must hold
        // an integer string or parseInt throws. That integer is then used as a child index within
        // the parent.
        int curPosition = Integer.parseInt(view.getTag().toString());

        // This check keeps getChildAt inside 0..childCount-1. Only the two direct neighbours go
        // back to size 14. Views further away are left untouched.
        if (curPosition < parent.getChildCount() - 1) {
            WheelTextView nextTv = (WheelTextView) parent.getChildAt(curPosition + 1);
            nextTv.setTextSize(14);//向下递减
        }

        if (curPosition > 0) {
            WheelTextView preTv = (WheelTextView) parent.getChildAt(curPosition - 1);
            preTv.setTextSize(14);//向上递减
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
