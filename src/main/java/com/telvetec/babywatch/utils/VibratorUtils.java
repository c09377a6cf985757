/*
 * Vibrates the device with a given or default pattern through one cached system Vibrator, doing
 * nothing on devices without one.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
	private static Vibrator vibrator;

	public static void vibrate(Context ctx) {
		// Off 200 ms, on 500 ms, off 200 ms, on 500 ms; repeat -1 plays the pattern once.
		long[] pattern = {200, 500, 200, 500};
		vibrate(ctx, pattern, -1);
	}

	// 设定震动参数
	public static void vibrate(Context ctx, long[] pattern, int repeat) {
		if (vibrator == null) {
			vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		}

		if (!vibrator.hasVibrator())
			return;

		vibrator.vibrate(pattern, repeat);
	}

	public static void cancelVibrate() {
		if (vibrator != null) {
			vibrator.cancel();
		}

	}
}
