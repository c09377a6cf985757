/*
 * Text view for wheel items, adding nothing beyond the AppCompat text view and its two
 * constructors.
 */
package com.telvetec.babywatch.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能：滚轮中的一项文字
 */
public class WheelTextView extends AppCompatTextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
