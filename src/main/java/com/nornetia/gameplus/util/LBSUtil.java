/*
 * Reads the device location by registering one shared listener with the GPS and network providers,
 * taking each provider's last known fix and keeping the more recent one. Updates are removed again
 * on every path once a read has started. isEnabled gates the read, and openLocationSetting sends
 * the user to the system location settings when both providers are off.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.nornetia.gameplus.log.LogDebugger;

/**
 * 获得location 工具类
 * 
 *
 */
public class LBSUtil {

	public static Location getLocation(Context ctx) {
		// 位置更新需要当前线程有Looper
		if (Looper.myLooper() == null) {
			// requestLocationUpdates without an explicit Looper needs one on the calling thread
			// and throws otherwise, so one is prepared first.
			Looper.prepare();
		}

		Location mLocation = null;

		if (isEnabled(ctx)) {
			// Updates are requested before the cached fixes are read.
			startLocationService(ctx);
			Location l1 = getLocationByGPS(ctx);
			Location l2 = getLocationByNetwork(ctx);
			// With no cached fix from either provider, updates are stopped and null is returned.
			if ((l1 == null) && (l2 == null)) {
				stopLocationService(ctx);
				return mLocation;
			}
			if ((l1 != null) && (l2 != null)) {
				// The newer fix wins by its time. On a tie GPS is kept, so GPS at 1000 ms and
				// network at 1000 ms return the GPS fix.
				if (l1.getTime() >= l2.getTime()) {
					mLocation = l1;
				} else {
					mLocation = l2;
				}
			} else if (l1 != null) {
				mLocation = l1;
			} else {
				if (l2 != null) {
					mLocation = l2;
				}
			}
			stopLocationService(ctx);
		}
		return mLocation;
	}

	public static Location getLocationByGPS(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		// Returns only the cached fix without waiting for a new one, or null when the provider has
		// none.
		Location mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return mLocation;
	}

	public static Location getLocationByNetwork(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		Location mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return mLocation;
	}

	public static void startLocationService(Context ctx) {
		// 获取手机GPS

		LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		// Asks each provider for updates no more often than every 10000 ms and only after a move
		// of 500 metres. Both providers report to the same listener.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 500.0f, mLocationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 500.0f, mLocationListener);
	}

	public static void stopLocationService(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		// One removeUpdates call detaches the listener from both providers, since they share it.
		locationManager.removeUpdates(mLocationListener);

	}

	/**
	 * 判断是否打开了位置服务
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isEnabled(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		// GPS is checked first; the network provider is checked only when GPS is off.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开位置服务的设置界面
	 * 
	 * @param act
	 */
	public static void openLocationSetting(Activity act, int requestCode) {
		Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The outcome comes back to the Activity's onActivityResult with the given requestCode.
		act.startActivityForResult(locationIntent, requestCode);
	}

	/**
	 * A single instance is shared by start and stop, so removeUpdates matches the listener that
	 * was registered; its callbacks only log.
	 */
	private static final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
			LogDebugger.println("onLocationChanged:" + location.getLatitude());
		}

		@Override
		public void onProviderDisabled(String provider) {
			// 当Provider被disable时触发此函数，比如GPS被关闭
			LogDebugger.println("onProviderDisabled:" + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			// 当Provider被enable时触发此函数，比如GPS被打开
			LogDebugger.println("onProviderEnabled:" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
			LogDebugger.println("onStatusChanged:" + status);
		}
	};
}
