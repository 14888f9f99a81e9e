/*
 * The receiver and the give-up timer are both set up before the bound-band check, so they exist
 * even when the screen closes at once. onDestroy removes both.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

/**
 * 等待同步: closes with result 101 when the band's command sequence is over, or gives up after
 * TIMEOUT ms. With no band bound it asks for one and closes: the commands it would wait for said
 * "unbinded" before it could listen.
 */
public class Loading extends Activity {
	static final int RESULT_FINISHED = 101;
	static final int TIMEOUT = 15000;
	final Handler handler = new Handler();
	final Runnable giveUp = new Runnable() {
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		registerReceiver(receiver, new IntentFilter(BTLinkerUtils.BTLINKER_UTILS_RECEIVER));
		// If no finish signal arrives, giveUp ends the activity with no result set, so the caller
		// sees RESULT_CANCELED instead of 101.
		handler.postDelayed(giveUp, TIMEOUT);
		if (UserInfor.sMacAddress.length() == 0) {
			Toast.makeText(getApplicationContext(), R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops a late giveUp from running on a finished activity. The
		// unregister matches the registration in onCreate.
		handler.removeCallbacks(giveUp);
		unregisterReceiver(receiver);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "UpdateFinished" action counts; other broadcasts on this filter are
			// ignored.
			if ("UpdateFinished".equals(intent.getStringExtra("Action"))) {
				Loading.this.setResult(RESULT_FINISHED);
				finish();
			}
		}
	};
}
