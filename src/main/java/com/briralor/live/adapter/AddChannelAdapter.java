/*
 * Lists channels as rows, each with a name and a toggle that marks the channel as kept locally,
 * and writes every toggle change back into the application object. Each row is inflated fresh,
 * given its preset toggle state, and only then wired to update its item.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.utils.DataUtils;

import java.util.List;

/**
 * 添加频道适配器
 */

public class AddChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private SuncamApplication mContext;
	private LayoutInflater mInflater;

	public AddChannelAdapter(Context context) {
		super(context, R.layout.add_channel_listview_item);
		init(context);
	}

	public AddChannelAdapter(Context context, List<ChannelInfo> channels) {
		super(context, R.layout.add_channel_listview_item, channels);
		init(context);
	}

	private void init(Context context) {
		// The application context must be a SuncamApplication or this cast throws
		// ClassCastException. The inflater and the toggle listener both use this application
		// object.
		mContext = (SuncamApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo _cInfo = this.getItem(position);
		HodlerView mHodlerView = new HodlerView();
		View view = mInflater.inflate(R.layout.add_channel_listview_item, null);
		mHodlerView.mTitle = (TextView) view.findViewById(R.id.add_item_title);
		mHodlerView.mToggleButton = (ToggleButton) view
				.findViewById(R.id.add_item_toggleButton);
		mHodlerView.mTitle.setText(_cInfo.getName());
		// The local flag sets the starting state, but a ChannelUserDelete value of 1 forces the
		// toggle off.
		mHodlerView.mToggleButton.setChecked(_cInfo.isExistLocal());
		int type = _cInfo.getChannelUserDelete();
		switch (type) {
		case 1:
			mHodlerView.mToggleButton.setChecked(false);
			break;
		}
		// The listener is attached after the setChecked calls, so binding a row does not fire it.
		// Each later change stores the new state on the item and passes the item to
		// addChannelInfo.
		mHodlerView.mToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						DataUtils
								.editToHome(
										1108,
										mContext);
						_cInfo.setExistLocal(isChecked);
						mContext.addChannelInfo(_cInfo);
					}
				});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataUtils.editToHome(
						1108, mContext);
				// Tapping anywhere on the row flips the toggle, which then runs the checked-change
				// listener above.
				ToggleButton tBtn = (ToggleButton) v
						.findViewById(R.id.add_item_toggleButton);
				tBtn.setChecked(!tBtn.isChecked());
			}
		});
		return view;
	}

	private class HodlerView {
		TextView mTitle;
		ToggleButton mToggleButton;
	}

}
