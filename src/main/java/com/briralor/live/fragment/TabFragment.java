/*
 * Base fragment for the tabbed pages: it inflates a shared layout with a title bar, tab indicator
 * and ViewPager, and gives subclasses hooks and helpers for them. Lifecycle order matters.
 * onAttach stores the host activity and replaces a static channel-data manager, and onCreateView
 * calls initWidget to bind the views. onActivityCreated then registers this fragment as the
 * indicator's page listener, so it needs the views from initWidget. Title-bar clicks go through
 * clickListener(View), which subclasses can override. The helpers clear pager fragments, compare
 * the host's current tab, connect the Bluetooth remote and rename the region tab.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ActivityInterface;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.LeadActivity;
import com.briralor.live.activity.ShakeActivity;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.controls.SpeechRecognitionPopWindow;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.TabPageIndicator;

import java.util.List;

/**
 * 标签基类 定义了一些公共的方法和控件
 * 
 */
public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private static final String TAG = TabFragment.class.getSimpleName();
	public static final String PLAY_BROADCAST_UPDATE_IMAGE = "com.briralor.live.fragment.Tab.Updateimage";
	protected ImageView mImageViewNavigationRight;
	protected TextView mTextViewNavigationCenter;
	protected TabPageIndicator mTabPageIndicator;
	protected ViewPager mViewPager;
	protected Activity mActivity;
	private String stbDeviceID;
	protected RelativeLayout mRelativeLayout;
	protected Resources mResources;
	/**
	 * Broadcast action that makes a tab page reload its cached tag list; TabHotProgramaFragment
	 * registers a receiver for it.
	 */
	public static String UPDATE_TABTAG = "com.briralor.live.fragment.updatehometag";
	public static String UPDATE_CHANNEL_DATA = "com.briralor.live.fragment.update_channeldata";
	private AnimationDrawable mAnimationDrawable;
	/**
	 * Static, so every instance of every subclass shares one manager, and each onAttach replaces
	 * it with one built on the newest activity.
	 */
	protected static ChannelInfoBusinessManage mChannelInfoBusinessManage;
	protected boolean processIng = false;
	protected LinearLayout dialogView;
	protected FrameLayout mViewpage_linear;
	protected int START_TIMER = 10;
	protected int END_TIMER = 60000;

	/**
	 * 统一显示观看人数
	 */
	protected TextView showCtrNum;
	protected Button shareButton;

	/**
	 * Stays null until initWidget has run in onCreateView.
	 */
	public TextView getShowCtrNum() {
		return showCtrNum;
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 点击事件监听
	 * 
	 * @param v
	 * @param checked
	 *            按键状态 true为开启，false为关闭
	 */
	protected void clickListener(View v, boolean checked) {
	}

	/**
	 * 点击事件监听(没有按键状态)
	 * 
	 * @param v
	 */
	protected void clickListener(View v) {
		// Each branch starts an activity or shows a popup from mActivity, so this is only valid
		// while the fragment is attached.
		switch (v.getId()) {
		// 导航栏左侧操作
		case R.id.home_control:
			// The double-click guard keeps a quick repeated tap from opening the remote screen
			// twice.
			if (!Utility.isFastDoubleClick()) {
				StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", "进入遥控");
				((ActivityInterface) mActivity).hideProgressDialog();
				DataUtils.editToHome(0, mActivity);
				Intent intent = new Intent();
				intent.setClass(mActivity, LeadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The extra value 1 tells LeadActivity it was opened from the home screen.
				intent.putExtra("isFromHome", 1);
				startActivity(intent);
			}
			break;
		// 语音识别
		case R.id.speech:

			SpeechRecognitionPopWindow mSpeechRecognitionPopWindow = new SpeechRecognitionPopWindow(mActivity);
			mSpeechRecognitionPopWindow.show(v);
			break;

		case R.id.home_right_img:// 摇一摇
			StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", "摇一摇");
			Intent shakeIntent = new Intent(mActivity, ShakeActivity.class);
			shakeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(shakeIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// getResources is read here because the fragment now has an activity to resolve resources
		// from.
		mResources = getResources();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		// The stored set-top box id is kept for connDevice, which connects to it.
		stbDeviceID = DataUtils.getKeyStrValue(activity, DataUtils.STB_USED_DEVICEID);
		Log.e(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_tab, container, false);

		initWidget(view);

		return view;
	}

	/**
	 * 初始化详细
	 * 
	 * @param view
	 */
	protected void initWidget(View view) {
		// 导航栏右侧控件处理
		mImageViewNavigationRight = (ImageView) view.findViewById(R.id.home_right_img);
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.home_relative);
		// 中心文本
		mTextViewNavigationCenter = (TextView) view.findViewById(R.id.collect_title);
		mViewpage_linear = (FrameLayout) view.findViewById(R.id.viewpage_linear);
		showCtrNum = (TextView) view.findViewById(R.id.show_ctr_num);
		// 切换
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		shareButton = (Button) view.findViewById(R.id.share);
		dialogView = (LinearLayout) view.findViewById(R.id.dialog_view);
		// 标题栏的摇一摇和语音按钮交给 clickListener
		View.OnClickListener titleClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener(v);
			}
		};
		mImageViewNavigationRight.setOnClickListener(titleClick);
		view.findViewById(R.id.speech).setOnClickListener(titleClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check runs on every resume rather than once at creation.
		initImageViewControl();
	}

	/**
	 * UEI版本控制
	 */
	private void initImageViewControl() {
		if (Utility.isUEICtrlVersion(mActivity.getApplicationContext())) {
			mImageViewNavigationRight.setVisibility(View.GONE);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs initWidget to have set mTabPageIndicator; page changes then reach this fragment's
		// onPage* callbacks.
		mTabPageIndicator.setOnPageChangeListener(this);

	}

	/**
	 * 公用Viewpage处理
	 */
	protected void viewPageCommon() {
		// Removes every fragment held by the current pager adapter in one transaction. The cast
		// requires that adapter to be a TabFragmentStatePagerViewAdapter. If there is no pager or
		// no adapter, an empty transaction is still committed.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransactions = fm.beginTransaction();
		if (mViewPager != null) {
			mViewPager.removeAllViews();
			TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = (TabFragmentStatePagerViewAdapter) mViewPager
					.getAdapter();
			if (mHomeFragmentPagerAdapter != null) {
				List<Fragment> list = mHomeFragmentPagerAdapter.getFragments();
				for (Fragment fragment : list) {
					fragmentTransactions.remove(fragment);
				}
			}
		}
		fragmentTransactions.commit();
	}

	protected boolean isExecEPG(String fragment_tag) {
		Log.i(TAG, "isExecEPG is exec");
		// Returns true only when the host implements ActivityInterface and its current tab tag
		// equals fragment_tag. For example, host tag "hot" with fragment_tag "hot" gives true, and
		// any other host activity gives false.
		if (mActivity instanceof ActivityInterface) {
			String tabTag = ((ActivityInterface) mActivity).getTabHost();
			Log.i(TAG, "isExecEPG is exec tabTag:" + tabTag + " fragment_tag :" + fragment_tag);
			if (fragment_tag.equals(tabTag)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 连接蓝牙设备
	 */
	public void connDevice() {
		// Acts only when Bluetooth control applies and the host is a HomeActivity that has a
		// Bluetooth adapter; otherwise nothing happens.
		if (ServeForRemoteControl.isBlueTooth(mActivity) && mActivity instanceof HomeActivity) {
			HomeActivity temAct = (HomeActivity) mActivity;
			if (temAct.getmBluetoothAdapter() != null) {
				if (temAct.getmBluetoothAdapter().isEnabled()) {
					// The connection request registers the activity's handler for control
					// callbacks before the connection to the stored device id starts.
					ServeForRemoteControl.requestConnDevice(mActivity, temAct.mBluetoothControlHandler);
					Utility.connectDevice(mActivity, stbDeviceID, temAct.getmBluetoothAdapter());
				} else {
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// With Bluetooth off, the system is asked to enable it, and the result is
					// delivered with request code 3.
					startActivityForResult(enableIntent, 3);
				}
			}
		}
	}

	/**
	 * 更新tag的名称
	 */

	protected void updateTagName(Context context, TabFragmentStatePagerViewAdapter mHomePagerAdapter) {

		// Scans the pages for tag id 3 and renames only the first match, in both the indicator and
		// the adapter. For example, with ids [1, 3, 5] and the current item 1, page 1 gets the
		// local area name and so does the center title.
		for (int i = 0; i < mHomePagerAdapter.getCount(); i++) {
			// 地区标签的id为3
			if (mHomePagerAdapter.getPageTagId(i) == 3) {
				String title = Utility.getLocalAreaName(context);

				mTabPageIndicator.updateTab(i, title);
				mHomePagerAdapter.setPageTitle(i, title);
				if (i == mViewPager.getCurrentItem()) {
					mTextViewNavigationCenter.setText(title);
				}
				break;
			}
		}
	}

}
