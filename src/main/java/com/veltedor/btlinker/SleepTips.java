/*
 * Displays a sleep-quality tip chosen by the int extra "sleep_state": values 4, 3, 2 and 1 pick
 * the _100, _80, _55 and _20 tips, and any other value picks the _0 tip. Tapping the text closes
 * the screen.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevio.zerowatch.R;

public class SleepTips extends Activity {

	int m_iSleepState;
	TextView tvSleepState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing value falls through to the
		// _0 tip. The launching intent must still carry extras for bundle to be usable.
		m_iSleepState = bundle.getInt("sleep_state");
		setContentView(R.layout.sleep_tips);
		tvSleepState = (TextView) findViewById(R.id.tv_sleep_state);
		if (m_iSleepState == 4) {
			tvSleepState.setText(getResources().getString(
					R.string.quality_of_sleep_tips_100));
		} else if (m_iSleepState == 3) {
			tvSleepState.setText(getResources().getString(
					R.string.quality_of_sleep_tips_80));
		} else if (m_iSleepState == 2) {
			tvSleepState.setText(getResources().getString(
					R.string.quality_of_sleep_tips_55));
		} else if (m_iSleepState == 1) {
			tvSleepState.setText(getResources().getString(
					R.string.quality_of_sleep_tips_20));
		} else {
			tvSleepState.setText(getResources().getString(
					R.string.quality_of_sleep_tips_0));
		}
		tvSleepState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
}
