package com.nornetia.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationUtil {

	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * Registers listener for updates from the network and GPS providers that are enabled (on
	 * looper, or the calling thread's when null) and returns the better of their last known fixes,
	 * or null.
	 */
	public static Location getLastKnownLocation(LocationManager manager, LocationListener listener, Looper looper) {
		Location best = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (manager.isProviderEnabled(provider)) {
				manager.requestLocationUpdates(provider, 0, 0, listener, looper);
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && isBetterLocation(location, best)) {
					best = location;
				}
			}
		}
		return best;
	}

	/**
	 * A fix over two minutes newer wins, one over two minutes older loses; otherwise the more
	 * accurate wins, or a newer one no less accurate, or a newer one at most 200 m less accurate
	 * from the same provider.
	 */
	public static boolean isBetterLocation(Location location, Location current) {
		if (current == null) {
			return true;
		}
		long timeDelta = location.getTime() - current.getTime();
		if (timeDelta > TWO_MINUTES) {
			return true;
		}
		if (timeDelta < -TWO_MINUTES) {
			return false;
		}
		int accuracyDelta = (int) (location.getAccuracy() - current.getAccuracy());
		boolean newer = timeDelta > 0;
		boolean sameProvider = location.getProvider() == null ? current.getProvider() == null : location.getProvider().equals(current.getProvider());
		return accuracyDelta < 0 || (newer && accuracyDelta <= 0) || (newer && accuracyDelta <= 200 && sameProvider);
	}
}
