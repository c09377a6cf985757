/*
 * Base FrameLayout for compound views that keeps the context and a LayoutInflater, which
 * subclasses use to inflate their own layout into this view.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 功能：自定义组合view的基类，子类把自己的布局inflate到this中
 */
public class BaseView extends FrameLayout {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
}
