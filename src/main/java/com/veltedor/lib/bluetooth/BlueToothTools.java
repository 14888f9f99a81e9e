/*
 * Cycles the Bluetooth adapter to restore the band link. The GATT link is closed first and the
 * adapter disabled; after one second on the main thread the adapter is enabled and, when a band
 * address is stored, connected again.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltedor.btlinker.UserInfor;

public class BlueToothTools {
	/**
	 * 重启蓝牙: the adapter goes off and on, then the bound band is connected again.
	 */
	public static void RebootBluetooth(Context context, boolean bShowTip) {
		final BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
		BluetoothLeService.Disconnect();
		adapter.disable();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				adapter.enable();
				if (UserInfor.sMacAddress.length() > 0)
					BluetoothLeService.Connect(UserInfor.sMacAddress);
			}
		}, 1000);
	}
}
