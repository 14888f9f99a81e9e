/*
 * Offers two buttons that lead back into the device setup flow. Both need Android 4.3
 * (JELLY_BEAN_MR2) or later; below that they only show a warning toast. Each button closes this
 * screen after acting. Retry marks a new device, opens Loading and restarts Bluetooth, while help
 * opens DeviceScanActivity.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.bluetooth.BlueToothTools;
import com.veltedor.lib.util.XrzUtils;

/**
 * 绑定设备界面
 */
public class Band extends Activity {
	private Button btn_exit_ok, btn_help;
	PopupWindow popupWindow;
	View contentView, helpLayout;
	boolean m_bClickSuccess = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.band);
		helpLayout = findViewById(R.id.help_infor);

		btn_exit_ok = (Button) findViewById(R.id.btn_exit_ok);
		btn_help = (Button) findViewById(R.id.btn_help);

		btn_exit_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Below API level 18, neither button starts anything.
				if (XrzUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					// The flag is set first, so it is already true when Loading starts and
					// Bluetooth restarts.
					BTLinkerUtils.m_bNewDevice = true;
					Intent intent = new Intent(Band.this, Loading.class);
					startActivity(intent);
					BlueToothTools.RebootBluetooth(Band.this, false);
					Log.e("Lam", "Retry...");
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.warm_prompt, Toast.LENGTH_SHORT).show();
				}
				// finish runs on both branches, so the screen closes even when the version is too
				// old.
				finish();
			}
		});
		btn_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XrzUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					Intent intent = new Intent(Band.this,
							DeviceScanActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.warm_prompt, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
