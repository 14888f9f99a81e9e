/*
 * Records one workout session from the connected device by keeping a snapshot of its counters when
 * the user taps start and another when they tap stop, then showing the differences. Each tap sends
 * the same sport command and opens the Loading screen for a result. Replies arrive as broadcasts
 * and are parsed into maps. The first reply type stores steps, distance, calories and a time sum,
 * then asks for daily detail. The second stores walk, jog and run counts. The static flag decides
 * whether a reply fills the start or the stop fields. Results appear once all six stop strings are
 * set, either when the detail reply arrives or when Loading returns its finished code.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SportsRealTime extends Activity {

	ImageView next_back;
	TextView tv_time;
	TextView tv_steps;
	TextView tv_meter;
	TextView tv_calories;
	TextView tv_walk;
	TextView tv_jog;
	TextView tv_run;
	TextView tv_all_time;
	/**
	 * Start snapshot, kept as the hex strings the device sent, so they can be subtracted from the
	 * stop values later.
	 */
	public static String m_sStartSteps = "";
	public static String m_sStartMeter = "";
	public static String m_sStartCalories = "";
	public static String m_sStartWalkSteps = "";
	public static String m_sStartJogSteps = "";
	public static String m_sStartRunSteps = "";
	/**
	 * Stop snapshot; an empty string means that value has not arrived yet, and showSportsData runs
	 * only when all six are non-empty.
	 */
	public String m_sStopSteps = "";
	public String m_sStopMeter = "";
	public String m_sStopCalories = "";
	public String m_sStopWalkSteps = "";
	public String m_sStopJogSteps = "";
	public String m_sStopRunSteps = "";

	/**
	 * Static, so it outlives this screen instance. True while a session runs, and it decides
	 * whether replies fill the start or the stop fields. The start fields, iTatolStartTime and
	 * m_sTotalTime are static too, so a screen reopened during a session can stop it.
	 */
	public static boolean m_bStartOrStop = false;
	/**
	 * Holds the start time as "hh:mm" while a session runs, then becomes "start~end" when it
	 * stops.
	 */
	public static String m_sTotalTime;
	ImageView img_StartOrStop;

	/**
	 * Sum of the five time fields in the start reply; the stop sum minus this is shown with the
	 * minutes label.
	 */
	static int iTatolStartTime = 0;
	int iTatolStopTime = 0;

	/**
	 * Request code for the Loading screen, matched again in onActivityResult.
	 */
	final int SPROT_REQUEST = 1;
	private final int RESULT_CODE_FINISHED = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_real_time);

		next_back = (ImageView) findViewById(R.id.menu);
		next_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// From API 33 a runtime receiver must declare whether it is exported; as not exported,
		// other apps cannot deliver these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}

		tv_time = (TextView) findViewById(R.id.textView_time);
		tv_steps = (TextView) findViewById(R.id.textView_steps);
		tv_meter = (TextView) findViewById(R.id.textView_meter);
		tv_calories = (TextView) findViewById(R.id.textView_calories);
		tv_walk = (TextView) findViewById(R.id.textView_walk);
		tv_jog = (TextView) findViewById(R.id.textView_jog);
		tv_run = (TextView) findViewById(R.id.textView_run);
		tv_all_time = (TextView) findViewById(R.id.textView_all_time);

		img_StartOrStop = (ImageView) findViewById(R.id.imageView_startorstop);
		// A session started by an earlier instance of this screen keeps showing the stop icon.
		if (m_bStartOrStop)
			img_StartOrStop.setImageResource(R.drawable.sports_stop);
		img_StartOrStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before the command goes out, so the replies that follow are
				// stored as stop values.
				if (m_bStartOrStop) {
					img_StartOrStop
							.setImageResource(R.drawable.sports_start);
					m_bStartOrStop = false;
					BTLinkerUtils.BLECommandSport(0);
					ShowLoadingAndRecordTime();
				} else {
					img_StartOrStop.setImageResource(R.drawable.sports_stop);
					m_bStartOrStop = true;
					// The last session's stop strings would turn the new start into results.
					m_sStopSteps = m_sStopMeter = m_sStopCalories = "";
					m_sStopWalkSteps = m_sStopJogSteps = m_sStopRunSteps = "";
					BTLinkerUtils.BLECommandSport(0);
					ShowLoadingAndRecordTime();
				}
			}
		});
	}

	void ShowLoadingAndRecordTime() {
		// "hh" is a 12-hour clock, so 14:05 shows as "02:05".
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		String date = sdf.format(new Date());
		if (m_bStartOrStop) {
			m_sTotalTime = date;
			tv_time.setText(m_sTotalTime + "~" + "?");
		} else {
			// For example, a start of "09:10" and a stop at 09:45 give "09:10~09:45".
			m_sTotalTime = m_sTotalTime + "~" + date;
			tv_time.setText(m_sTotalTime);
		}
		Intent i = new Intent(this, Loading.class);
		startActivityForResult(i, SPROT_REQUEST);
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				BTLinkerUtils.SetConnectState(true);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				BTLinkerUtils.SetConnectState(false);
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// no action needed
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.e("Lam", "BluetoothLeService.ACTION_DATA_AVAILABLE start:"
						+ intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
						+ "end");

				// Only data broadcasts reach the parser; the connection actions only update the
				// shared connected state.
				ReceiveInfor(intent);
			}
		}
	};

	void ReceiveInfor(Intent intent) {
		Map<String, String> map = BTLinkerUtils
				.DataToInfo(intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
		// A null map or a map without a head is ignored.
		if (map != null && map.get("head") != null) {
			Log.e("Lam", "ReceiveInfor" + map.get("head"));
			if (map.get("head").equals("8111B5")) {
				String sCalories = map.get("calories");
				String sSteps = map.get("steps");
				String sDistance = map.get("distance");
				String sRest = map.get("rest");
				String sSleep = map.get("sleep");
				String sJog = map.get("jog");
				String sRun = map.get("run");
				String sWalk = map.get("walk");
				// Each time field is parsed as hex, e.g. "1E" gives 30; a missing key makes
				// parseInt throw.
				int iRest = Integer.parseInt(sRest, 16);
				int iSleep = Integer.parseInt(sSleep, 16);
				int iJog = Integer.parseInt(sJog, 16);
				int iRun = Integer.parseInt(sRun, 16);
				int iWalk = Integer.parseInt(sWalk, 16);
				if (m_bStartOrStop) {
					m_sStartSteps = sSteps;
					m_sStartMeter = sDistance;
					m_sStartCalories = sCalories;
					iTatolStartTime = iRest + iSleep + iJog + iRun + iWalk;
				} else {
					m_sStopSteps = sSteps;
					m_sStopMeter = sDistance;
					m_sStopCalories = sCalories;
					iTatolStopTime = iRest + iSleep + iJog + iRun + iWalk;
				}
				// After storing the totals, the screen requests daily detail; walk, jog and run
				// counts arrive under the second head handled below.
				BTLinkerUtils.BLECommandFinished(false);
				BTLinkerUtils.BLECommandeDetailStepbyDay((byte) 0,
						2000);
			} else if (map.get("head").equals("8111D8")) {
				String sTodayWalk = map.get("todaywalk");
				String sTodayJog = map.get("todayjog");
				String sTodayRun = map.get("todayrun");
				BTLinkerUtils.BLECommandFinished(true);
				if (m_bStartOrStop) {
					m_sStartWalkSteps = sTodayWalk;
					m_sStartJogSteps = sTodayJog;
					m_sStartRunSteps = sTodayRun;
				} else {
					m_sStopWalkSteps = sTodayWalk;
					m_sStopJogSteps = sTodayJog;
					m_sStopRunSteps = sTodayRun;
				}
				// After a start tap the stop strings were just cleared, so this shows zeros until
				// a stop round has filled them all.
				if (!m_sStopSteps.equals("") && !m_sStopMeter.equals("")
						&& !m_sStopCalories.equals("")
						&& !m_sStopWalkSteps.equals("")
						&& !m_sStopJogSteps.equals("")
						&& !m_sStopRunSteps.equals("")) {
					showSportsData();
				} else {
					showWaittingData();
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Loading may finish before or after the detail reply, so both this path and the broadcast
		// path check that the stop data is complete.
		if (requestCode == SPROT_REQUEST
				&& RESULT_CODE_FINISHED == resultCode) {
			if (!m_sStopSteps.equals("") && !m_sStopMeter.equals("")
					&& !m_sStopCalories.equals("")
					&& !m_sStopWalkSteps.equals("")
					&& !m_sStopJogSteps.equals("")
					&& !m_sStopRunSteps.equals("")) {
				showSportsData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showSportsData() {
		// Needs hex digits in both start and stop strings. For example, stop "3E8" minus start
		// "64" gives 1000 - 100 = 900.
		tv_steps.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopSteps, 16)
						- Integer.parseInt(m_sStartSteps, 16)).append(
				getResources().getString(R.string.steps_text)));
		tv_calories.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopCalories, 16)
						- Integer.parseInt(m_sStartCalories, 16)).append(
				getResources().getString(R.string.calorie)));
		tv_meter.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopMeter, 16)
						- Integer.parseInt(m_sStartMeter, 16)).append(
				getResources().getString(R.string.m_text)));
		tv_walk.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopWalkSteps, 16)
						- Integer.parseInt(m_sStartWalkSteps, 16)).append(
				getResources().getString(R.string.steps_text)));
		tv_jog.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopJogSteps, 16)
						- Integer.parseInt(m_sStartJogSteps, 16)).append(
				getResources().getString(R.string.steps_text)));
		tv_run.setText(new StringBuilder().append(
				Integer.parseInt(m_sStopRunSteps, 16)
						- Integer.parseInt(m_sStartRunSteps, 16)).append(
				getResources().getString(R.string.steps_text)));
		// For example, a stop sum of 50 and a start sum of 20 show 30 minutes.
		tv_all_time.setText(new StringBuilder().append(
				iTatolStopTime - iTatolStartTime).append(
				getResources().getString(R.string.mins)));
	}

	/**
	 * Zero placeholders shown while a session runs or while stop data is incomplete.
	 */
	private void showWaittingData() {
		tv_steps.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.steps_text)));
		tv_calories.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.calorie)));
		tv_meter.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.m_text)));
		tv_walk.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.steps_text)));
		tv_jog.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.steps_text)));
		tv_run.setText(new StringBuilder().append(
				0).append(
				getResources().getString(R.string.steps_text)));
		tv_all_time.setText(new StringBuilder().append(0).append(
				getResources().getString(R.string.mins)));
	}

	/**
	 * Lists the same four actions that mGattUpdateReceiver checks.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the screen.
		unregisterReceiver(mGattUpdateReceiver);
		BTLinkerUtils.BLECommandFinished(false);
	}
}
