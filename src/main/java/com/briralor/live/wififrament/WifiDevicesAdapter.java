/*
 * Lists discovered Wi-Fi devices, one row per device, with a label naming the device kind followed
 * by its name. The adapter edits the list that was passed in: addDevice and deleteDevice change it
 * in place and refresh the view, while setDeviceList swaps in another list.
 */
package com.briralor.live.wififrament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.utils.Log;
import com.ykan.wifi.model.WifiDevice;

import java.util.List;

public class WifiDevicesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String TAG = WifiDevicesAdapter.class.getName();

	private List<WifiDevice> wifiDevices;

	public WifiDevicesAdapter(Context mContext, List<WifiDevice> wifiDevices) {
		this.context = mContext;
		this.wifiDevices = wifiDevices;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return wifiDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so after a removal an id no longer points to the same device.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler = new HodlerView();
		WifiDevice mWifiDevice = wifiDevices.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_wifi_device, null);
			hodler.tvWifiDevice = (TextView) convertView.findViewById(R.id.tv_wifi_device);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		Log.e(TAG, "name:"+mWifiDevice.getName());
		// Only a type of exactly "type_box" gets the box label; any other value gets the TV label,
		// and a null type throws here.
		String tvType = mWifiDevice.getType().equals("type_box")?"智能盒子":"智能电视";
		hodler.tvWifiDevice.setText(tvType+" "+mWifiDevice.getName());

		return convertView;
	}

	public void setDeviceList(List<WifiDevice> deviceList) {
		this.wifiDevices = deviceList;
		notifyDataSetChanged();
	}

	public void addDevice(WifiDevice dev) {
		wifiDevices.add(dev);
		notifyDataSetChanged();
	}

	public void deleteDevice(WifiDevice dev) {
		// Removes the first entry equal to dev by WifiDevice.equals; when none matches, the list
		// is unchanged but the view is still notified.
		wifiDevices.remove(dev);
		notifyDataSetChanged();
	}

	class HodlerView {
		TextView tvWifiDevice;
		ImageView iv;
	}
}
