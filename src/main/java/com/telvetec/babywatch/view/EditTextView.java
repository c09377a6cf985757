/*
 * EditText that tracks one TextWatcher set through setTextWatcher so it can be swapped; watchers
 * added with addTextChangedListener directly are not affected.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 功能：输入框，setTextWatcher只保留最后设置的一个监听
 */
public class EditTextView extends AppCompatEditText {

    private TextWatcher mTextWatcher;

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 替换之前设置的文字监听
     */
    public void setTextWatcher(TextWatcher watcher) {
        // Removing the old watcher first stops two watchers from firing on each edit.
        if (mTextWatcher != null) {
            removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = watcher;
        // Passing null only removes the current watcher.
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
