/*
 * Shows a drop-down popup that lists remote controls through RemoteControlAdapter. It is sized 300
 * by 440 dp until setWidth or setHeight changes it. The constructor builds the window once through
 * init. setRemoteControl later passes a new list to the adapter and scrolls back to the first row
 * when the list differs. No item click handler is set here, so callers reach the list view through
 * getFnamesLv.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.adapter.RemoteControlAdapter;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.Utility;

import java.util.List;

public class RemoteControlPopWindow {

	private PopupWindow abortWindow;
	private LayoutInflater inflater;
	private Activity mActivity;
	private ListView deviceLv;
	private RemoteControlAdapter mRemoteControlAdapter;

	/**
	 * width
	 */
	private int width;

	/**
	 * height
	 */
	private int height;
	
	/**
	 * remoteControl list
	 */
	private List<RemoteControl> remoteControl;

	/**
	 * constructor function
	 * 
	 */
	public RemoteControlPopWindow(Activity activity, List<RemoteControl> remoteControl) {
		this.mActivity = activity;
		this.inflater = LayoutInflater.from(mActivity);
		this.remoteControl = remoteControl;
		this.init();
	}

	/**
	 * init data
	 */
	public void init() {

		if (abortWindow == null) {

			View view = inflater.inflate(R.layout.new_rcdmodel_list, null);

			deviceLv = (ListView) view.findViewById(R.id.rcdmodel_list);
			mRemoteControlAdapter = new RemoteControlAdapter(mActivity, remoteControl);
			deviceLv.setAdapter(mRemoteControlAdapter);

			abortWindow = new PopupWindow(view, Utility.dip2px(mActivity, 300), Utility.dip2px(mActivity, 440));
			abortWindow.setFocusable(true);
			abortWindow.setOutsideTouchable(false);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.color_drawable));

		}

	}

	/**
	 * set remote control data
	 * 
	 * @param remoteControl
	 *            remote control list
	 */
	public void setRemoteControl(List<RemoteControl> remoteControl) {
		// The new list reaches the adapter only when Utility.isEmpty reports the adapter as
		// present.
		if (!Utility.isEmpty(mRemoteControlAdapter)) {
			mRemoteControlAdapter.setFnames(remoteControl);
		}

		// This compares against the stored list before it is replaced. A list that is not equal
		// resets to the first row, while an equal one keeps the scroll position. The argument must
		// not be null.
		if (!remoteControl.equals(this.remoteControl)) {
			deviceLv.setSelection(0);
		}

		this.remoteControl = remoteControl;
	}

	/**
	 * window show
	 * 
	 * @param view
	 *            show view
	 */
	public void show(View view) {

		abortWindow.showAsDropDown(view, 0, 0);

	}

	/**
	 * set width
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
		abortWindow.setWidth(this.width);

	}

	/**
	 * set height
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		// Takes a height in pixels, stores it minus 131 dp and applies the result, like the device
		// popup.
		this.height = height - Utility.dip2px(mActivity, 131);
		abortWindow.setHeight(this.height);
	}
	
	/**
	 * getFnamesLv
	 * 
	 */
	public ListView getFnamesLv() {
		return deviceLv;
	}

	
	/**
	 * getAbortWindow
	 * 
	 */
	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	
	/**
	 * dismiss PopWindow
	 * 
	 */
	public void dismiss() {
		abortWindow.dismiss();
	}

	
	/**
	 * get remoteControl
	 * 
	 */
	public List<RemoteControl> getRemoteControl() {
		return remoteControl;
	}

	
}
