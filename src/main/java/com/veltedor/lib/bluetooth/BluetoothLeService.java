/*
 * One static BluetoothGatt serves all callers: Connect closes any earlier link before opening a
 * new one, and Disconnect releases it. The callback then runs in order: it reports the connection
 * and starts discovery, turns on notifications once the service is found, and forwards each
 * notification as data. Everything goes through BTLinkerUtils.context, so BTLinkerUtils.Init must
 * run first.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * The GATT link to the band: writes commands to its write characteristic and broadcasts what
 * happens as com.example.bluetooth.le.ACTION_*, replies as EXTRA_DATA in upper-case hex pairs.
 */
public class BluetoothLeService {
	public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	/**
	 * Writing ENABLE_NOTIFICATION_VALUE to this standard descriptor turns notifications on at the
	 * band.
	 */
	public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Null while no link is open; Write and ReadRssi check it, so calls made then write or read
	 * nothing.
	 */
	static BluetoothGatt mGatt;

	public static void Connect(String sAddress) {
		Disconnect();
		BluetoothAdapter adapter = ((BluetoothManager) BTLinkerUtils.context
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// autoConnect is false, so this is one direct attempt; the outcome arrives in callback.
		mGatt = adapter.getRemoteDevice(sAddress).connectGatt(BTLinkerUtils.context, false, callback);
	}

	public static void Disconnect() {
		if (mGatt != null) {
			mGatt.disconnect();
			mGatt.close();
			mGatt = null;
			BTLinkerUtils.SetConnectState(false);
		}
	}

	static void Write(byte[] value) {
		// A missing handle and an undiscovered service are treated alike, so commands sent before
		// onServicesDiscovered are dropped.
		BluetoothGattService service = mGatt == null ? null : mGatt.getService(SERVICE);
		if (service == null) {
			Log.e("Lam", "band not connected, command dropped");
			return;
		}
		BluetoothGattCharacteristic write = service.getCharacteristic(WRITE);
		write.setValue(value);
		mGatt.writeCharacteristic(write);
	}

	static void ReadRssi() {
		if (mGatt != null)
			mGatt.readRemoteRssi();
	}

	static void Broadcast(String sAction, byte[] value) {
		Intent intent = new Intent("com.example.bluetooth.le." + sAction);
		intent.setPackage(BTLinkerUtils.context.getPackageName());
		if (value != null) {
			StringBuilder hex = new StringBuilder();
			for (byte b : value)
				hex.append(String.format("%02X ", b));
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", hex.toString().trim());
		}
		BTLinkerUtils.context.sendBroadcast(intent);
	}

	static final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The flag is set before discovery, so GetConnectState can be true while writes
				// are still dropped.
				BTLinkerUtils.SetConnectState(true);
				Broadcast("ACTION_GATT_CONNECTED", null);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				BTLinkerUtils.SetConnectState(false);
				Broadcast("ACTION_GATT_DISCONNECTED", null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SERVICE);
			if (service != null) {
				BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
				// This enables local delivery; the descriptor write below enables sending at the
				// band.
				gatt.setCharacteristicNotification(notify, true);
				BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
				if (config != null) {
					config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(config);
				}
			}
			// Sent even when the service is missing, so this action does not prove notifications
			// are on.
			Broadcast("ACTION_GATT_SERVICES_DISCOVERED", null);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Broadcast("ACTION_DATA_AVAILABLE", characteristic.getValue());
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			// The raw value goes on unchanged; BTLinkerUtils drops its sign.
			BTLinkerUtils.UpdateRSSI(rssi);
		}
	};
}
