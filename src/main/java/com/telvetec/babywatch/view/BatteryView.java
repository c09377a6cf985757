/*
 * Draws a battery gauge as a frame sized to the battery icon bitmap, holding two bar views whose
 * linear-layout weights split the length between the filled and empty parts. Every constructor
 * runs initView, which sizes and inflates the gauge and keeps the two bars and the frame.
 * changeBattery sets the split, and the online and offline setters recolour the filled bar and
 * swap the frame image around a call to it.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvetec.babywatch.R;

public class BatteryView extends FrameLayout {


    private int mWidth;//宽度
    private int mHeight;//高度
    private View battery1,battery2;
    private FrameLayout batteryFrame;

    public BatteryView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //初始化
    private void initView(Context context) {
        // The icon is decoded only to read its pixel width and height, then recycled at once; the
        // inflated layout is added at exactly that size, so the gauge matches the icon.
        Bitmap mSrcBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ellectricquantity );
        mWidth = mSrcBmp.getWidth();
        mHeight = mSrcBmp.getHeight();
        mSrcBmp.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_battery_view, null, false);
        addView(view, new LayoutParams(mWidth, mHeight));
        battery1= view.findViewById(R.id.battery_1);
        battery2= view.findViewById(R.id.battery_2);
        batteryFrame= view.findViewById(R.id.battery_frame);

    }



    /**
     * The weights share a total of 100. For example, percent 30 gives battery1 weight 30 and
     * battery2 weight 70, so the filled bar takes 30/100 of the row. The casts need both bars to
     * sit directly in a LinearLayout.
     */
    public void changeBattery(int percent) {
        LinearLayout.LayoutParams layoutParams1= (LinearLayout.LayoutParams) battery1.getLayoutParams();
        layoutParams1.weight=percent;
        battery1.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2= (LinearLayout.LayoutParams) battery2.getLayoutParams();
        layoutParams2.weight=(100-percent);
        battery2.setLayoutParams(layoutParams2);

    }



    /**
     * Offline look: gray fill and the alternate frame image.
     */
    public void setOffLineStateOfBattery(int percent){
        this.battery1.setBackgroundColor(getResources().getColor(R.color.main_gray));
        changeBattery(percent);
        batteryFrame.setBackgroundResource(R.mipmap.ic_ellectricquantity01);
    }

    /**
     * Online look: battery colour fill and the normal frame image.
     */
    public void setOnLineStateOfBattery(int percent){
        this.battery1.setBackgroundColor(getResources().getColor(R.color.battery_color));
        changeBattery(percent);
        batteryFrame.setBackgroundResource(R.mipmap.ic_ellectricquantity);
    }



}
