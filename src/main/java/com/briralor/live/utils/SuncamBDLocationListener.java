/*
 * Obtains a single location fix through the Baidu location client. The constructor configures,
 * registers a listener and starts the client, and the listener passes the first received location
 * to the caller's GPSExecutCity and then calls stop. The client, its options and the listener are
 * kept in fields so that stop can unregister the same listener instance.
 */
package com.briralor.live.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class SuncamBDLocationListener {

	private LocationClient mLocationClient;
	private LocationClientOption mLocationClientOption;
	private BDLocationListener mBDLocationListener;

	public interface GPSExecutCity {
		void reBack(BDLocation item);
	}

	public SuncamBDLocationListener(final Activity cxt,
			final GPSExecutCity gpsBackCity) {
		mLocationClient = new LocationClient(cxt.getApplicationContext());

		mLocationClientOption = new LocationClientOption();
		mLocationClientOption.setAddrType("all");
		mLocationClientOption.setCoorType("bd09ll");
		mLocationClientOption
				.setPriority(2);
		mLocationClientOption.setProdName("BluetoothControl");
		mLocationClientOption.setServiceName("com.baidu.location.service_v2.9");
		mLocationClientOption.setPoiExtraInfo(true);
		mLocationClientOption.disableCache(true);

		mLocationClient.setLocOption(mLocationClientOption);
		mBDLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.i("SuncamBDLocationListener", "AddrStr" + location.getAddrStr() +
						"-->" + location.getCity() + "-->" + location.getProvince() +
						" District:" + location.getDistrict() + " Street " + location.getStreet() +
						" Poi: " + location.getPoi());
				// Calling stop right after the callback makes the fix one-shot, so later updates
				// are not delivered.
				gpsBackCity.reBack(location);
				stop();
			}

			@Override
			public void onReceivePoi(BDLocation location) {
				Log.i("SuncamBDLocationListener", "AddrStr" + location.getAddrStr() +
						"-->" + location.getCity() + "-->" + location.getProvince());
				
			}

		};
		mLocationClient.registerLocationListener(mBDLocationListener);
		mLocationClient.requestLocation();

		mLocationClient.start();
	}

	/**
	 * Acts only while the client is started, so calls after the first do nothing. The listener is
	 * unregistered along with stopping, so starting again would need it registered anew.
	 */
	public void stop() {
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			}
		}
	}

}
