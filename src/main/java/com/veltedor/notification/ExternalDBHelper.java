/*
 * Looks up a character's entry in a text asset. toUnicode gives the hex code used in the key,
 * getFileData scans the asset for the line with that key, and getFromBase64 turns the stored value
 * back into text.
 */
package com.veltedor.notification;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 字库: assets/glyphs.txt holds one line per character, "char_<code>=<base64 of its 24 glyph
 * bytes in hex>", 12 columns of 16 dots, two bytes a column.
 */
public class ExternalDBHelper {
	/** The character's code as four lower-case hex digits, e.g. "A" gives "0041". */
	public static String toUnicode(String c) {
		return String.format("%04x", c.codePointAt(0));
	}

	/** The stored text for name, or null when the library lacks it. */
	public static String getFileData(Context context, String name) {
		try {
			// The asset is opened and read again on every call, and the first line that starts
			// with name followed by "=" wins. A missing asset or a read error is printed and
			// returns null, the same as a missing key.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("glyphs.txt")));
			try {
				for (String line; (line = reader.readLine()) != null;)
					if (line.startsWith(name + "="))
						return line.substring(name.length() + 1);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getFromBase64(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT));
	}
}
