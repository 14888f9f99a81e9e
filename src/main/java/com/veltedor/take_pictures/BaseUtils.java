/*
 * Reads and writes string settings in one private preferences file, NAME. Every value is stored as
 * a string, numbers included.
 */
package com.veltedor.take_pictures;

import android.content.Context;

/**
 * String settings of the app ("defend_bell", "defend_switch", ...). A key never set reads as
 * "0", so the bell index parses on a new install.
 */
public class BaseUtils {
	static final String NAME = "BTLinkerSettings";

	public static String getSharedPreferences(String key, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "0");
	}

	public static void setSharedPreferences(String key, String value, Context context) {
		// commit writes to disk before it returns, so a read right after sees the new value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
