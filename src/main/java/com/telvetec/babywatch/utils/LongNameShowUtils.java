/*
 * Shortens a name for display: an empty name becomes the not_name string, and a name longer than
 * three characters keeps its first three followed by an ellipsis, so "Alexander" becomes "Ale...".
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telvetec.babywatch.R;

public class LongNameShowUtils {

    public static String showName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return context.getApplicationContext().getString(R.string.not_name);
        }
        if (name.length() > 3) {
            name = name.substring(0, 3) + "...";
        }
        return name;
    }
}
