package com.veltedor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.bluetooth.BluetoothLeService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the band, a device that can't be had here. Under Robolectric's Bluetooth shadows
 * it advertises its "BTL..." name every second to the running LE scans while nobody is connected
 * to it, takes the app's GATT connection (service fff0: notify fff1, write fff2) and answers
 * each command written to it from its own state: step counters that grow as it is walked, battery,
 * firmware version, a clock, the profile and name it was given, the alarm, the glyphs it
 * received, an RSSI that follows its distance, and a key that can be pressed. A command is
 * 80 11 <code> then its fields; the answer is 81 11 <code + 0x10> then the fields.
 */
public class StandInBand {
	/** Walk, jog and run: stride in cm, steps a minute, kcal for 100 steps. */
	static final int[] STRIDE = { 60, 80, 100 }, PACE = { 100, 140, 170 }, KCAL = { 4, 6, 8 };

	public final BluetoothDevice device;
	public int iBattery = 80;
	public int iVersion = 0x0103;
	/** The band's clock runs this many ms off the phone's until the time is set. */
	public long lClockOffset = -3 * 3600 * 1000L;
	/** Height, weight, sex, walk, jog and run stride, calories (high, low), as last written. */
	public final int[] profile = new int[8];
	public String sName = "";
	/** Hour, minute, on. */
	public final int[] alarm = new int[3];
	public int iBeeps;
	/** Character index -> its 24 bytes of dots. */
	public final Map<Integer, byte[]> glyphs = new HashMap<Integer, byte[]>();
	/** Today's steps, walk, jog and run. */
	public final int[] steps = new int[3];
	public int iRestMinutes, iSleepMinutes;
	/** Last night's quarter hours from 20:00: 1 deep, 4 light, 7 restless, 10 awake, 11 none. */
	public final int[] sleep = new int[97];
	double dDistance = 1;

	final Handler handler = new Handler(Looper.getMainLooper());
	BluetoothGatt gatt;
	BluetoothGattCallback app;
	BluetoothGattCharacteristic notify;

	public StandInBand(String sName, String sAddress) {
		java.util.Arrays.fill(sleep, 11);
		device = Adapter().getRemoteDevice(sAddress);
		shadowOf(device).setName(sName);
		shadowOf(Adapter()).setEnabled(true);
		shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			public void onNewGattConnection(final BluetoothGatt newGatt) {
				handler.post(new Runnable() {
					public void run() {
						Accept(newGatt);
					}
				});
			}
		});
		handler.post(advertise);
	}

	/**
	 * Robolectric turns every compat change on whatever the target SDK; with the app's target 33
	 * a BluetoothDevice's toString() is still its address, which DeviceScanActivity binds.
	 */
	@Implements(BluetoothDevice.class)
	public static class TargetSdk33Device extends ShadowBluetoothDevice {
		@RealObject
		BluetoothDevice real;

		@Implementation
		public String toString() {
			return real.getAddress();
		}
	}

	static BluetoothAdapter Adapter() {
		return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
	}

	public boolean IsConnected() {
		return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
	}

	final Runnable advertise = new Runnable() {
		public void run() {
			if (!IsConnected())
				for (BluetoothAdapter.LeScanCallback scan : shadowOf(Adapter()).getLeScanCallbacks())
					scan.onLeScan(device, Rssi(), new byte[0]);
			handler.postDelayed(this, 1000);
		}
	};

	/** Log-distance path loss: -59 dBm at 1 m, exponent 3. */
	int Rssi() {
		// The reading is fixed by distance alone, with none of the fading that makes a real
		// radio's RSSI vary from one report to the next.
		return (int) Math.round(-59 - 30 * Math.log10(Math.max(dDistance, 0.1)));
	}

	public void MoveTo(double dMetres) {
		dDistance = dMetres;
		if (gatt != null)
			shadowOf(gatt).setRssi(Rssi());
	}

	public void PressKey() {
		Notify(new byte[] { (byte) 0x81, 0x11, (byte) 0xEF });
	}

	void Accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		app = shadowOf(gatt).getGattCallback();
		BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		notify = new BluetoothGattCharacteristic(BluetoothLeService.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		shadowOf(gatt).setRssi(Rssi());
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
				app.onReadRemoteRssi(g, rssi, status);
			}

			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicWrite(g, c, status);
				Notify(Answer(c.getValue()));
			}
		});
		shadowOf(gatt).notifyConnection(device.getAddress());
	}

	void Notify(final byte[] reply) {
		final byte[] value = java.util.Arrays.copyOf(reply, 20);
		handler.post(new Runnable() {
			public void run() {
				notify.setValue(value);
				app.onCharacteristicChanged(gatt, notify);
			}
		});
	}

	static int Unsigned(byte b) {
		return b & 0xFF;
	}

	/** Big-endian value of iCount bytes from iFirst on. */
	static void Put(byte[] reply, int iFirst, int iCount, int iValue) {
		for (int i = iFirst + iCount - 1; i >= iFirst; i--, iValue >>= 8)
			reply[i] = (byte) iValue;
	}

	byte[] Answer(byte[] command) {
		byte[] reply = new byte[20];
		reply[0] = (byte) 0x81;
		reply[1] = 0x11;
		reply[2] = (byte) (command[2] + 0x10);
		switch (Unsigned(command[2])) {
		case BTLinkerUtils.CMD_PERSONAL & 0xFF:
			for (int i = 0; i < profile.length; i++)
				profile[i] = Unsigned(command[3 + i]);
			break;
		case BTLinkerUtils.CMD_SPORT & 0xFF:
			int iSteps = 0, iMetres = 0, iKcal = 0;
			for (int i = 0; i < 3; i++) {
				iSteps += steps[i];
				iMetres += steps[i] * STRIDE[i] / 100;
				iKcal += steps[i] * KCAL[i] / 100;
			}
			Put(reply, 3, 2, iKcal);
			Put(reply, 5, 3, iSteps);
			Put(reply, 8, 2, iMetres);
			Put(reply, 10, 2, iRestMinutes);
			Put(reply, 12, 2, iSleepMinutes);
			Put(reply, 14, 2, steps[1] / PACE[1]);
			Put(reply, 16, 2, steps[2] / PACE[2]);
			Put(reply, 18, 2, steps[0] / PACE[0]);
			break;
		case BTLinkerUtils.CMD_TIME & 0xFF:
			Calendar set = Calendar.getInstance();
			set.set(2000 + command[3], command[4] - 1, command[5], command[6], command[7], command[8]);
			lClockOffset = set.getTimeInMillis() - System.currentTimeMillis();
			break;
		case BTLinkerUtils.CMD_VERSION & 0xFF:
			Calendar clock = Calendar.getInstance();
			clock.setTimeInMillis(System.currentTimeMillis() + lClockOffset);
			Put(reply, 3, 2, iVersion);
			reply[5] = (byte) iBattery;
			reply[6] = (byte) clock.get(Calendar.HOUR_OF_DAY);
			reply[7] = (byte) clock.get(Calendar.MINUTE);
			break;
		case BTLinkerUtils.CMD_BEEP & 0xFF:
			iBeeps++;
			break;
		case BTLinkerUtils.CMD_DEVICE_NAME & 0xFF:
			StringBuilder name = new StringBuilder();
			for (int i = 3; i < 20 && command[i] != 0; i++)
				name.append((char) command[i]);
			sName = name.toString();
			break;
		case BTLinkerUtils.CMD_DETAIL_STEPS & 0xFF:
			reply[3] = command[3];
			for (int i = 0; i < 3 && command[3] == 0; i++)
				Put(reply, 4 + 3 * i, 3, steps[i]);
			break;
		case BTLinkerUtils.CMD_SLEEP & 0xFF:
			reply[3] = command[3];
			for (int i = 0; i < 16 && command[3] * 16 + i < sleep.length; i++)
				reply[4 + i] = (byte) sleep[command[3] * 16 + i];
			break;
		case BTLinkerUtils.CMD_ALARM & 0xFF:
			for (int i = 0; i < 3; i++)
				alarm[i] = command[3 + i];
			break;
		case BTLinkerUtils.CMD_GLYPH & 0xFF:
			int iIndex = Unsigned(command[5]);
			if (!glyphs.containsKey(iIndex))
				glyphs.put(iIndex, new byte[24]);
			System.arraycopy(command, 6, glyphs.get(iIndex), command[4] == 1 ? 0 : 14, command[4] == 1 ? 14 : 10);
			reply[3] = command[3];
			reply[4] = command[4];
			break;
		}
		return reply;
	}
}
