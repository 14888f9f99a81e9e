// Stand-in for the Baidu location SDK, which no registry serves: the members this app calls.
// It hands on to Android's LocationManager (last known fix) and Geocoder (its address).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * From start() until stop(), reports the newest known fix to the listener on the main thread,
 * once each scan span.
 */
public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private LocationClientOption option = new LocationClientOption();

	private final Runnable scan = new Runnable() {
		public void run() {
			// Reports the newest fix Android's providers have cached, rather than locating afresh
			// as Baidu's client does.
			Location fix = lastKnownFix();
			// Reschedules for any span, even one under 1000 ms, where Baidu's client locates only
			// once.
			handler.postDelayed(this, option.scanSpan);
			if (fix != null && listener != null)
				listener.onReceiveLocation(new BDLocation(addressOf(fix)));
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(scan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))
				continue;
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (best == null || fix.getTime() > best.getTime()))
				best = fix;
		}
		return best;
	}

	private String addressOf(Location fix) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0)
				return found.get(0).getAddressLine(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
