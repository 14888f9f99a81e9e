/*
 * Scales dp by the display density, e.g. 10 dp at density 1.5 is 15 pixels.
 */
package com.veltedor.lib.util;

import android.content.Context;

public class Utils {
	/**
	 * Turns a size in dp into pixels, as the wheel rows ask for.
	 */
	public static float dpToPixel(Context context, float value) {
		return value * context.getResources().getDisplayMetrics().density;
	}
}
