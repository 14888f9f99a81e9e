/*
 * Shows the extras it was started with: the "BTDevice" text, and the integer "sigal" with a dBm
 * suffix, which reads 0dBm when that extra is absent.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellevio.zerowatch.R;

/**
 * 测试模式: the band just bound and the signal it was seen with.
 */
public class BtLinkerTest extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_linker_test);
		((TextView) findViewById(R.id.test_tv_model)).setText(getIntent().getStringExtra("BTDevice"));
		((TextView) findViewById(R.id.test_tv_sigal)).setText(getIntent().getIntExtra("sigal", 0) + "dBm");
	}
}
