/*
 * Shows custom channels, each with a name, a toggle for whether the channel is added, and delete
 * and edit buttons. The toggle's state comes from looking each channel up through
 * ChannelInfoBusiness, and toggling calls the same business object to update or delete the
 * channel. Delete asks for confirmation, then removes the channel from storage and from this
 * adapter. Edit opens CreateCustomChannelActivity with the channel's fields. setChannelInfo
 * supplies an edited channel whose name is copied onto the matching list item during binding.
 */
package com.briralor.live.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.activity.CreateCustomChannelActivity;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.Utility;

import java.util.List;

public class AllCustomChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Edited channel set by setChannelInfo. While Utility.isEmpty reports it empty, getView
	 * applies no rename.
	 */
	ChannelInfo mChannelInfo;

	public AllCustomChannelAdapter(Context context) {
		super(context, R.layout.adapter_all_custom_channel_item);
		init(context);
	}

	public AllCustomChannelAdapter(Context context, List<ChannelInfo> channels) {
		super(context, R.layout.adapter_all_custom_channel_item, channels);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mChannelInfoBusiness = new ChannelInfoBusiness(mContext);
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.mChannelInfo = channelInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo _cInfo = this.getItem(position);
		HodlerView mHodlerView = new HodlerView();
		View view = mInflater.inflate(R.layout.adapter_all_custom_channel_item,
				null);
		mHodlerView.mChanenelName = (TextView) view
				.findViewById(R.id.channel_name);
		mHodlerView.mToggleButton = (ToggleButton) view
				.findViewById(R.id.add_channel_list);
		mHodlerView.deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
		mHodlerView.updateBtn = (ImageView) view.findViewById(R.id.update_btn);
		mHodlerView.mChanenelName.setText(_cInfo.getName() + "");
		// When an edited channel with the same id was supplied, its name is copied onto the list
		// item itself. The title text above was already set from the earlier name.
		if (!Utility.isEmpty(mChannelInfo)
				&& mChannelInfo.getId() == _cInfo.getId()) {
			_cInfo.setName(mChannelInfo.getName());
		}
		// This local lookup result hides the field of the same name. A non-empty result means the
		// channel is already added, so the toggle starts checked.
		ChannelInfo mChannelInfo = mChannelInfoBusiness
				.findByChannelIdOrAreaId(_cInfo.getId());
		if (Utility.isEmpty(mChannelInfo)) {
			mHodlerView.mToggleButton.setChecked(false);
		} else {
			mHodlerView.mToggleButton.setChecked(true);
		}

		// Listeners are attached after setChecked, so binding does not call
		// updateOrDeleteCustomChannel. Delete and edit share one listener class that dispatches on
		// the clicked view's id.
		mHodlerView.mToggleButton
				.setOnCheckedChangeListener(new CheckedChangeListener(_cInfo));
		mHodlerView.deleteBtn.setOnClickListener(new ButtonOnClickListener(
				_cInfo));
		mHodlerView.updateBtn.setOnClickListener(new ButtonOnClickListener(
				_cInfo));
		return view;
	}

	/**
	 * 删除自定义频道
	 * 
	 * @param mChannelInfo
	 */
	private void isDeleteRemoteControl(final ChannelInfo mChannelInfo) {
		// Only the positive button changes anything. It deletes the channel through the business
		// layer first, then drops it from the adapter's list.
		new AlertDialog.Builder(mContext).setMessage("是否删除自定义频道")
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mChannelInfoBusiness
								.thoroughDeleteCustomChannel(mChannelInfo);
						remove(mChannelInfo);
					}
				}).setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void remove(ChannelInfo mChannelInfo) {
		super.remove(mChannelInfo);
	}

	private class HodlerView {
		TextView mChanenelName;
		ToggleButton mToggleButton;
		ImageView deleteBtn, updateBtn;
	}

	/**
	 * Sends the bound channel and the new checked state to updateOrDeleteCustomChannel, so
	 * unchecking and checking both go through one business call.
	 */
	class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		ChannelInfo cInfo;

		public CheckedChangeListener(ChannelInfo cInfo) {
			this.cInfo = cInfo;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			mChannelInfoBusiness.updateOrDeleteCustomChannel(cInfo, isChecked);
		}

	}

	class ButtonOnClickListener implements View.OnClickListener {

		ChannelInfo cInfo;

		public ButtonOnClickListener(ChannelInfo cInfo) {
			this.cInfo = cInfo;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_btn:
				isDeleteRemoteControl(cInfo);
				break;
			case R.id.update_btn:
				// An isadd value of false marks an edit. The activity receives the channel's tag
				// id, name and id under the keys shown.
				Intent intent = new Intent(mContext,
						CreateCustomChannelActivity.class);
				intent.putExtra("isadd", false);
				intent.putExtra("channelType", cInfo.getTagId());
				intent.putExtra("customChannelName", cInfo.getName());
				intent.putExtra("channelId", cInfo.getId());
				mContext.startActivity(intent);
				break;
			}
		}

	}

}
