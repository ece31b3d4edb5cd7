/*
 * Wraps a drop-down popup that lists device types through DeviceTypeAdapter. The constructor
 * builds the window once via init, and show, setWidth and dismiss then act on that same window,
 * which callers can also reach through the getters.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.adapter.DeviceTypeAdapter;
import com.briralor.live.utils.Utility;

import java.util.List;

public class DeviceTypePopWindow {
	private PopupWindow abortWindow;
	private Activity mActivity;
	private DeviceTypeAdapter mDeviceTypeAdapter;
	private List<String> arrayDeviceType;
	private ListView rcdTypeLv;
	private LayoutInflater inflater;
	private int width;

	public DeviceTypePopWindow(Activity mActivity,
			List<String> arrayDeviceType) {
		this.mActivity = mActivity;
		inflater = LayoutInflater.from(this.mActivity);
		this.arrayDeviceType = arrayDeviceType;
		init();
	}

	public void init() {	
		// The null check keeps repeated init calls from building a second window or adapter.
		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.new_rcdmodel_list, null);
			rcdTypeLv = (ListView) view.findViewById(R.id.rcdmodel_list);
			mDeviceTypeAdapter = new DeviceTypeAdapter(mActivity, arrayDeviceType);
			rcdTypeLv.setAdapter(mDeviceTypeAdapter);
			// The default size is 230 by 318 dp converted to pixels; setWidth can replace the
			// width later.
			abortWindow = new PopupWindow(view,Utility.dip2px(mActivity, 230.0F),Utility.dip2px(mActivity, 318.0F));
			// Being focusable and outside-touchable with a background drawable lets a tap outside
			// the popup close it.
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.color_drawable));
			abortWindow.setOutsideTouchable(true);
		}
	}

	public void setWidth(int width) {
		this.width = width;
		abortWindow.setWidth(this.width);
	}

	public void show(View parent) {
		// Opens directly below the anchor view, with no horizontal or vertical offset.
		abortWindow.showAsDropDown(parent, 0, 0);
	}

	public ListView getRcdTypeLv() {
		return rcdTypeLv;
	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	public void dismiss() {
		abortWindow.dismiss();
	}
}
