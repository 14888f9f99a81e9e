/*
 * Both methods fetch the system vibrator through the given activity. Vibrate loops from the
 * pattern's second element with index 1, or plays once with -1, and StopVibrate cancels it.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动: the anti-lost alarm's pattern, repeated from its second element when asked.
 */
public class VibratorUtil {
	public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	public static void StopVibrate(final Activity activity) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		vib.cancel();
	}
}
