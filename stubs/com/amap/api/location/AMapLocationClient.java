// Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap location SDK, not served by any registry).
// It hands on to Android's LocationManager (GPS and network providers) and, when the option asks
// for an address, to Android's Geocoder on a worker thread. Fixes reach the listener on the main
// thread; a missing permission or no provider on gives one fix with an error code instead.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Requests go to whichever of GPS and network is on, and each accepted fix is wrapped, optionally
 * geocoded and posted; AMap's own client reports fixes in China in GCJ-02 coordinates, but these
 * keep the providers' WGS-84 values unchanged.
 */
public class AMapLocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!started || (!option.mockEnable && isMock(location))) {
				return;
			}
			if (option.onceLocation || option.onceLocationLatest) {
				stopLocation();
			}
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		try {
			boolean anyOn = false;
			Location cached = null;
			for (String provider : PROVIDERS) {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				anyOn = true;
				locationManager.requestLocationUpdates(provider, option.interval, 0, androidListener, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (cached == null || last.getTime() > cached.getTime())) {
					cached = last;
				}
			}
			if (!anyOn) {
				fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
			} else if (option.locationCacheEnable && !option.onceLocationLatest && cached != null) {
				androidListener.onLocationChanged(cached);
			}
		} catch (SecurityException e) {
			fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
		}
	}

	public void stopLocation() {
		if (started) {
			started = false;
			locationManager.removeUpdates(androidListener);
		}
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private void fail(int errorCode) {
		stopLocation();
		post(new AMapLocation(errorCode));
	}

	private void deliver(Location location) {
		final AMapLocation fix = new AMapLocation(location);
		// Without a Geocoder, or when the lookup fails or finds nothing, the address getters stay
		// empty, whereas AMap's client fills them from its own service.
		if (!option.needAddress || !Geocoder.isPresent()) {
			post(fix);
			return;
		}
		new Thread("AMapLocationClient-geocode") {
			@Override
			public void run() {
				try {
					List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						fix.setAddress(found.get(0));
					}
				} catch (IOException e) {
					// No address service reachable: the fix goes out without an address.
				}
				post(fix);
			}
		}.start();
	}

	private void post(final AMapLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	private static boolean isMock(Location location) {
		return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
	}
}
