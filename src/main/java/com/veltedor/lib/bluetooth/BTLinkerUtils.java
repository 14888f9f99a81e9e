/*
 * Every BLECommand method goes through Command, which builds the 20-byte frame, and then
 * BLEWriteThreadStart, which posts the write to a main-thread handler after the given delay. The
 * connect flag and the application context are shared with BluetoothLeService, so Init must run
 * before any command, broadcast or connection. Screens learn results only through broadcasts: this
 * class's own notices carry an "Action" extra, and band replies are parsed with DataToInfo. RSSI
 * polling reschedules itself on the same handler until RSSIStop.
 */
package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.veltedor.btlinker.UserInfor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The band's protocol and link, all static. A command is 20 bytes, 80 11 <code> then its fields;
 * the band answers 81 11 <code + 0x10>, which BluetoothLeService broadcasts as
 * ACTION_DATA_AVAILABLE with the bytes as upper-case hex pairs. DataToInfo reads a reply with
 * the field layouts in REPLIES.
 */
public class BTLinkerUtils {
	/**
	 * Notice limits every notice to this app's package.
	 */
	public static final String BTLINKER_UTILS_RECEIVER = "com.veltedor.lib.bluetooth.BTLINKER_UTILS_RECEIVER";

	/**
	 * A reply's code is the command's plus 0x10, e.g. CMD_SPORT 0xA5 is answered under head
	 * 8111B5.
	 */
	public static final byte CMD_PERSONAL = (byte) 0xA2;
	public static final byte CMD_SPORT = (byte) 0xA5;
	public static final byte CMD_TIME = (byte) 0xA7;
	public static final byte CMD_BEEP = (byte) 0xA9;
	public static final byte CMD_VERSION = (byte) 0xAE;
	public static final byte CMD_DEVICE_NAME = (byte) 0xC6;
	public static final byte CMD_DETAIL_STEPS = (byte) 0xC8;
	public static final byte CMD_SLEEP = (byte) 0xC9;
	public static final byte CMD_ALARM = (byte) 0xCA;
	public static final byte CMD_GLYPH = (byte) 0xCD;

	/**
	 * Reply head -> its fields, each "name:first byte:byte count"; values come back as the hex
	 * digits of those bytes.
	 */
	static final Map<String, String[]> REPLIES = new HashMap<String, String[]>();
	static {
		// Offsets count from byte 0, so "fwversion:3:2" takes the two bytes right after the head.
		REPLIES.put("8111BE", new String[] { "fwversion:3:2", "batlevel:5:1", "hour:6:1", "minute:7:1" });
		REPLIES.put("8111B5", new String[] { "calories:3:2", "steps:5:3", "distance:8:2", "rest:10:2",
				"sleep:12:2", "jog:14:2", "run:16:2", "walk:18:2" });
		REPLIES.put("8111D8", new String[] { "todaywalk:4:3", "todayjog:7:3", "todayrun:10:3" });
		REPLIES.put("8111D9", new String[] { "part:3:1", "samples:4:16" });
		// An empty layout still lets DataToInfo return a map holding only "head", so the reply is
		// still recognised.
		REPLIES.put("8111B7", new String[0]);
		REPLIES.put("8111B2", new String[0]);
		REPLIES.put("8111D6", new String[0]);
		REPLIES.put("8111B9", new String[0]);
		REPLIES.put("8111DA", new String[0]);
		// the band's key, pressed on the band and sent unasked
		REPLIES.put("8111EF", new String[0]);
	}

	/** Set when a band was chosen or binding cancelled: the hub then (re)connects. */
	public static boolean m_bNewDevice = false;
	/**
	 * Written by BluetoothLeService on connect and disconnect events, and cleared by its
	 * Disconnect when a link was open.
	 */
	static boolean m_bConnected = false;
	static Context context;
	/**
	 * Delayed writes and RSSI reads run on the main thread through this handler.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper());

	public static void Init(Context ctx) {
		// Only the application context is kept, so an Activity passed in is not held.
		context = ctx.getApplicationContext();
	}

	public static boolean GetConnectState() {
		return m_bConnected;
	}

	public static void SetConnectState(boolean bConnected) {
		m_bConnected = bConnected;
	}

	public static void diconnect() {
		BluetoothLeService.Disconnect();
	}

	static Intent Notice(String sAction) {
		return new Intent(BTLINKER_UTILS_RECEIVER).setPackage(context.getPackageName()).putExtra("Action", sAction);
	}

	static void Broadcast(String sAction) {
		context.sendBroadcast(Notice(sAction));
	}

	/**
	 * Builds 80 11 <code> followed by the given fields and sends it after iDelay ms; with no band
	 * bound, says "unbinded" instead.
	 */
	static void Command(byte code, int iDelay, int... fields) {
		if (UserInfor.sMacAddress.length() == 0) {
			Broadcast("unbinded");
			return;
		}
		// Unused bytes stay zero; at most 17 fields fit, as byte 3 + 17 is past the end.
		byte[] value = new byte[20];
		value[0] = (byte) 0x80;
		value[1] = (byte) 0x11;
		value[2] = code;
		for (int i = 0; i < fields.length; i++)
			value[3 + i] = (byte) fields[i];
		BLEWriteThreadStart(value, iDelay);
	}

	public static void BLECommandVersion(int iDelay) {
		Command(CMD_VERSION, iDelay);
	}

	public static void BLECommandCurrentTime(int iDelay) {
		Calendar c = Calendar.getInstance();
		// The year goes as years past 2000, and the month is raised by one from Calendar's
		// zero-based count.
		Command(CMD_TIME, iDelay, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND));
	}

	/** The name's first 16 characters, one byte each. */
	public static void BLECommandDeviceName(String sName, int iDelay) {
		int[] fields = new int[Math.min(sName.length(), 16)];
		for (int i = 0; i < fields.length; i++)
			fields[i] = sName.charAt(i);
		Command(CMD_DEVICE_NAME, iDelay, fields);
	}

	/** Calories take two bytes, high first; the rest one each. */
	public static void BLECommandPersonal(int iHeight, int iWeight, int iSex, int iWalk, int iJog, int iRun,
			int iCalories, int iDelay) {
		// e.g. 585 calories ends the frame with 0x02 then 0x49, since 2 × 256 + 73 is 585.
		Command(CMD_PERSONAL, iDelay, iHeight, iWeight, iSex, iWalk, iJog, iRun, iCalories >> 8, iCalories);
	}

	public static void BLECommandSport(int iDelay) {
		Command(CMD_SPORT, iDelay);
	}

	/** bDay: 0 today, 1 yesterday, ... */
	public static void BLECommandeDetailStepbyDay(byte bDay, int iDelay) {
		Command(CMD_DETAIL_STEPS, iDelay, bDay);
	}

	public static void BLECommandBeep(int iDelay) {
		Command(CMD_BEEP, iDelay);
	}

	/** Asks for one of the 7 parts of last night's 97 sleep samples. */
	public static void BLECommandSleep(int iPart, int iDelay) {
		Command(CMD_SLEEP, iDelay, iPart);
	}

	public static void BLECommandAlarm(int iHour, int iMinute, boolean bOn, int iDelay) {
		Command(CMD_ALARM, iDelay, iHour, iMinute, bOn ? 1 : 0);
	}

	public static void BLEWriteThreadStart(final byte[] value, int iDelay) {
		// Each write is its own post, so commands go out in order of delay rather than order of
		// call.
		handler.postDelayed(new Runnable() {
			public void run() {
				BluetoothLeService.Write(value);
			}
		}, iDelay);
	}

	/**
	 * false: this reply is handled and another command follows; true: the sequence is over, and
	 * the waiting screen hears "UpdateFinished".
	 */
	public static void BLECommandFinished(boolean bLast) {
		if (bLast)
			Broadcast("UpdateFinished");
	}

	/**
	 * Each read posts the next one, reading iRssiPeriod each time, until RSSIStop removes the
	 * pending post.
	 */
	static final Runnable rssiReader = new Runnable() {
		public void run() {
			BluetoothLeService.ReadRssi();
			handler.postDelayed(this, iRssiPeriod);
		}
	};
	static int iRssiPeriod;

	/** Reads the link's RSSI every iPeriod ms; each reading is broadcast as "updateRSSI". */
	public static void RSSIStart(int iPeriod) {
		iRssiPeriod = iPeriod;
		// Removing first keeps a repeated RSSIStart from running two polling chains.
		handler.removeCallbacks(rssiReader);
		handler.post(rssiReader);
	}

	public static void RSSIStop() {
		handler.removeCallbacks(rssiReader);
	}

	static void UpdateRSSI(int rssi) {
		// The sign is dropped: a reading of -70 reaches listeners as 70.
		context.sendBroadcast(Notice("updateRSSI").putExtra("RSSI", Math.abs(rssi)));
	}

	/** 信号强度换算距离, e.g. 70 gives 300 with min 40 and k 10. */
	public static int ConvertRSSI2Distance(int iMin, int iK, int iRSSI) {
		// The result is not clamped, e.g. 30 with min 40 and k 10 gives -100.
		return (iRSSI - iMin) * iK;
	}

	/**
	 * Reads a reply ("81 11 BE 01 02 ...") into "head" and the fields REPLIES gives for it; null
	 * for anything that is not a 20-byte reply of a known head.
	 */
	public static Map<String, String> DataToInfo(String data) {
		if (data == null)
			return null;
		// Pairs must be split by single spaces, as BluetoothLeService writes them; any count other
		// than 20 is rejected.
		String[] bytes = data.trim().split(" ");
		if (bytes.length != 20)
			return null;
		String head = bytes[0] + bytes[1] + bytes[2];
		String[] fields = REPLIES.get(head);
		if (fields == null)
			return null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("head", head);
		for (String field : fields) {
			String[] f = field.split(":");
			StringBuilder value = new StringBuilder();
			// Hex digits are joined, not converted: steps:5:3 over "00 12 34" gives "001234",
			// which is 4660 when read as base 16.
			for (int i = Integer.parseInt(f[1]); i < Integer.parseInt(f[1]) + Integer.parseInt(f[2]); i++)
				value.append(bytes[i]);
			map.put(f[0], value.toString());
		}
		// Hour and minute are read as base 16 without padding, e.g. "0A" and "05" give "10:5".
		if (head.equals("8111BE"))
			map.put("time", Integer.parseInt(map.get("hour"), 16) + ":" + Integer.parseInt(map.get("minute"), 16));
		return map;
	}
}
