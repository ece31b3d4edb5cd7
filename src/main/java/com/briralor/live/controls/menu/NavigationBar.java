/*
 * Drives the shared title bar found in the hosting Activity's layout, configuring its buttons by
 * the Activity's concrete type and routing all their clicks through one listener. The constructor
 * looks up the views, attaches listeners and then shows or hides sections per Activity type.
 * setControlId must be called before controlClick has a channel to send, since controlId stays 0
 * and channelInfo null until then. Clicks open the scan screen, the programme list, the
 * channel-adding screen or the HomePopWindow, go back, or send the current channel to a linked
 * remote-control device.
 */
package com.briralor.live.controls.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.CaptureActivity;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.EditActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.IDetail;
import com.briralor.live.activity.TVOChannelProgramDetailsActivity;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.kukan.activity.ChannelProgramActivity;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

/**
 * 导航栏
 */
public class NavigationBar {

	private Activity mActivity;

	private ImageView mImageHomeLeft, mImageHomeRight, controlBtn;

	private TextView mTextHomeCenter, mhomeRighEpg;

	/**
	 * Value put in the ChannelProgram_to_programmenu extra when the EPG button opens
	 * ChannelProgramActivity.
	 */
	public static final int CHANNELPROGRAM_TO_PROGRAMMENU = 100; // 跳转频道节目单时传递的标记

	// 编辑频道左右两个按钮
	private Button mEditButtonLeft, mEditButtonRight;

	private RelativeLayout mHomeRelativeLayout;

	private RelativeLayout mEditRelativeLayout;

	private RelativeLayout homeTitle;

	private HomePopWindow mHomePopWindow;

	private RequestImageBitmap mRequestImageBitmap;

	private Handler mHandler;

	private ChannelInfoBusinessManageImpl mChannelInfoManage;

	private String deviceId;

	private ChannelInfo channelInfo;

	/**
	 * Control id handed to RemoteControlUtil; it stays 0 until setControlId receives a non-empty
	 * ChannelInfo.
	 */
	private int controlId = 0; // 控制ID

	/**
	 * mOnClickListener is a field initializer, so it is already set when bindListener runs.
	 * initWeiget must precede bindListener and initInstanceof because both use the views it looks
	 * up.
	 */
	public NavigationBar(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
		this.deviceId = DataUtils.getdeviceId(mActivity);
		mChannelInfoManage= new ChannelInfoBusinessManageImpl(mActivity);
		initWeiget();
		mHomePopWindow = new HomePopWindow(mActivity, mHandler);
		bindListener();
		initInstanceof();
	}

	/**
	 * 初始化界面
	 */
	private void initWeiget() {
		mHomeRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.home_relative);
		mImageHomeLeft = (ImageView) mActivity.findViewById(R.id.home_menu_set_left);
		mImageHomeRight = (ImageView) mActivity.findViewById(R.id.home_right);
		mTextHomeCenter = (TextView) mActivity.findViewById(R.id.channel_title);
		mhomeRighEpg = (TextView) mActivity.findViewById(R.id.home_right_epg);
		mEditRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.edit_relative);
		homeTitle = (RelativeLayout) mActivity.findViewById(R.id.rl_home_title);

		mEditButtonLeft = (Button) mActivity.findViewById(R.id.edit_channel_left);
		mEditButtonRight = (Button) mActivity.findViewById(R.id.edit_channel_right);

		controlBtn = (ImageView) mActivity.findViewById(R.id.control);

		// Channel images fall back to the kukan_icon bitmap and are sized to a 20dp square.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {

			@Override
			public Bitmap getDefaultBitmap() {
				BitmapDrawable bitmapDraw = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.kukan_icon);
				return bitmapDraw.getBitmap();
			}
		});
		int brandWidth = Utility.dip2px(mActivity, 20.0F);
		mRequestImageBitmap.setWidthAndHeight(brandWidth, brandWidth);
		// Runs the stored-device check once at start-up, so the control button is hidden when no
		// set-top box id is saved.
		setControl(false);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		mImageHomeLeft.setOnClickListener(mOnClickListener);
		mImageHomeRight.setOnClickListener(mOnClickListener);
		// The title opens the popup menu only on HomeActivity, and the whole title bar sends to
		// the remote device only on ChannelProgramDetailsActivity; elsewhere these views get no
		// listener.
		if (mActivity instanceof HomeActivity) {
			mTextHomeCenter.setOnClickListener(mOnClickListener);
		}

		if (mActivity instanceof ChannelProgramDetailsActivity) {
			homeTitle.setOnClickListener(mOnClickListener);
		}

		mEditButtonLeft.setOnClickListener(mOnClickListener);
		mEditButtonRight.setOnClickListener(mOnClickListener);
		mEditButtonRight.setOnClickListener(mOnClickListener);
		mhomeRighEpg.setOnClickListener(mOnClickListener);
	}

	/**
	 * Each Activity type gets its own arrangement: every listed type except EditActivity hides the
	 * edit bar, the two details screens also show the EPG button, and EditActivity hides the home
	 * title bar instead.
	 */
	private void initInstanceof() {
		if (mActivity instanceof HomeActivity) {
			// 隐藏编辑栏，标题右侧显示下拉箭头
			mEditRelativeLayout.setVisibility(View.GONE);
			Drawable d = mActivity.getResources().getDrawable(R.drawable.spinner_down);
			mTextHomeCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		} else if (mActivity instanceof ChannelProgramActivity) {
			// 隐藏编辑栏
			mEditRelativeLayout.setVisibility(View.GONE);
			// Only APP_VERSION 20 swaps the left icon to app_setting; the other values keep the
			// layout's icon.
			if (Contants.APP_VERSION == 20) {
				mImageHomeLeft.setImageResource(R.drawable.app_setting);
			} else if (Contants.APP_VERSION == 0) {

			} else if (40 == Contants.APP_VERSION) {

			} else if (10 == Contants.APP_VERSION) {

			}

		} else if (mActivity instanceof ChannelProgramDetailsActivity) {
			mhomeRighEpg.setVisibility(View.VISIBLE);
			// 隐藏编辑栏
			mEditRelativeLayout.setVisibility(View.GONE);
		} else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
			mhomeRighEpg.setVisibility(View.VISIBLE);
			// 隐藏编辑栏
			mEditRelativeLayout.setVisibility(View.GONE);
		} else if (mActivity instanceof EditActivity) {
			// 隐藏首页标题栏
			mHomeRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 传入true或未保存机顶盒设备时隐藏控制按钮
	 * 
	 * @param isHotMatcher
	 */
	public void setControl(boolean isHotMatcher) {
		// Reads the saved set-top box id rather than the deviceId field; the button is only ever
		// hidden here, never made visible again.
		String deviceId = DataUtils.getKeyStrValue(mActivity.getApplicationContext(), DataUtils.STB_USED_DEVICEID);

		if(isHotMatcher||Utility.isEmpty(deviceId)){
			controlBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置中间小标题
	 * 
	 * @param channelTitle
	 */
	public void setTextHomeCenter(String channelTitle) {
		if (mTextHomeCenter != null) {
			mTextHomeCenter.setText(channelTitle);
			mTextHomeCenter.setTypeface(UiUtility.getTypeface(mActivity));
		}
	}

	/**
	 * 设置控制id类型
	 * 
	 * @param channelInfo
	 */
	public void setControlId(ChannelInfo channelInfo) {
		// channelInfo is stored even when empty, but in that case controlId keeps its previous
		// value.
		this.channelInfo=channelInfo;
		if (!Utility.isEmpty(channelInfo)) {
			controlId = channelInfo.getControl();
		}
	}

	/**
	 * 设置左边button图标
	 * 
	 * @param icon
	 */
	public void setLeftImage(int icon) {
		if (mImageHomeLeft == null) {
			return;
		}
		mImageHomeLeft.setImageResource(icon);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_menu_set_left:
				if (mActivity instanceof HomeActivity) {
				} else if (mActivity instanceof ChannelProgramActivity) {
					// On ChannelProgramActivity, APP_VERSION 20 opens its menu page instead of
					// going back.
					if (Contants.APP_VERSION == 20) {
						((ChannelProgramActivity) mActivity).menuPage();
					} else {
						mActivity.onBackPressed();
					}
				} else if (mActivity instanceof IDetail) {
					// IDetail is tested before TVOChannelProgramDetailsActivity, so an Activity
					// that is both lands here; within this branch only APP_VERSION 30 on
					// ChannelProgramDetailsActivity opens the menu page.
					if (Contants.APP_VERSION == 30 && mActivity instanceof ChannelProgramDetailsActivity) {
						((ChannelProgramDetailsActivity) mActivity).menuPage();
					} else {
						mActivity.onBackPressed();
					}
				} else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
					mActivity.onBackPressed();
				}
				break;
			case R.id.home_right:
				Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
				openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scanner's result comes back to this Activity's onActivityResult under
				// request code OPEN_CAPTURE.
				mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
				break;
			case R.id.channel_title:
				mHomePopWindow.popWindowShow(v);
				break;
			case R.id.home_right_epg:
				Intent mIntent = new Intent(mActivity, ChannelProgramActivity.class);
				mIntent.putExtra("ChannelProgram_to_programmenu", CHANNELPROGRAM_TO_PROGRAMMENU);
				// Forwards the channel id and name this Activity was started with; a missing
				// channelId becomes 0.
				int mChannelId = mActivity.getIntent().getIntExtra("channelId", 0);
				String mChannelName = mActivity.getIntent().getStringExtra("channelName");
				mIntent.putExtra("channelId", mChannelId);
				mIntent.putExtra("channelName", mChannelName);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(mIntent);
				break;
			case R.id.rl_home_title:
				Utility.onEvent(mActivity, "live_detail_rc");
				if (mActivity instanceof ChannelProgramDetailsActivity) {
					controlClick();
				}
				break;
			// 频道节目页中的编辑频道 左上角的button，点击后返回上级页面
			case R.id.edit_channel_left:
				mActivity.onBackPressed();
				break;
			// 频道节目页中的编辑频道 右上角的button，点击后进入添加频道页面
			case R.id.edit_channel_right:
				Intent intent = new Intent(mActivity, AddChannelTabActivity.class);
				intent.putExtra("TOPTAB", "channel");
				mActivity.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * isSendNumber runs first on every call, and the channel is recorded as recent only when it
	 * returns true and a ChannelInfo has been set.
	 */
	public void controlClick(){
		//发送至关联的控制设备
		if(RemoteControlUtil.isSendNumber(mActivity, controlId,null)&&!Utility.isEmpty(channelInfo)){
			mChannelInfoManage.changeRecent(channelInfo);
		}
	}
	

	/**
	 * Dismisses the home popup only when it is showing, so repeated calls have no further effect.
	 */
	public void close() {
		mHomePopWindow.closePopupWindow();
	}
}
