/*
 * Sets up the collect tab. Once the activity is created, it pads the layout, shows the centre
 * title and sends message 0 to mHandler, which builds the pager adapter and attaches it with the
 * tab indicator.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;

public class TabCollectFragment extends TabFragment {

	public static final int COLLECT_SWITCH = 0x0004;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRelativeLayout.setPadding(5, 5, 5, 5);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessage(0);
	}
	/**
	 * Ignores msg.what, so any message sent to this handler rebuilds the adapter.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Uses the child fragment manager and COLLECT_SWITCH mode.
			TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity , getChildFragmentManager(),COLLECT_SWITCH);
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
		}
	};

}
