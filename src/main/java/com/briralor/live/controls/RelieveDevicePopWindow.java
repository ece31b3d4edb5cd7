/*
 * Shows a drop-down popup that lists remote controls and records the one the user taps as the
 * device in use. The constructor stores the context and the list, then builds the window once
 * through init. show, setWidth, setHeight and dismiss all act on that window, so they need init to
 * have run first. A tap on a row takes the entry at that position from the list given to the
 * adapter, saves its id through UiUtility.setUsedSTBDeviceID and closes the popup.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.adapter.RelieveDeviceAdapter;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

public class RelieveDevicePopWindow {

	private PopupWindow abortWindow;
	private LayoutInflater inflater;
	private Context mContext;
	private RelieveDeviceAdapter mRelieveDeviceAdapter;

	private ListView deviceLv;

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
	private List<RemoteControl> remoteControls;

	/**
	 * constructor function
	 * 
	 */
	public RelieveDevicePopWindow(Context mContext, List<RemoteControl> remoteControls) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.remoteControls = remoteControls;
		this.init();
	}

	public List<RemoteControl> getRemoteControls() {
		return remoteControls;
	}

	/**
	 * init data
	 */
	public void init() {

		// The null check means a second call to init keeps the existing window, list view and
		// adapter rather than building new ones.
		if (abortWindow == null) {

			View view = inflater.inflate(R.layout.new_rcdmodel_list, null);

			deviceLv = (ListView) view.findViewById(R.id.rcdmodel_list);
			mRelieveDeviceAdapter = new RelieveDeviceAdapter(mContext, remoteControls);
			deviceLv.setAdapter(mRelieveDeviceAdapter);

			// The window starts at 200 by 240 dp, converted to pixels; setWidth and setHeight can
			// replace these sizes later.
			abortWindow = new PopupWindow(view, Utility.dip2px(mContext, 200), Utility.dip2px(mContext, 240));
			abortWindow.setFocusable(true);
			abortWindow.setOutsideTouchable(false);
			abortWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.color_drawable));
			
			/* ListView select event */
			deviceLv.setOnItemClickListener(mDeviceLvItemClickListener);
		}

	}

	/**
	 * window show
	 * 
	 * @param view
	 *            show view
	 */
	public void show(View view) {

		// Anchors the popup below the given view, moved 15 dp to the right.
		abortWindow.showAsDropDown(view, Utility.dip2px(mContext, 15), 0);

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
		// Takes a height in pixels, stores it minus 131 dp (converted by Utility.dip2px) and
		// applies that smaller value to the window.
		this.height = height - Utility.dip2px(mContext, 131);
		abortWindow.setHeight(this.height);
	}
	
	/**
	 * getDeviceLv
	 * 
	 */
	public ListView getDeviceLv() {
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
	 * list item click listener
	 */
	private AdapterView.OnItemClickListener mDeviceLvItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// position is used as an index into the same list object handed to the adapter, so
			// rows and list entries must stay in the same order.
			RemoteControl mRemoteControl = remoteControls.get(position);
			
			UiUtility.setUsedSTBDeviceID(mContext, mRemoteControl.getRcId());
			
			dismiss();
		}
	};


	/**
	 * 
	 * getAdapter
	 * 
	 */
	public RelieveDeviceAdapter getAdapter() {
		return mRelieveDeviceAdapter;
	}
	
}
