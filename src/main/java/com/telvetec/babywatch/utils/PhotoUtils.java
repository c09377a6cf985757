/*
 * Holds one shared static Uri slot and an extra key string.
 */
package com.telvetec.babywatch.utils;

import android.net.Uri;

public class PhotoUtils {
	public static Uri tempuri = null;
	public static String EXTRA_OUTPUT = "EXTRA_OUTPUT";
}
