/*
 * Load and Save walk this class's declared fields by reflection, so every public static field is
 * stored under its own name with no list to maintain. Load must run first, because it captures the
 * application context that Preferences and Save use. Each public field is handled as a String, or
 * otherwise as a boolean.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltedor.layout.MainRight;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * 用户信息: every screen reads and writes these statics; Save() keeps them all in the
 * "BTLinkerUserInfo" preferences and Load() reads them back at start. The defaults let every
 * screen open on a new install.
 */
public class UserInfor {
	public static String sNickname = "";
	public static String sSex = "men";
	public static String sBirthday = "1990-01-01";
	public static String sHeight = "170";
	public static String sWeight = "60";
	public static String sWalkingStepLen = "60";
	public static String sJogStepLen = "80";
	public static String sRunningStepLen = "100";
	public static String sTargetCaloris = "429";
	public static String sStepLen = "500";
	public static String sEmail = "";
	public static String sTelephone = "";
	public static String sAddress = "";
	public static String sKilometer = "0";
	public static String sLoginName = "";
	public static String sLoginPassword = "";
	public static String sRegistDate = "";
	public static String sImageFilePath = "";
	public static String sBaiduUserImage = "";
	public static String sDeviceName = "";
	public static String sMacAddress = "";
	public static String sSportWay = "";
	public static String sKeySettingDate = "";
	public static String sKeySettingDate_en = "";
	public static String m_sSettingWay = "";
	public static String m_sSettingWay_en = "";
	public static String sRadarNear_Far = "Far";
	public static boolean sRadarOpen = false;
	public static boolean m_bVibrationSwitch = false;

	/**
	 * Not public, so the reflection loops skip it. It stays null until Load runs, and Save before
	 * then fails on this null.
	 */
	static Context context;

	static SharedPreferences Preferences() {
		return context.getSharedPreferences("BTLinkerUserInfo", Context.MODE_PRIVATE);
	}

	// 读取用户信息, and the login state ExitLoginActivity writes
	public static void Load(Context ctx) {
		context = ctx.getApplicationContext();
		SharedPreferences sp = Preferences();
		try {
			for (Field f : UserInfor.class.getDeclaredFields()) {
				if (!Modifier.isPublic(f.getModifiers()))
					continue;
				// Each stored value falls back to the field's current value, so a fresh install
				// keeps the defaults above. A public field that is neither String nor boolean
				// makes setBoolean throw.
				if (f.getType() == String.class)
					f.set(null, sp.getString(f.getName(), (String) f.get(null)));
				else
					f.setBoolean(null, sp.getBoolean(f.getName(), f.getBoolean(null)));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// Read separately because the login state lives in MainRight, not in a field of this
		// class.
		MainRight.bLoginstate = sp.getBoolean("loginState", false);
	}

	// 保存用户信息
	public static void Save() {
		SharedPreferences.Editor editor = Preferences().edit();
		try {
			for (Field f : UserInfor.class.getDeclaredFields()) {
				if (!Modifier.isPublic(f.getModifiers()))
					continue;
				if (f.getType() == String.class)
					editor.putString(f.getName(), (String) f.get(null));
				else
					editor.putBoolean(f.getName(), f.getBoolean(null));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// commit writes synchronously, so the values are on disk when Save returns.
		editor.commit();
	}

	/**
	 * Returns only the language code of the default locale, such as "en" or "zh".
	 */
	public static String ShowRightLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
