/*
 * Lists RemoteControl entries by name, backed directly by the list passed in. The count, the items
 * and the row views all read that list. Changes the owner makes to it appear after
 * notifyDataSetChanged is called.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;

import java.util.List;

/**
 * 解绑设备Adapter
 */
public class RelieveDeviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept as passed, not copied. It must be non-null, because getCount calls size on it.
	 */
	private List<RemoteControl> remoteControls;

	class HodlerView {
		TextView deviceName;
	}

	public RelieveDeviceAdapter(Context mContext,
			List<RemoteControl> remoteControls) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
		this.remoteControls = remoteControls;
	}

	@Override
	public int getCount() {
		return remoteControls.size();
	}

	@Override
	public Object getItem(int position) {
		return remoteControls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the device, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call, but for a recycled view it is replaced by the one
		// kept in the tag.
		HodlerView hodler = new HodlerView();
		RemoteControl mRemoteControl = remoteControls.get(position);
		View view = convertView;

		if (null == view) {
			view = inflater.inflate(R.layout.relievedevice_listitem, null);

			hodler.deviceName = (TextView) view.findViewById(R.id.device_name);

			view.setTag(hodler);
		} else {
			hodler = (HodlerView) view.getTag();
		}

		// Concatenating "" turns whatever getRcName returns into a String before it is shown.
		hodler.deviceName.setText(mRemoteControl.getRcName() + "");

		return view;
	}
}
