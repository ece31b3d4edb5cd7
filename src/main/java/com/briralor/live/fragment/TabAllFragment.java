/*
 * Lists the channels in the current tab's category for the user's area. onAttach reads the current
 * tag of the activity's FragmentTabHostView as the category id. onActivityCreated then starts a
 * DataThread that requests the channels off the main thread, and the thread hands the list to
 * mHandler. mHandler fills the ListView, or shows an empty-data toast.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.adapter.AddChannelAdapter;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.FragmentTabHostView;

import java.util.List;

public class TabAllFragment extends Fragment {
	private Activity mActivity;
	private ListView mListView;
	int infoTag;
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and can set the
	 * adapter. Only what 1 is handled; the what 3 sent on failure falls into default and does
	 * nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				if (!Utility.isEmpty(mChannels)) {
					AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(mActivity, mChannels);
					mListView.setAdapter(mAddChannelAdapter);
				} else {
					UiUtility.showToast(mActivity, R.string.app_data_empty);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The activity's layout must hold a FragmentTabHostView with id android.R.id.tabhost. Its
		// current tag goes through Utility.CInt, with 0 as the second argument, to become the
		// category id.
		FragmentTabHostView mTabHost = (FragmentTabHostView) activity.findViewById(android.R.id.tabhost);
		Log.e("@@@", "onAttach-->" + mTabHost.getCurrentTabTag());
		infoTag = Utility.CInt(mTabHost.getCurrentTabTag(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_class_channel, null, true);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started after onCreateView, so mListView already exists when a result reaches the
		// handler.
		new DataThread(infoTag).start();
	}
	
	private class DataThread extends Thread {
		private int mId;
		ChannelInfoBusinessManage mChannelInfoManage;

		public DataThread(int id) {
			this.mId = id;
			mChannelInfoManage = new ChannelInfoBusinessManageImpl(mActivity);
		}

		@Override
		public void run() {
			try {
			    // The area comes from DataUtils.findArea, and the request combines the tab's
			    // category id with that area's id.
			    Area mArea = DataUtils.findArea(mActivity);
		        int areaId = mArea.getId();
				// obtainMessage(1, list) carries the list as obj, and handleMessage casts it back
				// to List<ChannelInfo>.
				mHandler.sendMessage(mHandler.obtainMessage(1, mChannelInfoManage.requestByCategoryIdFindChannel(mId, areaId)));
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(3);
			}
		};
	}
}
