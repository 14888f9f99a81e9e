package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.service.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BopLostActivityTest.StreetGeocoder.class)
public class BopLostActivityTest {
	/** Every Geocoder answers with the addresses a test sets. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	@Test
	public void lostBandIsRecordedAtTheGeocodedAddress() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, "88 Century Avenue");
		StreetGeocoder.addresses = Collections.singletonList(address);

		BopLostActivity screen = Robolectric.buildActivity(BopLostActivity.class).setup().get();
		screen.GetAddress();
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.lost_addr) + "88 Century Avenue",
				((TextView) screen.findViewById(R.id.lost_address)).getText().toString());
		Cursor rows = new DatabaseHelper(app, "xrz-btlinker-library").getReadableDatabase()
				.rawQuery("select lostaddress from lostinfolibrary", null);
		rows.moveToFirst();
		assertEquals("88 Century Avenue", rows.getString(0));
		rows.close();
	}
}
