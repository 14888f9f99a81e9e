/*
 * Starts with every sample at 11 and draws that, then asks the band for part 0. The receiver
 * copies each reply's 16 hex bytes into samples and requests the next part until all seven have
 * arrived, then redraws. Show counts deep samples to pick one of five quality texts, and a tap on
 * the graph passes that state to SleepTips.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.views.SleepGraphItem;
import com.veltedor.views.SleepGraphView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 睡眠曲线: asks the band for last night's 97 quarter-hour samples (20:00 to 20:00), seven
 * parts of 16, and draws them. A sample is 1 deep, 4 light, 7 restless, 10 awake, 11 no data;
 * every two hours of deep sleep raise the quality state by one, up to 4.
 */
public class SleepActivity extends Activity {
	static final int PARTS = 7;
	/**
	 * Sized by the graph; part p fills indexes p*16 to p*16+15, cut off at the array end.
	 */
	final float[] samples = new float[SleepGraphView.SHOW_NUM];
	int m_iSleepState = 0;
	SleepGraphView graph;
	TextView tvState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_layout);
		graph = (SleepGraphView) findViewById(R.id.sleep_graph);
		tvState = (TextView) findViewById(R.id.textView_state);
		// Marks every slot as no data, so a download that never completes still draws a full
		// graph.
		java.util.Arrays.fill(samples, 11f);
		Show();
		graph.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SleepActivity.this, SleepTips.class).putExtra("sleep_state", m_iSleepState));
			}
		});
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		registerReceiver(mGattUpdateReceiver, new IntentFilter("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"));
		BTLinkerUtils.BLECommandSleep(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mGattUpdateReceiver);
	}

	void Show() {
		ArrayList<SleepGraphItem> items = new ArrayList<SleepGraphItem>();
		int deep = 0;
		for (int i = 0; i < samples.length; i++) {
			items.add(new SleepGraphItem(String.valueOf(i), samples[i]));
			if (samples[i] == 1f)
				deep++;
		}
		// Eight quarter-hours make two hours. For example, 17 deep samples give 17/8 = 2, and 40
		// or more cap at 4, which is the last index of states.
		m_iSleepState = Math.min(4, deep / 8);
		graph.setData(items);
		graph.requestLayout();
		graph.invalidate();
		int[] states = { R.string.quality_of_sleep, R.string.quality_of_sleep_20, R.string.quality_of_sleep_55,
				R.string.quality_of_sleep_80, R.string.quality_of_sleep_100 };
		tvState.setText(states[m_iSleepState]);
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Map<String, String> map = BTLinkerUtils
					.DataToInfo(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
			if (map == null || !map.get("head").equals("8111D9"))
				return;
			// The part number arrives as hex text. Each sample is two hex characters, e.g. "0A" is
			// 10, awake.
			int part = Integer.parseInt(map.get("part"), 16);
			String hex = map.get("samples");
			// With 97 samples the last part, 6, covers 96 to 111, so only index 96 is written; the
			// bound stops the rest.
			for (int i = 0; i < 16 && part * 16 + i < samples.length; i++)
				samples[part * 16 + i] = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			// Each earlier part is acknowledged with false and the next is requested, passing 100.
			// The seventh part is acknowledged with true and triggers the redraw.
			if (part + 1 < PARTS) {
				BTLinkerUtils.BLECommandFinished(false);
				BTLinkerUtils.BLECommandSleep(part + 1, 100);
			} else {
				BTLinkerUtils.BLECommandFinished(true);
				Show();
			}
		}
	};
}
