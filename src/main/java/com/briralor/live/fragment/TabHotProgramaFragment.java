/*
 * Shows the hot-program tabs: a ViewPager whose pages come from a tag list that is cached in the
 * "TAGINFO" file and fetched when the cache is empty. A background task loads the tags and then
 * posts a message to the main-thread handler, which builds an adapter and calls setAdapter. When
 * the fragment's view is rebuilt and an adapter already exists, that adapter is reused. A
 * broadcast receiver rebuilds the tabs from the cache on request. The current page is saved for
 * each switch state (0 or 1) under the "hot" key and restored when the adapter is bound.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.briralor.live.Contants;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.homenav.view.MenuSideGZTV;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Utility;

import java.util.Date;
import java.util.List;

/**
 * 类描述：热点节目
 * 
 */
public class TabHotProgramaFragment extends TabFragment {
	private ThreadData mRunnable;
	private HotBroadcastReceiver mHotBroadcastReceiver;
	private TabFragmentStatePagerViewAdapter mTabFragmentPagerViewAdapter;
	/**
	 * Mode passed to the adapter together with the loaded tag list when the task runs with isCheck
	 * true.
	 */
	public final static int HOTPROGRAMA_SWITCH_OFF = 4;
	/**
	 * Mode passed to the adapter with a null tag list when the task runs with isCheck false.
	 */
	public final static int HOTPROGRAMA_SWITCH_ON = 8;
	private static final String TAG = TabHotProgramaFragment.class.getSimpleName();
	private final String PREFERENCES_TAG = "hot";
	private String HOT_UPDATE_TIME = "hot_updatetime";
	/**
	 * Switch slot, 0 or 1, under which the current page is saved and restored.
	 */
	private int mPosition;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Compares the stored service time and the current date after formatting both and
			// parsing them as ints; a larger current value deletes the cached tags. A string that
			// doesn't parse becomes 0, so two unparsable values give 0 > 0 and nothing is deleted.
			long dateTime = DataUtils.getSviceTime(activity);

			Date localDate = new Date(dateTime);
			Date seviceDate = DateTools.getFormatCurrentTimeToDate();
			String local = DateTools.dateFormat(localDate);
			String sevice = DateTools.dateFormat(seviceDate);
			int localTime = Utility.CInt(local, 0);
			int seviceTime = Utility.CInt(sevice, 0);

			if (seviceTime > localTime) {
				DataUtils.deleteFile(activity, "TAGINFO");

			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHotBroadcastReceiver = new HotBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_TABTAG);
		// mActivity is already set by onAttach. The registration is paired with the unregister in
		// onDestroy.
		mActivity.registerReceiver(mHotBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mActivity.unregisterReceiver(mHotBroadcastReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("xyl", "TabHotProgramFragment的onActivityCreated方法执行了...");
		// ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
		mViewPager.setOffscreenPageLimit(0);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE); // 设置显示

		// An existing adapter means only the view was rebuilt, so message 2016 rebinds it without
		// loading again.
		if (mTabFragmentPagerViewAdapter != null) {
			mHandler.sendEmptyMessage(2016);
		} else {
			mRunnable = new ThreadData(true);
			mRunnable.execute();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		int item = mViewPager.getCurrentItem();
		// Saving the page here lets setAdapter restore it for the same switch slot when the view
		// comes back.
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);

	}

	/**
	 * 响应点击事件
	 * 
	 * @param v
	 * @param isChecked
	 */

	@Override
	protected void clickListener(View v, boolean isChecked) {

		mPosition = isChecked ? 1 : 0;

		// 保存切换前状态下的页面位置
		int previousPosition = mPosition == 1 ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, previousPosition, item);

		mRunnable = new ThreadData(isChecked);
		mRunnable.execute();

	}

	/**
	 * 类描述：耗时操作
	 * 
	 * 
	 */
	private class ThreadData extends AsyncTask<Object, Object, Object> {
		boolean isCheck;

		public ThreadData(boolean isCheck) {
			this.isCheck = isCheck;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {//向服务端发送请求
			com.briralor.live.utils.Log.i("wave", "doInBackground");
			List<TagInfo> tagInfos = null;
			boolean isFirst = false;
			tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
			try {//检测缓存区有没有频道信息
				// isFirst marks that the recommendation request runs now, which stops the second
				// refresh at the end of this method.
				if (Utility.isEmpty(mChannelInfoBusinessManage.getAllColRecommend())) {
					com.briralor.live.utils.Log.i("wave", "isFirst :" + isFirst);
					isFirst = true;
					mChannelInfoBusinessManage.requestHotRecommend();//开始联网
				}
				//获取正在播放的列表信息
				if (Utility.isEmpty(tagInfos)) {
					List<TagInfo> tempInfos = mChannelInfoBusinessManage.requestNowPlayClass();
					if (!Utility.isEmpty(tempInfos)) {
						tagInfos = tempInfos;
						DataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
					}

				}

			} catch (ChannelProgramException e) {
				// Message 2015 has no case in the handler, so it only hides the loading view.
				mHandler.sendEmptyMessage(2015);
			} finally {
				// The UI message is sent in finally, before the later network refresh, so the tabs
				// appear from cached data even after a failure.
				if (!isCheck) {
					mHandler.sendMessage(mHandler.obtainMessage(2014));
				} else {
					int cooperate = DataUtils.getKeyIntValue(mActivity, DataUtils.TV_COOPERATE);
					if (cooperate > 0) {
						// A positive TV_COOPERATE value prepends the region tab, id 3, which
						// updateTagName renames later.
						tagInfos.add(0, new TagInfo(3, Utility.getLocalAreaName(mActivity)));
					}

					mHandler.sendMessage(mHandler.obtainMessage(2013, tagInfos));
				}
			}
			if (!isFirst) {//联网更新
				try {
					mChannelInfoBusinessManage.requestHotRecommend();
					// After a refresh that didn't block the first display, this broadcast tells
					// listeners to reload channel data.
					Intent intent = new Intent("com.briralor.live.controlframent.updatechannel");
					mActivity.sendBroadcast(intent);
				} catch (ChannelProgramException e) {

				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			com.briralor.live.utils.Log.i("wave", "onPostExecute");
			super.onPostExecute(result);
		}

	}

	private void setAdapter() {
		try {
			mViewPager.setAdapter(mTabFragmentPagerViewAdapter);// 数据连接

			mTabPageIndicator.setViewPager(mViewPager);// 数据
			// Version 20 hides the pager container.
			if (Contants.APP_VERSION == 20) {
				mViewpage_linear.setVisibility(View.GONE);
			}

			// Restores the page saved for the current switch slot and shows its title in the
			// center text.
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);// 拿到上次页面的位置
			mViewPager.setCurrentItem(menuTag);// 设置位置
			mTextViewNavigationCenter.setText(mTabFragmentPagerViewAdapter.getPageTitle(menuTag));

			/**
			 * 触屏滑动中的处理
			 */
			mViewPager.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								// The first move event records the swipe start; pointX is 0 when
								// unset, so the check is below 1.
								if (pointX < 1.0f)
									pointX = event.getRawX();
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								float x = event.getRawX();
								com.briralor.live.utils.Log.i(TAG, "x:" + x + " pointX:" + pointX);
								int breath = (int) (x - pointX);
								pointX = 0.0f;
								// A horizontal travel over 20 pixels counts as a swipe. For
								// example, moving from x 100 to 150 gives 50, which is passed to
								// hideMenuSet, and a true result consumes the touch.
								if (breath > 20 || breath < -20) {
									if (mActivity instanceof MenuSideGZTV.ActivityHandler) {
										boolean backto = ((MenuSideGZTV.ActivityHandler) mActivity).hideMenuSet(breath);
										if (backto) {
											return true;
										}
									}

								}
							}
							return false;
						}
					});

		} catch (Exception e) {
		}

	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);

		mTextViewNavigationCenter.setText(mTabFragmentPagerViewAdapter.getPageTitle(position));
		StasManager.addActionLog(StasContants.MODULE_M_COLUMN, "m_column_nav", mTabFragmentPagerViewAdapter.getPageTitle(position) + "");

	}

	private class HotBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The "tag" extra is only logged.
			int position = intent.getIntExtra("tag", 1);
			String action = intent.getAction();
			com.briralor.live.utils.Log.e("tag2", position + " action:" + action);
			if (UPDATE_TABTAG.equals(action)) {
				List<TagInfo> tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
				int cooperate = DataUtils.getKeyIntValue(mActivity, DataUtils.TV_COOPERATE);
				if (cooperate > 0) {
					// The region tab is prepended as in the background task, so the two tag lists
					// match.
					tagInfos.add(0, new TagInfo(3, Utility.getLocalAreaName(mActivity)));
				}
				mHandler.sendMessage(mHandler.obtainMessage(2013, tagInfos));
				updateTagName(context, mTabFragmentPagerViewAdapter);

			}

		}
	}

	/**
	 * 处理消息
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first hides the loading view, including those the switch ignores.
			dialogView.setVisibility(View.GONE);
			switch (msg.what) {
			case 2013:
				// Runs on the main thread, so adapters built from the background task's data are
				// created with the child fragment manager there.
				List<TagInfo> list = (List<TagInfo>) msg.obj;
				mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity,
						getChildFragmentManager(), HOTPROGRAMA_SWITCH_OFF, list);

				setAdapter();
				break;
			case 2014:
				mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity,
						getChildFragmentManager(), HOTPROGRAMA_SWITCH_ON, null);

				setAdapter();
				break;
			case 2016:
				// Reuses the kept adapter for a new view and then asks it to refresh its pages.
				setAdapter();
				mTabFragmentPagerViewAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Raw x where the current swipe started; it is reset to 0 on each touch release.
	 */
	private float pointX;

}
