/*
 * Shows the interactive tab: a pager of guessing lists fetched on a worker thread or, when the
 * switch is on, a fragment tagged "expiry" laid over the pager. onActivityCreated and
 * clickListener each start a ThreadData, which posts 2013, 2014 or 2015 to mHandler with its
 * request id in arg1. The handler then builds or refreshes the adapter, or swaps in the expiry
 * fragment. mRequestId is shared between them so that only the newest request's result is applied.
 * The selected page is stored per switch state through DataUtils under the "interact" key.
 */
package com.briralor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.Guessing;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class TabInteractiveFragment extends TabFragment {

	private static final String TAG = "TabInteractiveFragment";
	
	/**
	 * Mode value handed to TabFragmentStatePagerViewAdapter both when it is built and when its
	 * data is updated.
	 */
	public static final int INTERACTIVE_SWITCH_OFF = 16;
	TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;
	
    private HomeActivity mActivity;
	/**
	 * Switch state, 1 when on and 0 when off; it picks which stored page setAdapter restores and
	 * the slot onDestroyView saves the current page under.
	 */
	private int mPosition;
	private ThreadData mRunnable;
	/**
	 * Id of the newest ThreadData; each new thread takes the next value, and mHandler drops
	 * results carrying any other id.
	 */
	private int mRequestId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mResources = getResources();
		mActivity = (HomeActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewPager.setOffscreenPageLimit(5);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(R.string.switch_on_interactive);
 		mHandler.removeCallbacks(mRunnable);
		// Every new view fetches the list again (flag false). The loading dialog shown next is
		// dismissed by the 2013, 2014 or 2015 of the newest request, or when the view goes.
		mRunnable = new ThreadData(false);
		mRunnable.start();
		mActivity.mDialog.show();
		Log.e(TAG, "onActivityCreated");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		mTextViewNavigationCenter.setText(getString(R.string.interact));
		Utility.onEvent(mActivity, "interaction");
	}

	@Override
	protected void clickListener(View v,boolean isChecked) {
	    mHandler.removeCallbacks(mRunnable);
		// A checked switch makes the thread post 2013 to show the expiry fragment; an unchecked
		// one fetches the list again.
		mRunnable = new ThreadData(isChecked);
		mRunnable.start();
		mActivity.mDialog.show();
		// Example: turning the switch on gives mPosition 1 and i 0, so the page showing now is
		// stored for the off state, ready for when the switch is turned off again.
		mPosition = isChecked ? 1 : 0;
		int i = mPosition == 1 ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, "interact", i, item);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, "interact", mPosition, item);
		// Moves the current id past every running request, so results that arrive after the view
		// is gone fail the id check in mHandler.
		mRequestId++;
		if (mActivity.mDialog != null) {
			mActivity.mDialog.dismiss();
		}
	}
	
	@Override
	public void onDetach() {
		Log.e(TAG, "onDetach");
		super.onDetach();
	}
	
	private class ThreadData extends Thread{

	    boolean flag = false;
	    /**
	     * Set by the constructor, which runs on the main thread here, so the increment and the
	     * handler's comparison both happen on that thread.
	     */
	    final int id = ++mRequestId;
	    
		  public ThreadData(boolean isSwitch){
			  flag = isSwitch;
		  }

		@Override
		public void run() {
			super.run();
			if(!flag){
			try {
				List<Guessing> mGuessing = mChannelInfoBusinessManage.requestGuessing();
				Log.e(TAG, "mGuessing:size()"+mGuessing.size());
				Log.e(TAG, ""+mGuessing);

				mHandler.sendMessage(mHandler.obtainMessage(2014, id, 0,
						mGuessing));				
			} catch (ChannelProgramException e) {
				mHandler.sendMessage(mHandler.obtainMessage(2015, id, 0));
			}}else{
				mHandler.sendMessage(mHandler.obtainMessage(2013, id, 0));
			}
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// 2016 is exempt from the id check; every other message must carry the current request
			// id in arg1.
			if (msg.what != 2016 && msg.arg1 != mRequestId) {
				return;
			}
			switch (msg.what) {
			case 2013:			
				mActivity.mDialog.dismiss();
				ExpiryFragment mExpiryFragment = new ExpiryFragment();
				viewPageCommon(mExpiryFragment);
				break;
			case 2014:
				mActivity.mDialog.dismiss();
				// Removes the expiry fragment left by an earlier 2013 and shows the pager and
				// indicator again, since viewPageCommon hid them.
				Fragment mFragment = getFragmentManager().findFragmentByTag("expiry");
				if (mFragment != null) {
					getFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
					mViewPager.setVisibility(View.VISIBLE);
					mTabPageIndicator.setVisibility(View.VISIBLE);
				}
				List<Guessing> mGuessing = (List<Guessing>) msg.obj;
				Log.e(TAG, ""+mGuessing);
				if (mTabFragmentStatePagerViewAdapter == null) {
					mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), INTERACTIVE_SWITCH_OFF, mGuessing);
					setAdapter();
				} else {
					setAdapter();
					mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
					mTabFragmentStatePagerViewAdapter.updateData(INTERACTIVE_SWITCH_OFF, mGuessing);
				}
				break;
			case 2015:
				mActivity.mDialog.dismiss();
				break;
			case 2016:
				setAdapter();
				mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 
	 * 设置适配器
	 */
	private void setAdapter() {
		try {
			mActivity.mDialog.dismiss();
			mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			if (Contants.APP_VERSION == 20) {
				mViewpage_linear.setVisibility(View.GONE);
			}

			// Restores the page saved for the current switch state by clickListener or
			// onDestroyView.
			int menuTag = DataUtils.getTag(mActivity, "interact", mPosition);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {

		}

	}
	
	private void viewPageCommon (Fragment commonFragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
		mViewPager.setVisibility(View.GONE);
		mTabPageIndicator.setVisibility(View.GONE);
		// The "expiry" tag is what the 2014 case looks up to remove this fragment;
		// commitAllowingStateLoss lets the commit go ahead even after the host has saved its
		// state.
		fragmentTransactions.add(R.id.page_linearLayout, commonFragment, "expiry");
		fragmentTransactions.commitAllowingStateLoss();
	}

}
