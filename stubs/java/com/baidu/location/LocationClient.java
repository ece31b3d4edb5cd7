/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. It hands on to
 * Android's own services: the newest last known location of any LocationManager provider, and
 * Geocoder for the province, city and address. With no location (or, when the address is asked
 * for, no address) the result's type is BDLocation.TypeServerError. The lookup runs on a worker
 * thread; listeners are called on the main thread while the client is started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.briralor.live.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts the client, which then locates once.
	 */
	public void start() {
		if (!started) {
			started = true;
			locate();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks for one more location; does nothing unless the client is started.
	 */
	public void requestLocation() {
		if (started) {
			locate();
		}
	}

	private void locate() {
		final boolean withAddress = "all".equals(option.getAddrType());
		new Thread() {
			@Override
			public void run() {
				final BDLocation result = lookUp(withAddress);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(result);
						}
					}
				});
			}
		}.start();
	}

	private BDLocation lookUp(boolean withAddress) {
		BDLocation result = new BDLocation();
		Location fix = lastKnownLocation();
		if (fix == null) {
			result.setLocType(BDLocation.TypeServerError);
			return result;
		}
		if (withAddress) {
			Address address = null;
			try {
				List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					address = addresses.get(0);
				}
			} catch (IOException e) {
				Log.e(TAG, "geocoder: " + e.getMessage());
			}
			if (address == null) {
				result.setLocType(BDLocation.TypeServerError);
				return result;
			}
			result.setProvince(address.getAdminArea());
			result.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
			result.setDistrict(address.getSubLocality());
			result.setStreet(address.getThoroughfare());
			result.setAddrStr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
		}
		result.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation);
		return result;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				Log.e(TAG, "no location permission: " + e.getMessage());
			}
		}
		return best;
	}
}
