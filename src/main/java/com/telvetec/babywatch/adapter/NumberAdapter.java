/*
 * Feeds a wheel picker with one centred black text row per string in the array. The row height is
 * converted from 40 dp to pixels once, in the constructor. getView reuses the views the wheel
 * hands back and only rewrites their text and tag.
 */
package com.telvetec.babywatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvetec.babywatch.utils.DensityUtils;
import com.telvetec.babywatch.view.wheel.WheelTextView;

/**
 * 滚轮选择器（WheelView）的适配器，每项一行文字。
 * 每个条目的 tag 是它的位置，MyTosAdapterViewOnItemSelectedListener 用它找相邻条目。
 */
public class NumberAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mData;
    private int mItemHeight;

    public NumberAdapter(Context context, String[] data) {
        this.mContext = context;
        this.mData = data;
        // Converted once here, so every row built later gets the same pixel height on any screen
        // density.
        this.mItemHeight = DensityUtils.dp2px(context, 40);
    }

    @Override
    public int getCount() {
        // A null array gives an empty wheel instead of a failure.
        return mData != null ? mData.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WheelTextView textView;
        if (convertView == null) {
            textView = new WheelTextView(mContext);
            // 行高用最小高度给出，滚轮按子项测得的高度排列
            textView.setMinHeight(mItemHeight);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTextColor(Color.BLACK);
        } else {
            // A reused view keeps the size, gravity and colour set when it was created, so only
            // the text and tag are refreshed below. The cast relies on the wheel passing back only
            // views made by this adapter.
            textView = (WheelTextView) convertView;
        }
        textView.setText(mData[position]);
        textView.setTag(position);
        return textView;
    }
}
