/*
 * Small static helpers: the platform level, the installed version name ("" if the package lookup
 * fails), a round avatar bitmap and the avatar file path.
 */
package com.veltedor.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class XrzUtils {
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 圆形头像: the picture cut to the largest centred circle, or null when the file does not
	 * decode.
	 */
	public static Bitmap GetRoundBMPFromPath(String path) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null)
			return null;
		// e.g. a 400 by 300 picture gives size 300 and a crop starting at x 50, y 0.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(Bitmap.createBitmap(src, (src.getWidth() - size) / 2,
				(src.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Pixels outside the circle stay transparent, since a new ARGB_8888 bitmap starts
		// transparent.
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return round;
	}

	/**
	 * 用户头像 under external storage btlinker/, named by registration date and login name; "" when
	 * that file does not exist.
	 */
	public static String getUserLocalAbsPathUserIamge(String registDate, String loginName) {
		// The name is the two strings joined directly plus ".jpg"; the file is only checked for
		// existence, not read.
		File file = new File(Environment.getExternalStorageDirectory() + "/btlinker/", registDate + loginName + ".jpg");
		return file.exists() ? file.getAbsolutePath() : "";
	}
}
