/*
 * Shows the play tab: a pager of channel pages whose tab list depends on a home-page switch, plus
 * a repeated push of current channel ids toward ChannelPlayUpdateService. onCreateView binds the
 * service and starts a Timer calling onServiceSenderIds. That method hands the ids to the service,
 * or broadcasts under SEND_IDS and retries when it cannot; onDestroyView unbinds and cancels the
 * timer. DataThread posts 2014 to mHandler, which builds the adapter, and setAdapter restores the
 * page saved for the switch state. A receiver registered from onCreate to onDestroy lets other
 * components switch pages by broadcast.
 */
package com.briralor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class TabPlayFragment extends TabFragment {
	public static final String UPDATE_CHANNEL ="com.briralor.live.channel.init";
	public static final String SEND_IDS ="com.briralor.live.channel.ids";
	
	private static final String TAG = "TabPlayFragment";

	private DataThread mRunnable;
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	private final String   PREFERENCES_TAG = "channel";
	/**
	 * What-code that makes mHandler run onServiceSenderIds; sent once when the view is created and
	 * again after END_TIMER whenever a push could not be made.
	 */
	private final int  START_THREAD_SERVICE = 444;
	private final int  CONNECT_STATUS_CHANGE = 555;
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
	public static final int PLAY_SWITCH = 2;
	public static final String PLAY_BROADCAST_SEND ="com.briralor.live.fragment.TabPlay";
	/**
	 * Switch state, 1 on and 0 off; it picks the adapter built on 2014 and the slot used to save
	 * and restore the current page.
	 */
	int mPosition = 0;
	public ChannelPlayUpdateService mChannelPlayUpdateService;
	private Timer mTimer ;
	
	/* (non-Javadoc)
	 * @see com.briralor.live.fragment.TabFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("xyl", "TabPlayFragment的onCreate方法执行了...");
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PLAY_BROADCAST_SEND);
		// Registered here and unregistered in onDestroy, so the receiver also lives through
		// periods when no view exists.
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, intentFilter);
	}
	
	
	/* (non-Javadoc)
	 * @see com.briralor.live.fragment.TabFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("xyl", "TabPlayFragment的onCreateView方法执行了...");
		View view=  super.onCreateView(inflater, container, savedInstanceState);
		updateView();
		return view;
	}


	@Override
	public void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}


	@Override
	public void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see com.briralor.live.fragment.TabFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("xyl","TabPlayFragment的onActivityCreated方法执行了...");
		// An adapter kept from an earlier view is reattached through 2013 instead of loading
		// again; otherwise a DataThread loads for the stored home page.
		if (mHomeFragmentPagerAdapter != null) {
			mHandler.sendEmptyMessage(2013);
			Log.e(TAG, "on:" + DataUtils.getHomePage(mActivity));
		} else {
			Log.e(TAG, "off:" + DataUtils.getHomePage(mActivity));
			mHandler.removeCallbacks(mRunnable);
			mPosition = DataUtils.getHomePage(mActivity);
			mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
			mRunnable.start();
		}
	}

	

	@Override
	protected void clickListener(View v,boolean isChecked) {
		mPosition = isChecked ? 1 : 0;
		// Example: switching on gives mPosition 1 and i 0, so the current page is saved for the
		// off state before the pager is rebuilt for the on state.
		int i = mPosition == 1 ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		Log.e("clickListener", "" + mPosition);
		DataUtils.stroeHomePage(mPosition, mActivity);
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, i, item);
		mHandler.removeCallbacks(mRunnable);
		// The thread takes the home page read back after stroeHomePage stored mPosition.
		mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
		mRunnable.start();
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
            mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Keeps the bound service for onServiceSenderIds; after a disconnection it is null
			// again, which sends onServiceSenderIds down its retry branch.
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder)service).getService();
			Log.e(TAG, "mChannelPlayUpdateService:"+mChannelPlayUpdateService);
		}
	};

	/**
	 * update channel
	 */
	private void updateView(){
		  Intent intent =new Intent(mActivity, ChannelPlayUpdateService.class); 
		  mActivity.bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
		  // Binding completes asynchronously, so this first pass may still find
		  // mChannelPlayUpdateService null and take the retry branch.
		  mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		  mTimer = new Timer();
		  // Runs onServiceSenderIds on the timer's own thread after START_TIMER and then every
		  // END_TIMER, alongside the calls made from mHandler on the main thread.
		  mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			  synchronized (this) {
				onServiceSenderIds();
			  }	
			}
		}, START_TIMER,END_TIMER);
	}
	
	/**
	 * service interface
	 */
	public void onServiceSenderIds(){
		  // The whole push is skipped when Utility.isFastDoubleClick(20000) returns true.
		  if(!Utility.isFastDoubleClick(20000)){
			  String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			  List<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
			  StringBuffer buf = new StringBuffer();
			  // Joins the ids of the channels returned for the current time, each followed by a
			  // comma: ids 3 and 7 give "3,7," before UiUtility.subString is applied.
			  for(ChannelInfo channelInfo:cInfos){
				  buf.append(channelInfo.getId()+","); 
			  }
			  String ids = UiUtility.subString(buf);
			  if(mChannelPlayUpdateService!=null&&!Utility.isEmpty(ids)){
				  Log.e(TAG, " mChannelPlayUpdateService is not null & ids is not null"); 
				  mChannelPlayUpdateService.execut(ids, mHandler);
				  }else{
				  // With no bound service or no ids, it posts the update code without an object
				  // and retries after END_TIMER.
				  mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
				  mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE,END_TIMER);
			  }
			  }
	}
	
	/* (non-Javadoc)
	 * @see com.briralor.live.fragment.TabFragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		Log.e(TAG, "TabPlayFragmenttab play Fragment is onDestroyView");
		super.onDestroyView();
		int item = mViewPager.getCurrentItem();
		// Saves the page under the current switch state, so the next setAdapter for that state
		// returns to it.
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		mActivity.unbindService(mServiceConnection);
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.briralor.live.fragment.TabFragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
	}


	@Override
	public void onDetach() {
		Log.e(TAG, "TabPlayFragmenttab play Fragment is onDetach");
		super.onDetach();
	}

	private class DataThread extends Thread {
		int id = 0;

		public DataThread(int id) {
			this.id = id;
		}

		public void run() {
			super.run();
			Log.i(TAG, "id:" + id);
			// Home-page value 0 posts 2014 with no list; any other value loads a tag list first.
			if (id == 0) {
				mHandler.sendEmptyMessage(2014);
			} else {
				// For any APP_VERSION other than 0 and 40 the list is getEmptyTagInfo; for those
				// two it comes from the cached "TAGINFO" menu, fetched with requestNowPlayClass
				// and cached when empty.
				if (Contants.APP_VERSION != 0&&Contants.APP_VERSION != 40 ) {
					List<TagInfo> tagInfos = TabFragmentStatePagerViewAdapter.getEmptyTagInfo();
					mHandler.sendMessage(mHandler.obtainMessage(2014, tagInfos));
				} else {
					List<TagInfo> tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
					if (Utility.isEmpty(tagInfos)) {
						try {
							tagInfos = mChannelInfoBusinessManage.requestNowPlayClass();
							DataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
						} catch (ChannelProgramException e) {
						}
					}
					// If the fetch throws, the list read from the cache is posted unchanged.
					mHandler.sendMessage(mHandler.obtainMessage(2014,
							tagInfos));
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_THREAD_SERVICE:
				Log.e(TAG, "     === From handleMessage ");
				onServiceSenderIds();
				break;
			case 2014:
				// The adapter built follows mPosition when the message is handled, not the value
				// the thread started with; the posted list is used only for position 1.
				if (mPosition == 1) {
					List<TagInfo> tagInfos = (List<TagInfo>) msg.obj;
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(), PLAY_SWITCH,
							tagInfos);
				} else {
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(), PLAY_SWITCH);
                     }
				setAdapter();
				break;
			case 2013:
				setAdapter();
				mHomeFragmentPagerAdapter.notifyDataSetChanged();
				break;
			case ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE:
				// When sent by onServiceSenderIds the message carries no object, so the
				// broadcast's "ids" extra is null.
				String ids = (String)msg.obj;
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);
				break;
			default:
				break;
			}
		};
	};

	public void updateFragment(int position) {
		// Looks the page up by the tag format FragmentPagerAdapter gives its pages:
		// "android:switcher:", the pager id, a colon and the position.
		Fragment fragment = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage_match + ":" + position);
		if (fragment instanceof HomeFragment) {
			HomeFragment hf = (HomeFragment) fragment;
			if (hf != null && hf.getView() != null)
				hf.updateView(hf.getView());
		}
	}

	/**
	 * 
	 * 设置适配器
	 */
	private void setAdapter() {
		// Attaches the adapter, binds the indicator and restores the page saved for mPosition; an
		// exception from any step is caught and nothing further happens.
		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			if (Contants.APP_VERSION == 20) {
				mViewpage_linear.setVisibility(View.GONE);
			}
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
			Log.i(TAG, "" + menuTag);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {

		}

	}

	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "tabplay : action:" + action);
			if (PLAY_BROADCAST_SEND.equals(action)) {
				// Defaults to page 2 when the broadcast has no "tag" extra; the null check covers
				// broadcasts arriving while no pager exists.
				int position = intent.getIntExtra("tag", 2);
				Log.e(TAG, "" + position);
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}

		}
	}
	
	@Override
	protected void clickListener(View v) {
		super.clickListener(v);
		switch (v.getId()) {
		case R.id.home_control:
			if(mViewPager != null) {
				DataUtils.saveTag(mActivity, mViewPager.getCurrentItem(),
						mPosition);
			}
			break;
		}
	}


	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Only page 1 gets its HomeFragment refreshed on selection, while controlToRed runs for
		// every page.
		if (position == 1) {
			updateFragment(position);
		}
		DataUtils.controlToRed(position, mActivity);
	}
}
