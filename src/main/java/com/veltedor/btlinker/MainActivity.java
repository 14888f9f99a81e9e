/*
 * Builds the menu from two index-aligned arrays of labels and activity classes, so a tapped
 * position opens the class at that index. One receiver handles band broadcasts. A service
 * discovery after a new band was connected opens SyncTime, and data whose head is "8111EF" is a
 * key press handled by KeyPressed. onResume picks up a band chosen elsewhere through
 * BTLinkerUtils.m_bNewDevice, saves it and connects.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.take_pictures.BaseUtils;

import java.util.Map;

/**
 * 主界面: one entry per screen, keeps the band connected and acts on the band's key.
 */
public class MainActivity extends Activity {
	/** True while TakePictureActivity is open, so a key press takes a photo there. */
	public static boolean isOpenCamre = false;
	/**
	 * Must keep the same length and order as SCREENS: entry i's label opens SCREENS[i]. For
	 * example, index 4 is Diet and opens DietActivity.
	 */
	static final int[] ENTRIES = { R.string.Personal, R.string.Sports, R.string.Sleep, R.string.Radar,
			R.string.Diet, R.string.settings, R.string.Friends, R.string.About, R.string.Binding,
			R.string.Sports_course, R.string.Login };
	/**
	 * Index-aligned with ENTRIES, so adding a screen means adding its label at the same position.
	 */
	static final Class<?>[] SCREENS = { UserInfoActivity.class, SportsRealTime.class, SleepActivity.class,
			BopLostActivity.class, DietActivity.class, SettingActivity.class, FriendsNoticeListView.class,
			AboutActivity.class, Band.class, SportWayActivity.class, LoginActivity.class };
	/** Set when a newly chosen band is being connected: SyncTime shows once it is ready. */
	boolean m_bNewBand = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main);
		String[] labels = new String[ENTRIES.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = getString(ENTRIES[i]);
		ListView list = (ListView) findViewById(R.id.main);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Class<?> screen = SCREENS[position];
				// 已登录时同一入口用于退出
				if (screen == LoginActivity.class && MainRight.bLoginstate)
					screen = ExitLoginActivity.class;
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
		// Both actions go to one receiver, which tells them apart by the intent's action.
		IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		registerReceiver(mGattUpdateReceiver, filter);
		// Connects to a previously bound band at start; with no saved address nothing is
		// connected.
		if (UserInfor.sMacAddress.length() > 0)
			BluetoothLeService.Connect(UserInfor.sMacAddress);
		// 第一次启动显示引导页
		if (BaseUtils.getSharedPreferences("guide", this).equals("0"))
			startActivity(new Intent(this, GuideActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A band was chosen, or binding cancelled: connect to the one bound now.
		if (BTLinkerUtils.m_bNewDevice) {
			// Cleared first so each change is handled once. The save then stores the address
			// chosen on the other screen.
			BTLinkerUtils.m_bNewDevice = false;
			UserInfor.Save();
			if (UserInfor.sMacAddress.length() > 0) {
				// Only a connection started here leads to SyncTime; the one made in onCreate
				// leaves m_bNewBand false.
				m_bNewBand = true;
				BluetoothLeService.Connect(UserInfor.sMacAddress);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mGattUpdateReceiver);
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(intent.getAction())) {
				if (m_bNewBand) {
					// Consumed once, so later service discoveries on the same band do not reopen
					// SyncTime.
					m_bNewBand = false;
					startActivity(new Intent(MainActivity.this, SyncTime.class));
				}
				return;
			}
			Map<String, String> map = BTLinkerUtils
					.DataToInfo(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
			// DataToInfo's null result is skipped, and any head other than the key code is ignored
			// here.
			if (map != null && map.get("head").equals("8111EF"))
				KeyPressed();
		}
	};

	/**
	 * 按键功能: the key function chosen in the settings, in either language.
	 */
	void KeyPressed() {
		// The key setting holds display text, so it is compared with the current locale's labels.
		// Either the stored text or its _en variant may match.
		String camera = getString(R.string.camera);
		String custom = getString(R.string.app_custom);
		if (UserInfor.sKeySettingDate.equals(camera) || UserInfor.sKeySettingDate_en.equals(camera)) {
			// With the camera screen open, a press becomes a "TakePicture" broadcast limited to
			// this app's package. Otherwise the flag is set before the camera screen starts, so a
			// second press sends the broadcast.
			if (isOpenCamre) {
				sendBroadcast(new Intent("TakePicture").setPackage(getPackageName()));
			} else {
				isOpenCamre = true;
				startActivity(new Intent(this, TakePictureActivity.class));
			}
		} else if (UserInfor.sKeySettingDate.equals(custom) || UserInfor.sKeySettingDate_en.equals(custom)) {
			Intent launch = getPackageManager().getLaunchIntentForPackage(
					BaseUtils.getSharedPreferences(AppCustomActivity.KEY, this));
			// The intent is null when the saved package has no launch entry, for example after it
			// was uninstalled, and then nothing starts.
			if (launch != null)
				startActivity(launch);
		}
	}
}
