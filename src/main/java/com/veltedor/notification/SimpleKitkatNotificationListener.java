/*
 * Listens for posted notifications and rebroadcasts each one with its source package added. For
 * one package, and only while the Bluetooth link is connected, it sends the text to the device one
 * character at a time as font data looked up through ExternalDBHelper. Each character's data goes
 * out in two 20-byte writes: setPackageOne sends the first 14 bytes, and a reply broadcast parsed
 * by DataToInfo triggers the remaining 10 bytes or moves to the next character. data, index and
 * dataFile are static state shared across these steps, so a new callBack restarts the sequence at
 * index 0.
 */
package com.veltedor.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

import java.util.Map;

@SuppressLint("NewApi")
public class SimpleKitkatNotificationListener extends NotificationListenerService
{
	/**
	 * Static so that the static callBack path and the instance reply receiver work on the same
	 * text and position.
	 */
	static char[] data;
	static Context context;
	static int index = 0;
	static byte[] dataFile;

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn)
	{
	}

	@Override
	public void onCreate()
	{

		super.onCreate();
		context = getApplicationContext();

		// Replies are handled only between onCreate and onDestroy, where the receiver is
		// unregistered.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	public static synchronized void callBack(String... s)
	{
		boolean isconnect = BTLinkerUtils.GetConnectState();

		// Sending starts only for one fixed package name and only while connected. The new text
		// replaces data and is sent from its first character.
		if (s[0].equalsIgnoreCase("com.tencent.mobileqq") && isconnect)
		{
			if (s[2] != null)
			{
				data = s[2].toCharArray();
				index = 0;
				setPackageOne();

			}
		}
	}

	synchronized static void setPackageOne()
	{
		// The run ends when index passes the text: for a 3-character text, index 3 resets index to
		// 0 and sends nothing.
		if (data.length > 0 && data.length > index)
		{
			String c = data[index] + "";
			String filename = "char_" + ExternalDBHelper.toUnicode(c);

			String fd = ExternalDBHelper.getFileData(context, filename);

			if (fd != null)
			{
				// The stored value is Base64 that decodes to a hex string; upper-casing it lets
				// toByte match against its upper-case digit table.
				fd = ExternalDBHelper.getFromBase64(fd).toUpperCase();
				dataFile = hexStringToByte(fd);
				System.out.println("fd=" + fd);
				byte[] value = new byte[20];

				// Frame: byte 4 is the part number (1 here, 2 in DataToInfo), byte 5 is the
				// character index, and bytes 6–19 carry dataFile[0..13]. dataFile needs at least
				// 24 bytes to cover both parts.
				value[0] = (byte) 0x80;
				value[1] = (byte) 0x11;
				value[2] = BTLinkerUtils.CMD_GLYPH;
				value[3] = (byte) 0x02;
				value[4] = (byte) 1;
				// Round-trips index through two hex digits, keeping only its low 8 bits: index 300
				// (0x12C) becomes "2C", that is 0x2C.
				value[5] = hexStringToByte(byteToHex(index))[0];
				value[6] = dataFile[0];
				value[7] = dataFile[1];
				value[8] = dataFile[2];
				value[9] = dataFile[3];
				value[10] = dataFile[4];
				value[11] = dataFile[5];
				value[12] = dataFile[6];
				value[13] = dataFile[7];
				value[14] = dataFile[8];
				value[15] = dataFile[9];
				value[16] = dataFile[10];
				value[17] = dataFile[11];
				value[18] = dataFile[12];
				value[19] = dataFile[13];
				BTLinkerUtils.BLEWriteThreadStart(value, 50);
			}
			else
			{
				// A character missing from the database is skipped: the pending command is marked
				// finished and the next index is tried by recursion, one level per missing
				// character.
				BTLinkerUtils.BLECommandFinished(true);
				System.out.println("字库中没有这个字");
				index = index + 1;
				setPackageOne();
			}
		}
		else
		{
			index = 0;

		}

	}

	/**
	 * Parses a reply of 20 space-separated hex byte strings, of which the first five choose the
	 * next step. It returns null on every path; its effect is the writes it triggers.
	 */
	public Map<String, String> DataToInfo(String data)
	{
		if (data != null && data.length() > 0)
		{
			String[] SubDatas = data.split(" ");
			System.out.println("data=" + data);
			if (SubDatas.length == 20)
			{
				String b1 = SubDatas[0] + SubDatas[1] + SubDatas[2] + SubDatas[3] + SubDatas[4];
				// The string comparison is case-sensitive, so the reply must use upper-case hex. A
				// prefix ending in 01 answers part 1 and sends part 2 of the same character,
				// dataFile[14..23] padded with four zeros.
				if (b1.equals("8111DD0201"))
				{
					byte[] value = new byte[20];

					value[0] = (byte) 0x80;
					value[1] = (byte) 0x11;
					value[2] = BTLinkerUtils.CMD_GLYPH;
					value[3] = (byte) 0x02;
					value[4] = (byte) 2;
					value[5] = hexStringToByte(byteToHex(index))[0];
					value[6] = dataFile[14];
					value[7] = dataFile[15];
					value[8] = dataFile[16];
					value[9] = dataFile[17];
					value[10] = dataFile[18];
					value[11] = dataFile[19];
					value[12] = dataFile[20];
					value[13] = dataFile[21];
					value[14] = dataFile[22];
					value[15] = dataFile[23];
					value[16] = 0;
					value[17] = 0;
					value[18] = 0;
					value[19] = 0;
					BTLinkerUtils.BLEWriteThreadStart(value, 50);
				}
				else if (b1.equals("8111DD0202"))
				{
					// Once part 2 is answered, the command is marked finished and the next
					// character starts.
					BTLinkerUtils.BLECommandFinished(true);
					index = index + 1;
					setPackageOne();
				}
			}

		}
		return null;
	}

	/**
	 * Convert hex string to byte[]
	 * 
	 * @param hex
	 *            the hex string
	 * @return byte[]
	 */
	public static byte[] hexStringToByte(String hex)
	{
		// Two hex characters make one byte, and a trailing odd character is ignored: "A0F" gives
		// the single byte 0xA0.
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++)
		{
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	private static byte toByte(char c)
	{
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static String byteToHex(int b)
	{
		// Only the low 8 bits of b are used, so getChar always gets 0–15 from here.
		char b01 = getChar((b & 0xF0) >> 4);
		char b02 = getChar(b & 0x0F);
		return b01 + "" + b02;
	}

	public static char getChar(int b)
	{
		if (b >= 0 && b <= 9)
		{
			return (char) (b + '0');
		}
		else if (b >= 10 && b <= 15)
		{
			return (char) (b - 10 + 'A');
		}
		else
		{
			throw new IllegalArgumentException("error byte:" + b);
		}
	}

	private static IntentFilter makeGattUpdateIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		// This is the only action the reply receiver accepts.
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			Log.i("Lam", "mGattUpdateReceiver" + action);
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
			{

				Log.e("Lam", "BluetoothLeService.ACTION_DATA_AVAILABLE start:" + intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA") + "end");
				ReceiveInfor(intent);
			}
		}
	};

	void ReceiveInfor(Intent intent)
	{
		Log.i("Lam", "ReceiveInfor");
		Map<String, String> mHexMap = DataToInfo(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
		Log.e("Lam", "ReceiveInfor" + mHexMap);
		if (mHexMap != null && mHexMap.get("head") != null && mHexMap.get("head").equals("8111D1"))
		{
			if (Integer.parseInt(mHexMap.get("temperate"), 16) >= 49 || Integer.parseInt(mHexMap.get("temperate"), 16) <= -21)
			{

				Toast.makeText(this, getResources().getString(R.string.over_temp_data), 1000).show();
			}
			else
			{
				BTLinkerUtils.BLECommandFinished(true);
			}

		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onNotificationPosted(StatusBarNotification sbn)
	{
		Notification mNotification = sbn.getNotification();
		Bundle extras;

		if (mNotification != null)
		{
			extras = mNotification.extras;

			Intent intent = new Intent(NotificationReceiver.INTENT_ACTION_NOTIFICATION);
			// setPackage limits delivery to this app, where NotificationReceiver reads pcname, the
			// package that posted the notification.
			intent.setPackage(getPackageName());
			intent.putExtras(mNotification.extras);
			intent.putExtra("pcname", sbn.getPackageName());
			sendBroadcast(intent);

			Notification.Action mActions[] = mNotification.actions;
			if (mActions != null)
			{
				for (Notification.Action mAction : mActions)
				{
					int icon = mAction.icon;
					CharSequence title = mAction.title;
					PendingIntent actionIntent = mAction.actionIntent;
					String pcName = sbn.getPackageName();
				}

			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mGattUpdateReceiver);
	}
}
