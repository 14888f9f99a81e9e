/*
 * Drives the binding screens and the band commands against StandInBand objects under Robolectric.
 * Connected binds a band by writing UserInfor directly and then builds the hub. Wait advances the
 * main looper's clock so that delayed work runs. Each test then checks what the band received
 * (profile, alarm, beeps, name, clock offset) and what the screens show.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.CircleWaterView;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.standin.StandInBand;
import com.veltedor.take_pictures.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Binding a band and syncing the profile with it, against the band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BandLinkTest {
	public static final String ADDRESS = "00:11:22:33:44:55";

	/**
	 * UserInfor and BTLinkerUtils keep their values in static fields, which outlive a single test.
	 * Resetting them here means every test starts with no band bound and m_bNewDevice cleared.
	 */
	@Before
	public void NoBandBound() {
		BaseUtils.setSharedPreferences("guide", "1", RuntimeEnvironment.getApplication());
		UserInfor.sMacAddress = "";
		UserInfor.sDeviceName = "";
		BTLinkerUtils.m_bNewDevice = false;
		// Mounted external storage lets the test-mode marker file be written, and the feature flag
		// makes the device report Bluetooth LE support.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	public static void Wait(int iMs) {
		// Runs every main-looper task that falls due within iMs of simulated time. Work on other
		// threads is not advanced, which is why one test also sleeps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(iMs));
	}

	/** The hub, with a bound band it has connected to. */
	public static MainActivity Connected(StandInBand band) {
		UserInfor.sMacAddress = band.device.getAddress();
		UserInfor.sDeviceName = band.device.getName();
		BaseUtils.setSharedPreferences("guide", "1", RuntimeEnvironment.getApplication());
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The band must report a connection within 100 ms; if it does not, the assertion fails the
		// calling test.
		Wait(100);
		assertTrue(band.IsConnected());
		return hub;
	}

	static int Background(DeviceScanActivity scan, int id) {
		// Returns the resource id the background drawable was loaded from, so a signal bar's look
		// can be compared with an R.drawable id.
		return shadowOf(scan.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bindingListsTheBandAndTheHubConnectsToIt() {
		StandInBand band = new StandInBand("BTLinker-A1B2", ADDRESS);
		// -98 dBm: two of the three signal bars dimmed
		band.MoveTo(20);
		ActivityController<MainActivity> hubController = Robolectric
				.buildActivity(MainActivity.class).setup();
		MainActivity hub = hubController.get();
		// Row 8 of the main list opens the Band screen, and btn_help there opens the scan.
		shadowOf((ListView) hub.findViewById(R.id.main)).performItemClick(8);
		Band bandScreen = Robolectric.buildActivity(Band.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		bandScreen.findViewById(R.id.btn_help).performClick();
		DeviceScanActivity scan = Robolectric
				.buildActivity(DeviceScanActivity.class, shadowOf(bandScreen).getNextStartedActivity()).setup().get();
		Wait(1000);
		// The row shows the name with its BTLinker prefix removed, so BTLinker-A1B2 becomes -A1B2.
		assertEquals("-A1B2", ((TextView) scan.findViewById(R.id.tv_device01)).getText().toString());
		assertEquals(scan.getString(R.string.Available),
				((TextView) scan.findViewById(R.id.tv_device01_name)).getText().toString());
		assertEquals(R.drawable.signal_bg01, Background(scan, R.id.tv_device01_signal01));
		assertEquals(R.drawable.signal_bg02, Background(scan, R.id.tv_device01_signal02));
		scan.findViewById(R.id.device01).performClick();
		// Tapping the row binds the band: the scan screen finishes, and the bound address and full
		// name are written to UserInfor.
		assertTrue(scan.isFinishing());
		assertEquals(ADDRESS, UserInfor.sMacAddress);
		assertEquals("BTLinker-A1B2", UserInfor.sDeviceName);
		// A fresh scan now marks the bound band Connected instead of Available.
		scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		Wait(1000);
		assertEquals(scan.getString(R.string.Connected),
				((TextView) scan.findViewById(R.id.tv_device01_name)).getText().toString());
		// The hub connects on resume, and the next screen it opens is SyncTime.
		hubController.pause().resume();
		Wait(100);
		assertTrue(band.IsConnected());
		assertEquals(SyncTime.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoBandInRangeTheSearchSaysSoAfterFiveSeconds() throws Exception {
		ActivityController<DeviceScanActivity> controller = Robolectric.buildActivity(DeviceScanActivity.class)
				.setup();
		DeviceScanActivity scan = controller.get();
		// Wait does not advance the search's time limit, so real time has to pass. 5.5 s is beyond
		// the five seconds, and the Wait after it lets the dialog show.
		Thread.sleep(300);
		DeviceScanActivity left = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		// This second screen is closed before the limit, so it must not raise a dialog of its own;
		// the context check below confirms that.
		left.findViewById(R.id.iv_return).performClick();
		Thread.sleep(5500);
		Wait(100);
		// only the screen still open says so
		assertEquals(scan, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
		assertEquals(scan.getString(R.string.bind_search),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the ripple a pause stopped runs again on the next search
		scan.findViewById(R.id.button_serach).performClick();
		controller.pause().resume();
		Thread.sleep(100);
		scan.findViewById(R.id.button_serach).performClick();
		Thread.sleep(300);
		// innerCircle above zero shows that the ripple is drawing again.
		assertTrue(((CircleWaterView) scan.findViewById(R.id.water_circle)).innerCircle > 0);
	}

	@Test
	public void inTestModeTheBoundBandGoesToTheTestScreen() throws Exception {
		new StandInBand("BTLinker-A1B2", ADDRESS);
		// A file at btlinker/testmode on external storage sends binding to the test screen, which
		// shows the band's address in test_tv_model.
		File mark = new File(Environment.getExternalStorageDirectory(), "btlinker/testmode");
		mark.getParentFile().mkdirs();
		mark.createNewFile();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		Wait(1000);
		scan.findViewById(R.id.device01).performClick();
		Intent test = shadowOf(scan).getNextStartedActivity();
		assertEquals(BtLinkerTest.class.getName(), test.getComponent().getClassName());
		assertEquals(ADDRESS, ((TextView) Robolectric.buildActivity(BtLinkerTest.class, test).setup().get()
				.findViewById(R.id.test_tv_model)).getText().toString());
	}

	@Test
	public void userInfoShowsTheBandAndSetsItsClock() {
		StandInBand band = new StandInBand("BTLinker-A1B2", ADDRESS);
		Connected(band);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Wait(100);
		assertEquals("80%", ((TextView) info.findViewById(R.id.et_synch_battery)).getText().toString());
		assertEquals("0103", ((TextView) info.findViewById(R.id.et_synch_version)).getText().toString());
		// The band's clock runs three hours behind the phone's, and the screen shows it as H:mm;
		// for example, 14:05 on the phone shows as 11:05.
		java.util.Calendar clock = java.util.Calendar.getInstance();
		clock.add(java.util.Calendar.HOUR_OF_DAY, -3);
		assertEquals(String.format("%d:%02d", clock.get(java.util.Calendar.HOUR_OF_DAY), clock.get(java.util.Calendar.MINUTE)),
				((TextView) info.findViewById(R.id.et_synchStepLength)).getText().toString());
		// About two seconds later the app has set the band's clock to within a minute of the
		// phone's.
		Wait(2100);
		assertTrue(Math.abs(band.lClockOffset) < 60000);
	}

	@Test
	public void savingTheProfileSendsItAndTheNameToTheBand() {
		StandInBand band = new StandInBand("BTL007", ADDRESS);
		Connected(band);
		// a band not named btlinker takes the name typed in the device name field
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Wait(2200);
		((TextView) info.findViewById(R.id.et_height)).setText("181");
		((TextView) info.findViewById(R.id.et_Email)).setText("Lam's band");
		info.findViewById(R.id.btn_commit).performClick();
		Loading loading = Robolectric.buildActivity(Loading.class, shadowOf(info).getNextStartedActivity()).setup().get();
		Wait(100);
		// The profile arrives as eight ints, starting with the typed height. The last two split
		// 429 into bytes: 429 >> 8 = 1 and 429 & 0xFF = 173.
		assertArrayEquals(new int[] { 181, 60, 1, 60, 80, 100, 429 >> 8, 429 & 0xFF }, band.profile);
		assertEquals(info.getString(R.string.sync_successful), ShadowToast.getTextOfLatestToast());
		Wait(2100);
		assertEquals("Lam's band", band.sName);
		// Moving the clock an hour off shows that the clock is set again after the name goes out,
		// not only once.
		band.lClockOffset = 3600000;
		Wait(2100);
		assertTrue(Math.abs(band.lClockOffset) < 60000);
		assertTrue(loading.isFinishing());
		// Loading closes with result code 101 once the sync is done.
		assertEquals(101, shadowOf(loading).getResultCode());
	}

	@Test
	public void commandsNeedABoundBandAndGoOutAfterTheirDelays() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// With no band bound, a command only raises the Please_bind_the_device toast.
		BTLinkerUtils.BLECommandBeep(0);
		Wait(10);
		assertEquals(about.getString(R.string.Please_bind_the_device), ShadowToast.getTextOfLatestToast());
		StandInBand band = new StandInBand("BTLinker-A1B2", ADDRESS);
		Connected(band);
		// Each command waits its own delay before it goes out: the alarm after 100 ms and the beep
		// after 500 ms. So at 150 ms only the alarm has arrived, as hour, minute and 1 for on.
		BTLinkerUtils.BLECommandBeep(500);
		BTLinkerUtils.BLECommandAlarm(7, 30, true, 100);
		Wait(150);
		assertArrayEquals(new int[] { 7, 30, 1 }, band.alarm);
		assertEquals(0, band.iBeeps);
		Wait(400);
		assertEquals(1, band.iBeeps);
	}

	@Test
	public void retryRestartsBluetoothAndReconnectsTheBoundBand() {
		StandInBand band = new StandInBand("BTLinker-A1B2", ADDRESS);
		Connected(band);
		Band bandScreen = Robolectric.buildActivity(Band.class).setup().get();
		// btn_exit_ok drops the connection and opens Loading, and within 1.1 s the bound band is
		// connected again.
		bandScreen.findViewById(R.id.btn_exit_ok).performClick();
		assertEquals(Loading.class.getName(),
				shadowOf(bandScreen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(band.IsConnected());
		Wait(1100);
		assertTrue(band.IsConnected());
	}
}
