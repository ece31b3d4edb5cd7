/*
 * Shows the TV on-demand tab pages. A worker thread loads the tag list from a local cache or from
 * the server. A handler then builds the pager adapter from that list. The pager restores the page
 * that was saved for the current switch state held in mPosition. On attach, cached menus are
 * deleted when the current formatted date number is greater than the one derived from the stored
 * time, so the next load asks the server again.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briralor.live.R;
import com.briralor.live.activity.TVOptionSearchActivity;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.Date;
import java.util.List;

public class TabTvOptionFragment extends TabFragment {

	private static final String TAG = "TabTvOptionFragment";

	private ThreadData mRunnable;

	private int mPosition = TVOPTION_SWITCH_ON;

	public static final int TVOPTION_SWITCH_ON = 1;

	public static final int TVOPTION_SWITCH_OFF = 0;

	private TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The stored time and the current time are each formatted as a date and turned into an
			// int. When the current value is larger, the JSON image cache and the cached TV_OPTION
			// menu are deleted. Any exception leaves both caches as they are.
			long dateTime = DataUtils.getSviceTime(activity);
			Date localDate = new Date(dateTime);
			Date seviceDate = DateTools.getFormatCurrentTimeToDate();
			String local = DateTools.dateFormat(localDate);
			String sevice = DateTools.dateFormat(seviceDate);
			int localTime = Utility.CInt(local, 0);
			int seviceTime = Utility.CInt(sevice, 0);
			if (seviceTime > localTime) {
				SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
				mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
				DataUtils.deleteFile(activity, "TV_OPTION");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mViewPager.setOffscreenPageLimit(5);

		// The adapter field outlives the view. A recreated view therefore reuses it through
		// message 2014 instead of loading the tags again.
		if (mTabFragmentStatePagerViewAdapter != null) {
			mHandler.sendEmptyMessage(2014);
		} else {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new ThreadData();
			mRunnable.start();
		}
	}

	@Override
	protected void clickListener(View v, boolean isChecked) {
		// Checked selects OFF (0), and i holds the other value. For example, checked gives
		// mPosition 0 and stores the shown page under 1. A fresh load then builds an adapter for
		// the new state.
		mPosition = isChecked ? TVOPTION_SWITCH_OFF : TVOPTION_SWITCH_ON;
		int i = mPosition == TVOPTION_SWITCH_ON ? TVOPTION_SWITCH_OFF : TVOPTION_SWITCH_ON;
		int item =  mViewPager.getCurrentItem();

		DataUtils.saveTag(mActivity, "option", i, item);
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	@Override
	protected void clickListener(View v) {

		if (v.getId() == R.id.home_right_img) {
			Utility.onEvent(mActivity, "demand_search_btn");
			Intent _intent = new Intent(mActivity, TVOptionSearchActivity.class);
			mActivity.startActivity(_intent);
		} else {
			super.clickListener(v);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		int item =  mViewPager.getCurrentItem();

		// Stores the shown page under the current switch state so that setAdapter can restore it
		// later.
		DataUtils.saveTag(mActivity, "option", mPosition, item);
	}

	private class ThreadData extends Thread {

		@Override
		public void run() {
			super.run();
			List<TagInfo> tagInfos = null;
			try {

				// Runs off the main thread. If the cached list counts as empty, the tags are
				// requested from the server and cached under the same key before being posted as
				// message 2013.
				tagInfos = DataUtils.getMeun(mActivity, "TV_OPTION");

				Log.e("点播", tagInfos + "");

				if (Utility.isEmpty(tagInfos)) {
					tagInfos = mChannelInfoBusinessManage.requestTVOptionTag();
					DataUtils.setMeun(mActivity, tagInfos, "TV_OPTION");
				}
				mHandler.sendMessage(mHandler.obtainMessage(2013, tagInfos));
			} catch (ChannelProgramException e) {
				// On a request failure, message 2015 re-attaches whatever adapter already exists,
				// which may be none.
				mHandler.sendEmptyMessage(2015);
			}
		}
	}

	/**
	 * Created without a Looper argument, so messages run on the thread that built the fragment.
	 * Adapter and pager changes therefore stay off the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2013:
				List<TagInfo>  mTagInfos = (List<TagInfo>) msg.obj;
				mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), mPosition, mTagInfos);
				setAdapter();
				break;
			case 2014:
			case 2015:
				setAdapter();
				if (mTabFragmentStatePagerViewAdapter != null) {
					mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	private void setAdapter() {
		try{
			mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
			mTabPageIndicator.setViewPager(mViewPager);

			
			// Restores the page saved by onDestroyView or clickListener for this switch state.
			// Exceptions in this block are ignored.
			int menuTag = DataUtils.getTag(mActivity, "option", mPosition);
			
			mViewPager.setCurrentItem(menuTag);
			
		}catch (Exception e) {
			
		}
		
	}
}
