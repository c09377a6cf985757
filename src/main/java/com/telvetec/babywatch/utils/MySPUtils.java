/*
 * Stores and reads whether the user agreed to the protocol, as a boolean flag that defaults to
 * false.
 */
package com.telvetec.babywatch.utils;

import com.blankj.utilcode.util.SPUtils;

public class MySPUtils {

    public static void setAgreeProtocol() {
        SPUtils.getInstance().put("userProtocol", true);
    }

    public static boolean isAgreeProtocol() {
        return SPUtils.getInstance().getBoolean("userProtocol", false);
    }
}
