/*
 * Hands its handler to the slider layout and finishes when that layout posts MSG_LOCK_SUCESS. Any
 * other message is ignored.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.SliderRelativiLayout;

/**
 * 滑动解锁: closes once the lock has been dragged across.
 */
public class LockScreenActivity extends Activity {
	/**
	 * The message code the slider must send for this screen to close.
	 */
	public static final int MSG_LOCK_SUCESS = 1;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOCK_SUCESS)
				finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		((SliderRelativiLayout) findViewById(R.id.layout_slider)).setLockHandler(handler);
	}
}
