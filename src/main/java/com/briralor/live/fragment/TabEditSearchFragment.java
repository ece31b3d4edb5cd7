/*
 * Searches channels by keyword. Tapping the button hides the keyboard and trims the text; empty
 * input shows a hint, and any other input starts ThreadData. ThreadData calls
 * requestByKeywordFindChannel off the main thread and posts the outcome to mHandler. mHandler
 * fills the list through an AddChannelAdapter on what 1, and reports the failure on what 3.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.adapter.AddChannelAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

public class TabEditSearchFragment extends Fragment {

	private Activity mActivity;
	
	private ListView mSearchListView;
	private EditText mEdit;
	private Button mDeleteImageView;
	private ChannelInfoBusinessManage channelInfoManage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// Created here because the background search needs it and onCreateView may tap before
		// onActivityCreated.
		channelInfoManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_channel, null, true);

        mSearchListView = (ListView)view.findViewById(R.id.search_listView); 	
    	// The padding values are raw pixels, not dp.
    	mSearchListView.setPadding(20, 0, 20, 0);
        mEdit = (EditText)view.findViewById(R.id.search_edit);
        mDeleteImageView = (Button)view.findViewById(R.id.delete_icon);
        // Must run after the views are found, since the listener reads mEdit and is set on the
        // button.
        initSearchData();
		return view;
	}

	private void initSearchData(){		
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String searchTiaojian = mEdit.getText().toString().trim();
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(mActivity, R.string.app_search_condition);
				} else {
					ThreadData thread = new ThreadData(searchTiaojian);
					thread.start();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Handler constructed with the fragment, so results are applied on that thread's looper, where
	 * touching mSearchListView is allowed.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				final List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(mActivity, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;

			// A toast is shown only when obj holds the exception with its error data.
			case 3:
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				if (e != null) {
					UiUtility.showToast(mActivity, e.getHttpbaseData().getError());
				}
				break;
			}
		};
	};
	
	private class ThreadData extends Thread {
		private final String mKeyWork;

		public ThreadData(String keyWork) {
			mKeyWork = keyWork;
		}
		/**
		 * A ChannelProgramException becomes message 3, and any result, including null, becomes
		 * message 1.
		 */
		public void run() {
			try {
				mHandler.sendMessage(mHandler.obtainMessage(1, channelInfoManage.requestByKeywordFindChannel(mKeyWork)));
			} catch (ChannelProgramException e) {
				 mHandler.sendEmptyMessage(3);
			}
			super.run();
		};
	}
	
}
