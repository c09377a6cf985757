/*
 * Turns empty or null names into display text. The methods that take a context substitute
 * localized placeholder strings. getNameEmpty substitutes an empty string, so null never reaches
 * the caller.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telvetec.babywatch.R;

public class NullNameUtils {

    public static String getPhoneNickName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return context.getApplicationContext().getString(R.string.nickname_not_setting);
        }
        return name;
    }

    public static String getName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return context.getApplicationContext().getString(R.string.not_setting);
        }
        return name;
    }

    public static String getNameEmpty(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public static String getShowName(Context context, String name, String nickName) {
        // Both names present gives a combined form, so name "Tom" and nickName "Dad" give
        // "Tom(Dad)". Either one alone is shown as it is, and neither gives the not_name string.
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(nickName)) {
                return context.getApplicationContext().getString(R.string.not_name);
            }
            return nickName;
        } else {
            if (TextUtils.isEmpty(nickName)) {
                return name;
            } else {
                return name + "(" + nickName + ")";
            }
        }
    }
}
