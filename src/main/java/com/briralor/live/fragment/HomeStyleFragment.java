/*
 * Shows one tag's channels in a three-column grid and keeps that grid current. Each load runs on a
 * GetDataThread, which picks a query by APP_VERSION and tag id, removes HD channels unless HD
 * priority is set, and posts the list to mHandler. mHandler then builds or updates the adapter. A
 * receiver registered in onCreate and unregistered in onDetach starts a new load for each of its
 * actions. A Timer started in onStart and cancelled in onStop refreshes the visible progress bars.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ChannelUtils;
import com.briralor.live.adapter.PlayProgramAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HomeStyleFragment extends Fragment {

	private static final String KEY_CONTENT = "HomeFragment:Content";
	
	private final static String TAG = "HomeStyleFragment";

	/**
	 * The tag being shown, set by newInstance or restored from KEY_CONTENT. An id of -1 or 3 takes
	 * its own branch in GetDataThread and showLive.
	 */
	private TagInfo mInfo;

	private GridViewWithHeaderAndFooter mGridView;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	private Activity mActivity;

	private HomeStyleBroadcastReceiver mHomeBroadcastReceiver;

	private TextView ShowCtrNum;

	private LinearLayout imgDesc;

	private final int PROGRESS_MAX = 100;

	private ChannelUtils channelUtils;

	private PlayProgramAdapter mChannelAdapter;

	/**
	 * Holds the last list the handler received; a new result is compared with it so that an
	 * unchanged list does not reach the adapter.
	 */
	private List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

	Timer mTimer;

	/**
	 * Shows the description panel only when the tag id is -1 and the caller passes true, which the
	 * handler does for an empty list; any other tag id hides it.
	 */
	protected void showLive(boolean isLove) {
		if (mInfo.getId() == -1 && isLove) {
			imgDesc.setVisibility(View.VISIBLE);
		} else {
			imgDesc.setVisibility(View.GONE);
		}
	}
	int spacing;

	/**
	 * A null tInfo leaves mInfo unset unless saved state restores it, yet showLive, openLiveDialog
	 * and GetDataThread all call methods on mInfo.
	 */
	public static HomeStyleFragment newInstance(TagInfo tInfo) {
		HomeStyleFragment fragment = new HomeStyleFragment();
		if (tInfo != null) {
			fragment.mInfo = tInfo;
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("qrt", "HomeStyleFragment的onAttach执行了.....");
		mActivity = activity;
		// onAttach runs before onCreate, so mActivity and the manager exist before onCreate and
		// the data thread use them.
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelUtils = new ChannelUtils(getActivity());
		Log.i("qrt", "HomeStyleFragment的onCreate执行了.....");
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		// Converts 6 dp to pixels; the grid uses it for both horizontal and vertical spacing.
		spacing = Utility.dip2px(mActivity, 6.0F);
		mHomeBroadcastReceiver = new HomeStyleBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.briralor.live.channel.ids");// 请求节目数据的广播动作
		intentFilter.addAction("com.briralor.live.channel.init");// 初始化成功以后的广播动作
		// Only the tag whose name equals the app_select string also listens for the update_love
		// action.
		if (!Utility.isEmpty(mInfo)) {
			if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())) {
				intentFilter.addAction("com.briralor.live.channel.update_love");
			}
		}
		// Registered on the activity and paired with the unregister in onDetach.
		mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
		Log.i("qrt", "HomeStyleFragment的onCreateView执行了.....");
		View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true); 
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.pull_refresh_grid);
		// Looked up in the activity's layout, not this fragment's view, and handed to the adapter
		// when the adapter is created.
		ShowCtrNum = (TextView) mActivity.findViewById(R.id.show_ctr_num);
		imgDesc = (LinearLayout) view.findViewById(R.id.show_lovedesc);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		View footerview = View.inflate(mActivity, R.layout.gridview_footview, null);
		mGridView.addFooterView(footerview);
		imgDesc = (LinearLayout) view.findViewById(R.id.show_lovedesc);
		// When the view is rebuilt and an adapter already exists, the adapter is reattached
		// without reloading.
		if (mChannelAdapter == null) {
			mGetDataThread = new GetDataThread();
			mGetDataThread.start();
		} else {
			mGridView.setAdapter(mChannelAdapter);
		}
		return view;
	}

	private GetDataThread mGetDataThread;
	/**
	 * This Handler is bound to the looper of the thread that constructs the fragment, so results
	 * from GetDataThread are applied on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<ChannelInfo> result = (ArrayList<ChannelInfo>) msg.obj;
				if (mGridView != null) {
					// An empty first result creates no adapter, so a later non-empty load still
					// builds one.
					if (mChannelAdapter != null) {
						// 数据未变化时不刷新，避免列表抖动
						if (!channelInfos.equals(result)) {
							mChannelAdapter.updateData(result);
						}
					} else if (!Utility.isEmpty(result)) {
						mChannelAdapter = new PlayProgramAdapter(mActivity, result, HomeStyleFragment.this);
						mChannelAdapter.setTextView(ShowCtrNum);
						mGridView.setAdapter(mChannelAdapter);
					}
					// Stored even when unchanged. showLive receives true when the list is empty.
					channelInfos = result;
					showLive(Utility.isEmpty((List) channelInfos));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("qrt", "onResume执行了..");
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "live_categoryout");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("qrt", "HomeStyleFragment的onDestoryView执行了");
	}

	public class HomeStyleBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.i(TAG, "HomeStyleBroadcastReceiver action:" + action);
			// 获取节目信息
			if ("com.briralor.live.channel.ids".equals(action)) {
				// All three actions start a fresh thread. Earlier threads keep running, and each
				// posts its own result.
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			} else if ("com.briralor.live.channel.init".equals(action)) {
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			} else if ("com.briralor.live.channel.update_love".equals(action)) {
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			}
		}
	}

	/**
	 * For APP_VERSION 0 or 40, id 3 uses the area/custom-type query, id -1 keeps an empty list and
	 * other ids query by id; other versions ignore the id. A ChannelProgramException leaves result
	 * as the initial empty list.
	 */
	private class GetDataThread extends Thread {
		@Override
		public void run() {
			List<ChannelInfo> result = new ArrayList<ChannelInfo>();
			try {
				if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
					int id = mInfo.getId();
					if (id == 3) {
						result = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, -1, mInfo.getId());
						Log.i("HomeStyleFragment", "nimbus" + result.size());
					} else if (id != -1) {
						result = mChannelInfoBusinessManage.getChannelInfosPlay(id);
					}
				} else {
					result = mChannelInfoBusinessManage.getChannelInfosPlay();
				}
			} catch (ChannelProgramException e) {
			}
			// 未开启高清优先时移除高清频道
			int hdPriority = DataUtils.getKeyIntValue(mActivity, DataUtils.HD_PRIORITY);
			// i and size shrink after each removal so the shifted element is not skipped. Example:
			// [A(hd), B, C(hd)] removes A, keeps B, removes C, giving [B].
			if (!Utility.isEmpty(result) && hdPriority < 1) {
				int size = result.size();
				for (int i = 0; i < size; i++) {
					ChannelInfo mainInfo = result.get(i);
					if (mainInfo.isHd()) {
						i--;
						result.remove(mainInfo);
						size--;
					}
				}
			}
			// what = 1 matches the only case the handler acts on.
			mHandler.sendMessage(mHandler.obtainMessage(1, result));
		}
	}

	/**
	 * The app_select tag opens the delete dialog; every other tag opens the normal live dialog.
	 */
	public void openLiveDialog(ChannelInfo channelInfo) {
		if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())) {
			channelUtils.openDeleteLiveDialog(channelInfo);
		} else {
			channelUtils.openLiveDialog(channelInfo);
		}
	}

	/**
	 * The first run is 30 s after scheduling and later runs come every 60 s. Child i maps to
	 * adapter position first + i; for example, first visible 6 and child 2 read item 8. A progress
	 * value outside 0..100 is shown as 0. An exception on one child is swallowed, so the rest
	 * still update.
	 */
	public void updatePress() {
		if (mGridView != null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					int size = mGridView.getChildCount();
					int first = mGridView.getFirstVisiblePosition();
					for (int i = 0; i < size; i++) {
						try {
							View view = mGridView.getChildAt(i);
							// 子视图下标需加上首个可见位置才是适配器中的位置
							ChannelInfo channelInfo = (ChannelInfo) mGridView.getItemAtPosition(first + i);
							final ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.seekBar);
							int proress = DateTools.proressValue(channelInfo.getCurrTime(),
									channelInfo.getCurrDuration());
							if (proress >= 0 && proress <= PROGRESS_MAX) {
								mProgressBar.setProgress(proress);
							} else {
								mProgressBar.setProgress(0);
							}
						} catch (Exception e) {
						}
					}
				}
			}, 30 * 1000, 60 * 1000);
		}
	}

	@Override
	public void onStart() {
		// Each start creates a new Timer, which onStop cancels and clears.
		updatePress();
		android.util.Log.i("qrt", "onStart方法执行了");
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back under the same key.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in onCreate. Dropping the adapter makes the next
		// onCreateView reload the data.
		mActivity.unregisterReceiver(mHomeBroadcastReceiver);
		if (mChannelAdapter != null) {
			mChannelAdapter = null;
		}
		System.gc();
	}
}
