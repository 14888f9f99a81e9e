/*
 * Shows a Bluetooth link's signal reading as a distance picture, raises a vibration and/or bell
 * alarm when the reading reaches a threshold, and records when and where the link was lost.
 * onCreate restores the saved on/off and Near/Far settings and registers a receiver. The receiver
 * passes each "updateRSSI" reading to UpdateRSSI, which moves the device and chain images and
 * starts the alarm and an address lookup. The location listener shows the address and saves it to
 * SQLite. A handler opens the lock screen after a few idle seconds; each button click resets its
 * counter.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.pellevio.zerowatch.R;
import com.veltedor.bells.BellSet;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.service.DatabaseHelper;
import com.veltedor.take_pictures.BaseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BopLostActivity extends Activity {
	private ImageView iv_return;
	private ImageView save;
	/**
	 * One-second ticks of the lock-screen runnable; any button click sets it back to 0, so only
	 * five ticks with no click open LockScreenActivity.
	 */
	private int m_iAutomaticLockScreenTimes = 0;
	private Button btn_on_off;
	private Button btn_near_far;
	private Button btn_search;
	private TextView lost_time;
	private TextView lost_address;
	private TextView tv_switch;
	private ImageView imv_device;
	private ImageView imv_chain;
	private TextView tv_distance;
	RelativeLayout rlBopLostBag;
	RelativeLayout rl_distance;
	RelativeLayout rl_switch;
	
	/**
	 * Over-threshold readings in a row; the alarm fires on counts 0, 3, 6 and so on (0 fires, 1
	 * and 2 skip, 3 fires and resets), so it fires on the 1st, 4th and 7th readings. Any reading
	 * below the threshold resets it to 0.
	 */
	private int alarmControl;//报警提醒控制
	/**
	 * Read once in onCreate; UpdateRSSI matches it against the bt_shake, bt_voice and
	 * bt_shake_and_voice strings.
	 */
	private String LostTheWayRemind;//防丢报警提醒方式
	private View FarView;
	private View NearView;
	BellSet bellSet;
	/**
	 * RSSI_MIN and RSSI_K are only passed as the first two arguments of ConvertRSSI2Distance.
	 */
	final int RSSI_MIN = 40;
	final int RSSI_K = 10;
	final int RSSI_NOTIFY_NEAR = 90;
	final int RSSI_NOTIFY_FAR = 110;
	/**
	 * 110 in "Far" mode, 90 in "Near" mode; showRadarSwitch sets it from the saved mode.
	 */
	int m_iRssiNotify = RSSI_NOTIFY_FAR;
	private int iRSSI;//防丢无线信号强度
	final int SAFE_RANGE = 200;
	
	/**
	 * A new client is made by each GetAddress call; it is stopped on its first fix and in
	 * onDestroy.
	 */
	LocationClient mLocClientFirst;
	MyLocationListenner myListenerFirst = new MyLocationListenner();
	LocationData locDataFirst = null;
	LocationClientOption optionFirst = new LocationClientOption();
	/**
	 * Empty means no address is recorded for the current alarm. UpdateRSSI starts a lookup only
	 * while it is empty and clears it once a reading falls below the threshold.
	 */
	String m_sLostAddress = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bop_lost);
		LostTheWayRemind = UserInfor.m_sSettingWay;
		findAllView();
		FarView = findViewById(R.id.boplost_far);
		NearView = findViewById(R.id.boplost_near);
		bellSet = new BellSet(getApplicationContext());
		showRadarSwitch();
		// Paired with unregisterReceiver in onDestroy; both calls must stay together.
		registerReceiver(BTLinkerReceiver, new IntentFilter(BTLinkerUtils.BTLINKER_UTILS_RECEIVER));
		btn_on_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_iAutomaticLockScreenTimes = 0;
				// Turning on starts sampling and saves the setting. Turning off also stops any
				// bell or vibration already running and hides the link images.
				if (UserInfor.sRadarOpen == false) {
					btn_on_off.setBackgroundResource(R.drawable.on_rghit);
					UserInfor.sRadarOpen = true;
					BTLinkerUtils.RSSIStart(2000);
					UserInfor.Save();
				} else if (UserInfor.sRadarOpen) {
					btn_on_off.setBackgroundResource(R.drawable.off_left);
					UserInfor.sRadarOpen = false;
					BTLinkerUtils.RSSIStop();
					bellSet.stopMusic();
					VibratorUtil.StopVibrate(BopLostActivity.this);
					UserInfor.Save();
					imv_device.setVisibility(View.GONE);
					imv_chain.setVisibility(View.GONE);
				}
			}
		});
		btn_near_far.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_iAutomaticLockScreenTimes = 0;
				// Only the exact value "Far" switches to Near; any other value, "Near" included,
				// switches to Far.
				if (UserInfor.sRadarNear_Far.equals("Far")) {
					btn_near_far.setBackgroundResource(R.drawable.on_left);
					UserInfor.sRadarNear_Far = "Near";
					// "Near" mode alarms at 90 and "Far" mode at 110.
					m_iRssiNotify = RSSI_NOTIFY_NEAR;
					UserInfor.Save();
					FarView.setVisibility(View.GONE);
					NearView.setVisibility(View.VISIBLE);
				} else {
					btn_near_far.setBackgroundResource(R.drawable.on_rghit);
					UserInfor.sRadarNear_Far = "Far";
					m_iRssiNotify = RSSI_NOTIFY_FAR;
					UserInfor.Save();
					FarView.setVisibility(View.VISIBLE);
					NearView.setVisibility(View.GONE);
				}
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_iAutomaticLockScreenTimes = 0;
				BTLinkerUtils.BLECommandBeep(0);
			}
		});
		iv_return.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				finish();
				}
			}); 
		save.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 m_iAutomaticLockScreenTimes = 0;
			 Intent intent=new Intent(BopLostActivity.this,
			 LostInfoActivity.class);
			 startActivity(intent);
			 }
			 });
	}

	/**
	 * Sets the buttons and views from the saved settings and restarts sampling if the radar is on.
	 * Only the Near branch sets m_iRssiNotify; Far relies on the field's default of 110.
	 * sRadarNear_Far must not be null, because equals is called on it.
	 */
	public void showRadarSwitch() {
		if (UserInfor.sRadarOpen) {
			btn_on_off.setBackgroundResource(R.drawable.on_rghit);
			imv_device.setVisibility(View.VISIBLE);
			imv_chain.setVisibility(View.VISIBLE);
			BTLinkerUtils.RSSIStart(2000);
		} else {
			imv_device.setVisibility(View.GONE);
			imv_chain.setVisibility(View.GONE);
			btn_on_off.setBackgroundResource(R.drawable.off_left);
		}
		if (UserInfor.sRadarNear_Far.equals("Near")) {
			m_iRssiNotify = RSSI_NOTIFY_NEAR;
			btn_near_far.setBackgroundResource(R.drawable.on_left);
			FarView.setVisibility(View.GONE);
			NearView.setVisibility(View.VISIBLE);
		} else {
			btn_near_far.setBackgroundResource(R.drawable.on_rghit);
			FarView.setVisibility(View.VISIBLE);
			NearView.setVisibility(View.GONE);
		}

	}

	private BroadcastReceiver BTLinkerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts with this action are expected to carry an "Action" extra, because equals
			// is called on it.
			if (BTLinkerUtils.BTLINKER_UTILS_RECEIVER.equals(action) && intent.getStringExtra("Action").equals("updateRSSI")) {
				Log.e("Lam", "BTLinkerUtils.GetConnectState()" + BTLinkerUtils.GetConnectState());
				if (BTLinkerUtils.GetConnectState()) {
					// A missing extra defaults to 70, and raw readings of exactly 10 or 1000 are
					// also replaced by 70. So 1000 comes only from the disconnected branch, and it
					// is above both thresholds, so losing the link always alarms.
					iRSSI = intent.getIntExtra("RSSI", 70);
					if (iRSSI == 10|| iRSSI == 1000) {
						iRSSI = 70;
					}
				} else {
					iRSSI = 1000;
				}
				UpdateRSSI(iRSSI);
				// Shows the raw reading followed by "DB", e.g. "85DB".
				tv_distance.setText(
						new StringBuilder(String.valueOf(iRSSI)).append("DB").toString());
			}
		}
	};

	Handler mHandlerAutomaticLockScreen = new Handler();
	Runnable mRunnableAutomaticLockScreen = new Runnable() {
		@Override
		public void run() {
			m_iAutomaticLockScreenTimes++;
			// With the first post at 50 and later posts at 1000, the count reaches 5 at about
			// 4050, so the lock screen opens roughly four seconds after resume if no button is
			// clicked.
			if (m_iAutomaticLockScreenTimes == 5) {
				m_iAutomaticLockScreenTimes = 0;
				AutomaticLockScreen();
				// The counter is back at 0, so the next onResume counts five ticks afresh.
				mHandlerAutomaticLockScreen.removeCallbacks(mRunnableAutomaticLockScreen);
			} else {
				mHandlerAutomaticLockScreen.postDelayed(mRunnableAutomaticLockScreen, 1000);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mHandlerAutomaticLockScreen.postDelayed(mRunnableAutomaticLockScreen, 50);
	}

	@Override
	protected void onPause() {
		// Stopped before the activity is paused, so no tick opens the lock screen in the
		// background. The count is not reset here, so a resume continues from where it stopped.
		mHandlerAutomaticLockScreen.removeCallbacks(mRunnableAutomaticLockScreen);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops sampling, the address lookup, vibration and the bell so none of them outlive this
		// screen.
		BTLinkerUtils.RSSIStop();
		unregisterReceiver(BTLinkerReceiver);
		if (mLocClientFirst != null)
			mLocClientFirst.stop();
		VibratorUtil.StopVibrate(this);
		bellSet.stopMusic();
	}

	public String DateTime2String(Date date) {
		// Minute precision, no seconds; used for both the displayed and the stored loss time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(date);
	}

	public void findAllView() {
		iv_return = (ImageView) findViewById(R.id.menu);
		save = (ImageView) findViewById(R.id.set);
		btn_on_off = (Button) findViewById(R.id.btn_on_off);
		btn_near_far = (Button) findViewById(R.id.btn_near_far);
		lost_time = (TextView) findViewById(R.id.lost_time);
		lost_address = (TextView) findViewById(R.id.lost_address);
		tv_switch = (TextView) findViewById(R.id.tv_switch);
		imv_device = (ImageView) findViewById(R.id.device);
		imv_chain = (ImageView) findViewById(R.id.chain);
		rlBopLostBag = (RelativeLayout) findViewById(R.id.BopLostBag);
		rl_distance = (RelativeLayout) findViewById(R.id.rl_distance);
		rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
		tv_distance = (TextView) findViewById(R.id.distance);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	void ShowTheLostInfo(String sTime, String sAddr) {
		lost_time.setText(
				new StringBuilder(String.valueOf(getResources().getString(R.string.lost_time))).append(sTime).toString());
		lost_address.setText(new StringBuilder(String.valueOf(getResources().getString(R.string.lost_addr)))
				.append(sAddr).toString());
	}

	/**
	 * Draws the device image higher the larger the converted distance, and draws the chain from
	 * the device down to the bottom bars. At or above the threshold, the chain is shown broken and
	 * the alarm and address lookup are managed through alarmControl.
	 */
	void UpdateRSSI(int iRSSI) {
		imv_device.setVisibility(View.VISIBLE);
		imv_chain.setVisibility(View.VISIBLE);

		Log.i("Lam", new StringBuilder("RSSI=").append(iRSSI).toString());
		int iPos = BTLinkerUtils.ConvertRSSI2Distance(RSSI_MIN, RSSI_K, iRSSI);
		// At or above the threshold counts as lost: in Far mode 110 alarms and 109 does not. iPos
		// is forced to 1000 so the drawing uses the fixed lost position below.
		if (iRSSI >= m_iRssiNotify) {
			
			iPos = 1000;
			imv_chain.setBackgroundResource(R.drawable.break_chain);
			
		} else {
			// A reading back under the threshold silences any bell or vibration an earlier alarm
			// started.
			bellSet.stopMusic();
			imv_chain.setBackgroundResource(R.drawable.chain_400);
			VibratorUtil.StopVibrate(this);
		}
		// These sizes are 0 until the views have had a layout pass, so readings that arrive
		// earlier place both images against the layout's left and top edges.
		int iDisplayWidth = rlBopLostBag.getWidth();
		int iDisplayHeight = rlBopLostBag.getHeight();
		int iRl_distanceHeight = rl_distance.getHeight();
		int irRl_switchHeight = rl_switch.getHeight();
		int iDeviceLeft = (iDisplayWidth - imv_device.getWidth()) / 2;
		int iDeviceRight = iDeviceLeft + imv_device.getWidth();
		// The device bottom sits iPos*2/3 above the bottom bars. For example, with height 1200,
		// bars 100 and 100, and iPos 300: 1200-200-200 = 800. The lost case uses iPos/4 instead:
		// 1200-250-200 = 750.
		int iDeviceBot = iDisplayHeight - iPos * 2 / 3 - iRl_distanceHeight - irRl_switchHeight;
		if (iPos == 1000) {
			iDeviceBot = iDisplayHeight - iPos / 4 - iRl_distanceHeight - irRl_switchHeight;
		}
		int iDeviceTop = iDeviceBot - imv_device.getHeight();
		imv_device.layout(iDeviceLeft, iDeviceTop, iDeviceRight, iDeviceBot);

		int iLineLeft = (iDisplayWidth - imv_chain.getWidth()) / 2;
		int iLineRight = iLineLeft + imv_chain.getWidth();
		// The chain starts 20 above the device's bottom edge and ends 15 below the top of the
		// bottom bars.
		int iLineTop = iDeviceBot - 20;
		int iLineBot = iDisplayHeight - iRl_distanceHeight - irRl_switchHeight + 15;
		imv_chain.layout(iLineLeft, iLineTop, iLineRight, iLineBot);

		if (iRSSI >= m_iRssiNotify) {
			if (alarmControl % 3 == 0) {
				alarmControl = 0;
				// A null or empty setting falls to the last branch, which saves bt_shake_and_voice
				// as the setting and uses both vibration and bell.
				if (LostTheWayRemind != null && !LostTheWayRemind.equals("")) {
					if (LostTheWayRemind.equals(getResources().getString(R.string.bt_shake))) {
						long[] pattern = { 888, 188, 518, 58, 688, 108, 318, 66, 588, 78, 318, 28 };
						VibratorUtil.Vibrate(BopLostActivity.this, pattern, true);
					} else if (LostTheWayRemind.equals(getResources().getString(R.string.bt_voice))) {
						// The bell index comes from the "defend_bell" preference; a value that is
						// not a whole number makes parseInt throw NumberFormatException.
						bellSet.startMusic(Integer.parseInt(
								BaseUtils.getSharedPreferences("defend_bell", getApplicationContext())));
					} else if (LostTheWayRemind.equals(getResources().getString(R.string.bt_shake_and_voice))) {
						long[] pattern = { 888, 188, 518, 58, 688, 108, 318, 66, 588, 78, 318, 28 };
						VibratorUtil.Vibrate(BopLostActivity.this, pattern, true);
						bellSet.startMusic(Integer.parseInt(
								BaseUtils.getSharedPreferences("defend_bell", getApplicationContext())));
					}
				} else {
					UserInfor.m_sSettingWay = getResources().getString(R.string.bt_shake_and_voice);
					UserInfor.Save();
					long[] pattern = { 888, 188, 518, 58, 688, 108, 318, 66, 588, 78, 318, 28 };
					VibratorUtil.Vibrate(BopLostActivity.this, pattern, true);
					bellSet.startMusic(Integer.parseInt(
							BaseUtils.getSharedPreferences("defend_bell", getApplicationContext())));
				}
				// At most one lookup per alarm episode, because m_sLostAddress stays filled until
				// a reading drops below the threshold.
				if (m_sLostAddress != null && m_sLostAddress.length() == 0) {
					GetAddress();
				}
			}
			alarmControl++;
		} else {
			alarmControl = 0;
			// Cleared so the next loss records a new time and address.
			m_sLostAddress = "";
		}
	}

	void GetAddress() {
		// A lookup still waiting for its first fix gives way to this one.
		if (mLocClientFirst != null)
			mLocClientFirst.stop();
		mLocClientFirst = new LocationClient(this);
		locDataFirst = new LocationData();
		mLocClientFirst.registerLocationListener(myListenerFirst);
		// Asks for GPS, the full address text and bd09ll coordinates, with a 5000 scan span. The
		// listener stops the client after the first non-null location.
		optionFirst.setOpenGps(true);
		optionFirst.setProdName("LocationDemo");
		optionFirst.setAddrType("all");
		optionFirst.setPriority(2);
		optionFirst.setCoorType("bd09ll");
		optionFirst.setScanSpan(5000);
		mLocClientFirst.setLocOption(optionFirst);
		mLocClientFirst.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				m_sLostAddress = location.getAddrStr();
				// A missing address becomes "Unknown", so the field is non-empty either way and no
				// further lookup starts during this alarm.
				if (m_sLostAddress == null) {
					m_sLostAddress = "Unknown";
				}
				ShowTheLostInfo(DateTime2String(new Date()), m_sLostAddress);
				// The argument order here is (address, time), the reverse of ShowTheLostInfo.
				SaveDBLostInfo(m_sLostAddress, DateTime2String(new Date()));
				mLocClientFirst.stop();
				// This changes the shared option object; the next GetAddress call turns GPS back
				// on.
				optionFirst.setOpenGps(false);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	void AutomaticLockScreen() {
		Intent intent = new Intent(BopLostActivity.this, LockScreenActivity.class);
		startActivity(intent);
	}

	void SaveDBLostInfo(String sAddr, String sTime) {
		// The database is opened for each insert and closed after it. The values go in as bind
		// arguments, so an address containing quotes needs no escaping.
		DatabaseHelper dbHelper = new DatabaseHelper(BopLostActivity.this, "xrz-btlinker-library");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into lostinfolibrary(lostaddress,losttime) " + "values(?,?)", new Object[] { sAddr, sTime });
		db.close();
	}
}
