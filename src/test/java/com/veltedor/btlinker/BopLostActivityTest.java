/*
 * Checks BopLostActivity's out-of-range alarm end to end. It sets up a GPS fix, a fixed geocoder
 * answer and media players that accept any source, then connects a StandInBand. It moves the band
 * and reads back the screen's distance text, chain picture, vibration, bell and lost records.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.standin.StandInBand;
import com.veltedor.take_pictures.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Geocoder calls go to StreetGeocoder, and the xhdpi qualifier fixes the pixel sizes that the
 * position check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BopLostActivityTest.StreetGeocoder.class, qualifiers = "xhdpi")
public class BopLostActivityTest {
	/** Every Geocoder answers with the addresses a test sets. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Static, so the test sets it before the screen asks. If it is never set, the geocoder
		 * returns null.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	@Test
	public void bandOutOfRangeRaisesTheAlarmAndRecordsWhereItWasLost() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		// This is the GPS fix the screen finds when it records where the band was lost.
		shadowOf(lm).simulateLocation(fix);
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, "88 Century Avenue");
		StreetGeocoder.addresses = Collections.singletonList(address);
		// Any source counts as prepared, with default media info, and every player created is
		// collected so the bell can be checked later.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		List<MediaPlayer> bells = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> bells.add(player));
		// Bell index "2" plays R.raw.m3, as asserted below, and the chosen way asks for both
		// vibration and sound.
		BaseUtils.setSharedPreferences("defend_bell", "2", app);
		UserInfor.m_sSettingWay = app.getString(R.string.bt_shake_and_voice);
		// The screen starts in Far mode; btn_near_far switches it to Near later on.
		UserInfor.sRadarOpen = false;
		UserInfor.sRadarNear_Far = "Far";
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		BandLinkTest.Connected(band);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// back from the lock screen it opened, the screen hears each reading once
		ActivityController<BopLostActivity> controller = Robolectric.buildActivity(BopLostActivity.class).setup()
				.pause().resume();
		BopLostActivity screen = controller.get();
		TextView distance = (TextView) screen.findViewById(R.id.distance);
		screen.findViewById(R.id.btn_on_off).performClick();
		band.MoveTo(2);
		BandLinkTest.Wait(10);
		// At 2 m the screen shows the reading followed by DB: 68DB.
		assertEquals("68DB", distance.getText().toString());
		// at 12 m the device sits (RSSI - 40) * 10 * 2 / 3 px above the bars, inside the radar area
		band.MoveTo(12);
		BandLinkTest.Wait(2000);
		View device = screen.findViewById(R.id.device);
		int[] at = new int[2], bars = new int[2], area = new int[2];
		device.getLocationInWindow(at);
		screen.findViewById(R.id.rl_distance).getLocationInWindow(bars);
		screen.findViewById(R.id.BopLostBag).getLocationInWindow(area);
		int rssi = Integer.parseInt(distance.getText().toString().replace("DB", ""));
		// Worked case: a reading of 85 gives (85 - 40) * 10 * 2 / 3 = 300 px between the bottom of
		// the device icon and the top of the bars, using integer arithmetic.
		assertEquals((rssi - 40) * 10 * 2 / 3, bars[1] - at[1] - device.getHeight());
		assertTrue(at[1] >= area[1]);
		band.MoveTo(100);
		BandLinkTest.Wait(2000);
		// At 100 m the reading is 119 and the alarm fires: broken chain, a vibration pattern
		// starting with 888, the bell playing, and the geocoded address shown.
		assertEquals("119DB", distance.getText().toString());
		assertEquals(R.drawable.break_chain,
				shadowOf(screen.findViewById(R.id.chain).getBackground()).getCreatedFromResId());
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(888, shadowOf(vibrator).getPattern()[0]);
		assertEquals(R.raw.m3, shadowOf(bells.get(0)).getSourceResId());
		assertTrue(bells.get(0).isPlaying());
		assertEquals("Lost at: 88 Century Avenue", ((TextView) screen.findViewById(R.id.lost_address)).getText().toString());

		// the alarm comes again on every third reading out of range
		vibrator.cancel();
		// The waits assume a reading every two seconds. After the cancel, 4 s is two quiet
		// readings, and 2 s more brings the third, which vibrates again.
		BandLinkTest.Wait(4000);
		assertFalse(shadowOf(vibrator).isVibrating());
		BandLinkTest.Wait(2000);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Back in range, the vibration stops, the chain returns to chain_400, and the last bell
		// player is released.
		band.MoveTo(1);
		BandLinkTest.Wait(2000);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(R.drawable.chain_400, shadowOf(screen.findViewById(R.id.chain).getBackground()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bells.get(bells.size() - 1)).getState());

		// Near alarms from 90 dB on; a band lost before any fix is looked up once, when one comes
		screen.findViewById(R.id.btn_near_far).performClick();
		// With no last known GPS or passive fix, there is no location when the band is lost at 20
		// m.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
		band.MoveTo(20);
		BandLinkTest.Wait(8000);
		assertEquals(R.drawable.break_chain,
				shadowOf(screen.findViewById(R.id.chain).getBackground()).getCreatedFromResId());
		// The fix arrives only now, and the earlier loss is looked up once, which makes the second
		// record.
		shadowOf(lm).simulateLocation(fix);
		BandLinkTest.Wait(10000);
		band.MoveTo(1);
		BandLinkTest.Wait(2000);

		screen.findViewById(R.id.btn_search).performClick();
		BandLinkTest.Wait(10);
		// btn_search makes the band beep once.
		assertEquals(1, band.iBeeps);
		screen.findViewById(R.id.set).performClick();
		LostInfoActivity lost = Robolectric
				.buildActivity(LostInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView records = (ListView) lost.findViewById(R.id.lostinfo_listview);
		// There is one record per loss, and both resolve to the geocoder's address.
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("88 Century Avenue", ((Map<?, ?>) records.getAdapter().getItem(0)).get("address"));
		// menu closes the records screen.
		lost.findViewById(R.id.menu).performClick();
		assertTrue(lost.isFinishing());
		// Near is kept for the next time the screen opens
		controller.pause().stop().destroy();
		screen = Robolectric.buildActivity(BopLostActivity.class).setup().get();
		band.MoveTo(20);
		BandLinkTest.Wait(2000);
		assertEquals(R.drawable.break_chain,
				shadowOf(screen.findViewById(R.id.chain).getBackground()).getCreatedFromResId());
	}
}
