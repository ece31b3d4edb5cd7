/*
 * Shows the smart-TV content tabs for the Wi-Fi device currently stored as selected. When the view
 * is created it reads that device, puts its name in the header and starts a background thread that
 * fetches TV app contents by tv id. The handler takes an app id from that result and starts a
 * second thread that fetches content styles, which become the pager's tabs. Background threads
 * touch the UI only by posting messages to mHandler. An UPDATE_WIFIDATA broadcast re-reads the
 * device and, if it changed or none was loaded, clears the pages and repeats the chain.
 */
package com.briralor.live.wififrament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.TabPageIndicator;
import com.ykan.wifi.model.WifiDevice;

import java.util.List;

public class WifiTabFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final String TAG = WifiTabFragment.class.getSimpleName();
	protected Activity mActivity;
	protected ViewPager mViewPager;
	protected TabPageIndicator mTabPageIndicator;
	protected Button top_left;
	protected Button top_right;
	protected TextView top_center;
	protected ImageView ivIndicatorLight;
	private ProgressDialogUtils mDialog;
	private WifiSmartDataServiceImpl mWifiSmartDataServiceImpl;
	private WifiTabFragmentPagerAdapter mWifiTabFragmentPagerAdapter;
	/**
	 * Result code posted both when a download returns an empty list and when it throws.
	 */
	public final int DATA_EMPTY = 3;
	public final int DOWNLOAD_TVAPP_SUCESS = 1;
	public final int DOWNLOAD_CONTENT_LIST_SUCESS = 2;
	/**
	 * Request codes choose which download a DataThread runs; they are kept apart from the result
	 * codes 1 to 3 that come back through mHandler.
	 */
	public final int DOWNLOAD_TVAPP = 101;
	public final int DOWNLOAD_CONTENT_LIST = 102;
	private DataThread mRunnable;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_TVAPP_SUCESS:
				@SuppressWarnings("unchecked")
				List<WifiTvAppContent> wifiTvAppContents = (List<WifiTvAppContent>) msg.obj;
				// Only the last entry's app id is used; with three entries that is index 2.
				tvAppid = wifiTvAppContents.get(wifiTvAppContents.size() - 1).getTvAppid();
				mHandler.removeCallbacks(mRunnable);
				// The second download reads the tvAppid field, so the field is assigned before
				// this thread starts.
				mRunnable = new DataThread(DOWNLOAD_CONTENT_LIST);
				mRunnable.start();
				break;
			case DOWNLOAD_CONTENT_LIST_SUCESS:
				// A list that arrives after the user left the screen has no pages to fill.
				if (!isAdded()) break;
				@SuppressWarnings("unchecked")
				List<WifiContentStyle> wifiContentStyles = (List<WifiContentStyle>) msg.obj;
				// The child fragment manager owns the page fragments, and clear removes them
				// through the same manager.
				mWifiTabFragmentPagerAdapter = new WifiTabFragmentPagerAdapter(mActivity, getChildFragmentManager(),
						wifiContentStyles, tvAppid);
				mViewPager.setAdapter(mWifiTabFragmentPagerAdapter);
				mTabPageIndicator.setViewPager(mViewPager);
				break;
			case DATA_EMPTY:
				Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private WifiDevice mWifiDevice;
	private int tvAppid;
	private int tvId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_wifi_tab, container, false);
		initWidget(view);
		binderEvent();
		return view;
	}

	private class DataThread extends Thread {
		int type;

		public DataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			download(type);
		}
	}

	/**
	 * Runs on a DataThread, not the UI thread. It reads tvId or tvAppid, which the caller sets
	 * before starting the thread, and reports only by sending messages to mHandler.
	 */
	public void download(int type) {
		switch (type) {
		case DOWNLOAD_TVAPP:
			try {
				List<WifiTvAppContent> wifiTvAppContents = mWifiSmartDataServiceImpl.getWifiTvAppContents(tvId);
				if (Utility.isEmpty(wifiTvAppContents)) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} else {
					Message message = mHandler.obtainMessage();
					message.obj = wifiTvAppContents;
					message.what = DOWNLOAD_TVAPP_SUCESS;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
			break;
		case DOWNLOAD_CONTENT_LIST:
			try {
				List<WifiContentStyle> wifiContentStyles = mWifiSmartDataServiceImpl.getWifiContentStyles(tvAppid);
				if (Utility.isEmpty(wifiContentStyles)) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} else {
					Message message = mHandler.obtainMessage();
					message.obj = wifiContentStyles;
					message.what = DOWNLOAD_CONTENT_LIST_SUCESS;
					mHandler.sendMessage(message);
				}
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Called once per onCreateView; besides finding views it registers the update receiver and
	 * starts the first download.
	 */
	protected void initWidget(View view) {
		mDialog = new ProgressDialogUtils(mActivity, getString(R.string.data_loading));
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		top_left = (Button) view.findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.navigation_left_icon);
		top_right = (Button) view.findViewById(R.id.top_right);
		top_center = (TextView) view.findViewById(R.id.top_center);
		top_center.setTextColor(mActivity.getResources().getColor(R.color.black));
		ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
		ivIndicatorLight.setImageResource(R.drawable.wifi_icon);
		top_right.setVisibility(View.GONE);
		// The service must exist before getWifidata, because download calls it on the new thread.
		mWifiSmartDataServiceImpl = new WifiSmartDataServiceImpl(mActivity);
		mUpdateBroadcastReceiver = new UpdateBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_WIFIDATA);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		mActivity.registerReceiver(mUpdateBroadcastReceiver, intentFilter);
		getWifidata();
	}

	private void getWifidata() {
		// 找到当前选中的无线设备信息
		mWifiDevice = DataUtils.getWifiDevice(mActivity);
		// With no device selected nothing is downloaded and the header keeps the plain Wi-Fi icon
		// set in initWidget.
		if (!Utility.isEmpty(mWifiDevice)) {
			setViewValue(mWifiDevice);
			// tvId is assigned before the thread starts because download reads it from the field.
			tvId = WifiDeviceUtils.getTvId(mWifiDevice);
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new DataThread(DOWNLOAD_TVAPP);
			mRunnable.start();
		}
	}

	private void setViewValue(WifiDevice wifiDevice) {
		Log.e(TAG, "wifiDevice:" + wifiDevice);
		// The title joins the smart_tv string and the device name with a hyphen.
		String name = mActivity.getString(R.string.smart_tv) + "-" + wifiDevice.getName();
		top_center.setText(name);
		ivIndicatorLight.setImageResource(R.drawable.wifi_blue_icon);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(mUpdateBroadcastReceiver);
		super.onDestroy();
	}

	public static String UPDATE_WIFIDATA = "com.briralor.live.wififrament.update_wifidata";
	private UpdateBroadcastReceiver mUpdateBroadcastReceiver;

	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "UpdateBroadcastReceiver");
			// Reloads when no device was loaded before, or when the stored selection no longer
			// equals the loaded one; an unchanged device causes no work.
			if (Utility.isEmpty(mWifiDevice) || !Utility.isEmpty(mWifiDevice) && !mWifiDevice.equals(DataUtils.getWifiDevice(mActivity))) {
				clear();
				getWifidata();
			}
		}
	}

	/**
	 * 事件绑定
	 */
	private void binderEvent() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			mActivity.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Detaches the adapter and removes all of its page fragments in one transaction, so a reload
	 * starts with no old pages.
	 */
	protected void clear() {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
		if (!Utility.isEmpty(mViewPager)) {
			mViewPager.removeAllViews();
			mViewPager.setAdapter(null);
			if (!Utility.isEmpty(mWifiTabFragmentPagerAdapter)) {
				List<Fragment> mFragments = mWifiTabFragmentPagerAdapter.getFragments();
				for (Fragment fragment : mFragments) {
					fragmentTransactions.remove(fragment);
				}
			}
			mWifiTabFragmentPagerAdapter = null;
		}
		// Re-binds the indicator to the pager, which now has no adapter, so old tab titles are
		// dropped.
		mTabPageIndicator.setViewPager(mViewPager);
		fragmentTransactions.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Page-change callbacks are received through the indicator; all three handlers below do
		// nothing.
		mTabPageIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
