/*
 * Drives the app's side settings menu: it binds the menu layout's rows and toggles, restores their
 * state from stored preferences, and sends row clicks through one shared listener that switches on
 * the clicked view's id. A click either opens another activity, records an action through
 * StasManager and Utility.onEvent, or changes a stored setting such as shake prompt, HD priority
 * or the base domain. onStart reads login, Sina and QQ state from DataUtils and shows it in the
 * name, avatar and binding labels. Sina authorization finishes through the SinaWeiboAuth listener
 * callbacks. initLeft, reached through onCreateView or the three-argument constructor, must run
 * before any other method, because it fills the view fields they all use.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.HelpActivity;
import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.CaptureActivity;
import com.briralor.live.activity.CollectFragmentActivity;
import com.briralor.live.activity.EditChannelActivity;
import com.briralor.live.activity.EditDeviceActivity;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.activity.UserInfoActivity;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.AboutPopWindow;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.QQWeiboKey;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.CircularImage;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Implements CustWeiboAuthListener so the Sina bind row can register this object with
 * setCustWeiboAuth and receive onComplete or onCancel.
 */
public class MenuView implements SinaWeiboAuth.CustWeiboAuthListener {

	// 缓存
	private RelativeLayout mDestroyRelativeLayout;
	private Activity mActivity;
	/**
	 * Divider rows of the QQ and Sina bind entries; initUserInfo shows them only when logged in,
	 * and the exit branch hides them again.
	 */
	View mQQView, mSianView;

	/**
	 * Supplied by the constructors and never created here, so whichever auth object the caller
	 * passes handles the Sina login.
	 */
	private SinaWeiboAuth attentionAuth;// 新浪sso登入

	/*
	 * 用户界面
	 */
	private CircularImage mUserFace;// 头像
	private TextView mUserName;// 用户名

	/*
	 * 提供商
	 */
	private RelativeLayout mProviderEdit;

	/**
	 * 频道编辑
	 */
	private RelativeLayout mChannelEdit;

	/*
	 * 二维码识别
	 */
	private RelativeLayout mCaptureBarcode;

	private RelativeLayout mUserStatus;// 登录

	private ToggleButton mShakePrompt;// 摇一摇

	private RelativeLayout mFriendsRecommended;// 好友推荐

	private RelativeLayout mKukan_feedback;// 反馈

	private RelativeLayout mHomeGuideLinear;

	private RelativeLayout mAboutLinearLayout;// 关于酷看 id

	private RelativeLayout mInviteJob;// 招聘 id

	private RelativeLayout home_collect;// 收藏

	private ToggleButton hdPriority;// 高清优先

	private RelativeLayout mHomeExit;

	private TextView mSinaBindingStatus;// 绑定新浪

	private TextView mQQBindingStatus;// 绑定qq

	/**
	 * Switches between the release and test domains; initLeftData shows it only when
	 * UiUtility.isCalvirioLogin is true.
	 */
	ToggleButton mToggleButton; 

	/*
	 * 监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Every row wired in binderListener and initLeft shares this listener, so a new row
			// needs both a listener assignment and a case here.
			switch (v.getId()) {
				case R.id.user_status://登录
					if (!UiUtility.isLogin(mActivity)) {
						Utility.onEvent(mActivity, "setup_login");
						StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_login", "登录");
						Intent intentTemp = new Intent(mActivity,LoginActivity.class);
						//首页登陆
						ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
						mActivity.startActivity(intentTemp);
					} else {
						StasManager.addActionLog(StasContants.MODULE_M_SETTING,
								"m_setting_login", "进入详情");
						Utility.onEvent(mActivity, "setup_userdetail");
						Intent intentTemp = new Intent(mActivity,UserInfoActivity.class);
						// The value stored under UserInfo.COOKIE_AUTH in the Suncam oauth map is
						// passed to UserInfoActivity under the same key.
						HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mActivity);
						String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
						intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
						mActivity.startActivity(intentTemp);
					}

					break;

				case R.id.kukan_feedback://反馈
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_feedback", "");
					Utility.openQQClient(mActivity, RequestUrl.FEEDBACK, true);
					break;

				case R.id.friends_recommended://推荐好友
					Utility.onEvent(mActivity, "setup_share");
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_share", "");
					Intent i = new Intent(mActivity, ShareActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ShareObject shareObject = new ShareObject();
					String content = mActivity.getResources().getString(R.string.share_content);
					// Fills the app name into the share text; for example "Try %S now" with app
					// name "Live" becomes "Try Live now". Only the first "%S" is replaced.
					content = content.replaceFirst("%S", mActivity.getResources().getString(R.string.app_name));
					// The "{appid}" placeholder in the update URL is replaced with this app's id,
					// and the result is appended after a space.
					String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(mActivity));
					shareObject.setContent(content + " " + url);
					i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
					mActivity.startActivity(i);
					
					break;

				case R.id.home_guide_LinearLayout://使用帮助
					mActivity.startActivity(new Intent(mActivity, HelpActivity.class));
					break;

				case R.id.about:
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_abort", "");
					AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
					mAboutPopWindow.ShowAboutPopWindow(v);
					break;

				case R.id.device_setting://设备设置
					Intent ii = new Intent(mActivity, EditDeviceActivity.class);
					mActivity.startActivity(ii);
					break;

				case R.id.provider_edit://提供商编辑
					Utility.onEvent(mActivity, "setup_location");
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_location", "");
					Intent _intents = new Intent(mActivity, AddChannelTabActivity.class);
					_intents.putExtra("TOPTAB", "gps");
					// provider() runs synchronously before the activity starts, so any provider
					// parsed from the current remote control is stored by the time
					// AddChannelTabActivity opens.
					provider();
					mActivity.startActivity(_intents);
					break;

				case R.id.channel_edit://频道编辑
					Utility.onEvent(mActivity, "setup_channel");
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_edit", "");
					DataUtils.editToHome(0, mActivity);
					Intent mIntent = new Intent(mActivity, EditChannelActivity.class);
					mIntent.putExtra("TOPTAB", "channel");
					mActivity.startActivity(mIntent);
					// Called right after startActivity so the slide animation applies to this
					// transition.
					mActivity.overridePendingTransition(R.anim.in_uptodown,R.anim.out_uptodown);
					break;

				case R.id.destroy_relativelayout://清除缓存
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mActivity, 3);
					View view = View.inflate(
							mActivity.getApplicationContext(),
							R.layout.clear_cache, null);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					dialog.show();
					View ok = view.findViewById(R.id.ok);
					View cancel = view.findViewById(R.id.cancel);

					// 确定清除
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存");
							dialog.dismiss();
							// Message 2016 is queued before the worker thread starts, so the
							// handler creates mDialog before the later 2015 message tries to
							// dismiss it.
							mHandler.sendEmptyMessage(2016);
							new Thread() {
								@Override
								public void run() {
									SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
									// Both deletions run on the worker thread to keep file I/O off
									// the UI thread.
									DataUtils.deleteFiles(mActivity);
									final String result = mSdcWithReadWrite
											.deleteCache();
									// The Toast is posted to the UI thread because this code runs
									// on the worker thread.
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// deleteCache reports "cleared" when nothing was left
											// to remove and "error" on failure; any other result
											// is taken as the freed size in megabytes, so "12"
											// shows "共释放了12M空间".
											if (result == "cleared") {
												Toast.makeText(
														mActivity
																.getApplicationContext(),
														"已经清除过了哦", 0)
														.show();
											} else if (result == "error") {
												Toast.makeText(
														mActivity
																.getApplicationContext(),
														"删除过程发送异常", 0).show();
											} else {
												Toast.makeText(
														mActivity
																.getApplicationContext(),
														"清除成功！共释放了"
																+ result
																+ "M空间", 0)
														.show();
											}

										}
									});
									// Sent after the toast runnable is posted, so the main thread
									// handles the toast first and then dismisses the loading
									// dialog.
									mHandler.sendEmptyMessage(2015);
								}
							}.start();
						}
					});

					// 取消
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存返回");
							dialog.dismiss();
						}
					});

					break;

				case R.id.bind_sina://绑定新浪

					// isSina also resets the label to match the stored token; when no token exists
					// this starts authorization, and onComplete updates the label later.
					if (!isSina()) {
						attentionAuth.setCustWeiboAuth(MenuView.this);
						attentionAuth.sinaAuth();
					} else {
						// Already bound, so a click unbinds: the stored Sina data is removed and
						// the label goes back to the bind text.
						DataUtils.unbindingSinaUserInfo(mActivity);
						mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
					}
						break;
				case R.id.capture_barcode://扫描
					Intent openCameraIntent = new Intent(mActivity,CaptureActivity.class);
					openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The scan result returns to the hosting activity's onActivityResult with
					// Contants.OPEN_CAPTURE as request code.
					mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
					break;
				case R.id.invite_job://招聘
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_job", "");
					Intent webViewAct = new Intent(mActivity, WebViewActivity.class);
					webViewAct.putExtra(WebViewActivity.URL_PARAM, RequestUrl.WORK_URL);
					webViewAct.putExtra(WebViewActivity.HIDE_HEADER, mActivity.getResources().getString(R.string.invite_job));
					mActivity.startActivity(webViewAct);
					break;

				case R.id.home_collect://收藏
					Intent intent = new Intent(mActivity,CollectFragmentActivity.class);
					mActivity.startActivity(intent);
					break;

				case R.id.home_exit://退出
					StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_exit", "退出登录");
						Intent exitIntent = new Intent();
						// Sends the USER_EXIT broadcast before local login data is cleared, so
						// receivers are told about the logout first.
						exitIntent.setAction(USER_EXIT);
						mActivity.sendBroadcast(exitIntent);
						Utility.onEvent(mActivity, "setup_logout");
					
						DataUtils.userLogout(mActivity);
						Utility.clearCookie(mActivity);
						// Runs after userLogout and clearCookie; its logged-out branch resets the
						// name and avatar and hides the exit row.
						initUserInfo();
						DataUtils.unbindingSinaUserInfo(mActivity);
						mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
						
						
						DataUtils.unbindingQQUserInfo(mActivity);
						mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
						
						// After logout both bind rows are hidden, matching what initUserInfo does
						// when no user is logged in.
						mQQView.setVisibility(View.GONE);
						mSianView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Broadcast action sent when the user taps exit.
	 */
	public static String USER_EXIT = "com.briralor.live.user_exit";
	
	public final static int REQUESTCODE = 1001;

	// 2016: 显示清理对话框；2015: 关闭清理对话框
	private Handler mHandler = new Handler() {
		// Built with the no-argument Handler constructor, so it runs on the looper of the thread
		// that creates this MenuView.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 2015:
				// Relies on a 2016 message having been handled first, since mDialog is only
				// assigned in dialog().
				mDialog.dismiss();
				break;
			case 2016:

				dialog();
				mDialog.show();

				break;

			default:
				break;
			}
		};
	};

	// 清理对话框
	Dialog mDialog;

	/**
	 * Creates a new loading dialog on every call, replacing any earlier one held in mDialog; a tap
	 * outside the dialog closes it.
	 */
	public void dialog() {
		mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空缓存...");
		mDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Binds no views; onCreateView must be called before onStart or any click handling, or the
	 * view fields stay null.
	 */
	public MenuView(Activity activity, SinaWeiboAuth attentionAuth) {
		this.mActivity = activity;
		this.attentionAuth = attentionAuth;
	}
	
	/**
	 * Binds an already inflated menu layout directly, doing the same setup as onCreateView.
	 */
	public MenuView(Activity activity, View contentView, SinaWeiboAuth attentionAuth){
		this.mActivity = activity;
		this.attentionAuth = attentionAuth;
		initLeft(contentView);
		binderListener();
	}

	/**
	 * Inflates the menu layout without attaching it to the container, then binds views and
	 * listeners before returning it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_home_menu,
				container, false);
		initLeft(view);
		binderListener();
		return view;

	}

	/**
	 * Looks up each row from the given view and restores its state. It must be called before
	 * binderListener, which uses these fields.
	 */
	public void initLeft(View view) {
		/*
		 * 初始化控件
		 */
		mUserFace = (CircularImage) view.findViewById(R.id.home_user_face);
		mUserName = (TextView) view.findViewById(R.id.home_username);

		mProviderEdit = (RelativeLayout) view.findViewById(R.id.provider_edit);
		mChannelEdit = (RelativeLayout) view.findViewById(R.id.channel_edit);
		mCaptureBarcode = (RelativeLayout) view
				.findViewById(R.id.capture_barcode);

		mUserStatus = (RelativeLayout) view.findViewById(R.id.user_status);
		mShakePrompt = (ToggleButton) view.findViewById(R.id.shake_prompt);
		mFriendsRecommended = (RelativeLayout) view
				.findViewById(R.id.friends_recommended);
		mKukan_feedback = (RelativeLayout) view
				.findViewById(R.id.kukan_feedback);
		mHomeGuideLinear = (RelativeLayout) view
				.findViewById(R.id.home_guide_LinearLayout);
		mAboutLinearLayout = (RelativeLayout) view.findViewById(R.id.about);
		mDestroyRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.destroy_relativelayout);
		mInviteJob = (RelativeLayout) view.findViewById(R.id.invite_job);
		mSinaBindingStatus = (TextView) view.findViewById(R.id.sina_tv);
		mQQBindingStatus = (TextView) view.findViewById(R.id.tencent_tv);
		mQQView = view.findViewById(R.id.bind_qq_line);
		mSianView= view.findViewById(R.id.bind_sina_line);
		mToggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
		home_collect = (RelativeLayout) view.findViewById(R.id.home_collect);
		hdPriority = (ToggleButton) view.findViewById(R.id.hd_priority);
		mHomeExit = (RelativeLayout) view.findViewById(R.id.home_exit);
		// These two rows have no fields and get the shared listener here instead of in
		// binderListener.
		view.findViewById(R.id.bind_sina).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.device_setting).setOnClickListener(mOnClickListener);
		// Runs before binderListener attaches the toggle listeners, so restoring checked states
		// writes no preferences, logs nothing and sends no broadcast.
		initLeftData();
		// 去掉清除缓存功能
		mDestroyRelativeLayout.setVisibility(View.GONE);

		// The recommend row stays hidden when there are no share targets; initLeftData may already
		// have hidden it for UEI-control builds.
		if (Utility.isEmpty(Utility.getShareTargets(mActivity))) {
			mFriendsRecommended.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置初始化值及各项是否显示
	 */
	private void initLeftData() {
		// Shake prompt state comes from its own stored preference.
		mShakePrompt.setChecked(DataUtils.shake_prompt(mActivity));
		// HD priority is stored as an int; any value above zero shows the toggle as checked,
		// matching the 1 or 0 written by its listener.
		hdPriority.setChecked(DataUtils.getKeyIntValue(mActivity,DataUtils.HD_PRIORITY) > 0);

		// The domain toggle is visible only for this login type and hidden for every other user.
		if (UiUtility.isCalvirioLogin(mActivity)) {
			mToggleButton.setVisibility(View.VISIBLE);
		} else {
			mToggleButton.setVisibility(View.GONE);
		}

		// When APP_VERSION is 20 or 30, both the provider row and the channel edit row are hidden;
		// other values leave them visible.
		if (Contants.APP_VERSION == 20) {
			mProviderEdit.setVisibility(View.GONE);
			mChannelEdit.setVisibility(View.GONE);

		} else if (Contants.APP_VERSION == 30) {
			mProviderEdit.setVisibility(View.GONE);
			mChannelEdit.setVisibility(View.GONE);
		}
		
		// UEI 控制版本隐藏好友推荐
		if (Utility.isUEICtrlVersion(mActivity.getApplicationContext())) {
			mFriendsRecommended.setVisibility(View.GONE);
		}

		// The collect row stays visible only when the app_channel string equals "gztv".
		if (!"gztv".equals(mActivity.getString(R.string.app_channel))) {
			home_collect.setVisibility(View.GONE);
		}

		// The stored domain is compared against both configured domains: the test domain checks
		// the toggle, the release domain unchecks it, and any other value leaves the toggle
		// unchanged.
		String url = DataUtils.getUrlMd5(mActivity);
		String releaseUrl = mActivity.getResources().getString(R.string.release_domain);
		String testUrl = mActivity.getResources().getString(R.string.test_domain);

		if (url.equals(testUrl)) {
			mToggleButton.setChecked(true);
		} else if (url.equals(releaseUrl)) {
			mToggleButton.setChecked(false);
		}

	}

	/**
	 * 监听
	 */
	private void binderListener() {
		// Wires the rows looked up in initLeft to the shared click listener and attaches the three
		// toggle listeners.
		mProviderEdit.setOnClickListener(mOnClickListener);
		mChannelEdit.setOnClickListener(mOnClickListener);
		mCaptureBarcode.setOnClickListener(mOnClickListener);

		mUserStatus.setOnClickListener(mOnClickListener);
		mFriendsRecommended.setOnClickListener(mOnClickListener);
		mKukan_feedback.setOnClickListener(mOnClickListener);
		mHomeGuideLinear.setOnClickListener(mOnClickListener);

		mAboutLinearLayout.setOnClickListener(mOnClickListener);
		mDestroyRelativeLayout.setOnClickListener(mOnClickListener);

		mInviteJob.setOnClickListener(mOnClickListener);
		home_collect.setOnClickListener(mOnClickListener);
		mHomeExit.setOnClickListener(mOnClickListener);

		mShakePrompt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saves the new shake prompt choice and logs it as "是" or "否".
						DataUtils.storeShake_prompt(mActivity, isChecked);
						StasManager.addActionLog(StasContants.MODULE_M_SETTING,
								"m_setting_shake",
								isChecked ? "是" : "否");
					}

				});

		hdPriority
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stored as 1 or 0 so initLeftData can read it back with a
						// greater-than-zero test.
						DataUtils.setKeyValue(mActivity,
								DataUtils.HD_PRIORITY, isChecked ? 1 : 0);
						StasManager.addActionLog(StasContants.MODULE_M_SETTING,
								"m_setting_high",
								isChecked ? "是" : "否");
						// Sends the channel init broadcast so listeners can reload channels under
						// the new HD setting.
						Intent intent = new Intent(
								"com.briralor.live.channel.init");
						mActivity.sendBroadcast(intent);
					}

				});
		// 灰度切换
		mToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecked stores the release domain and checked stores the test domain;
						// initBaseUrl then rebuilds the request base URL from the stored value.
						if (!isChecked) {
							DataUtils.setUrlMd5(mActivity, mActivity
									.getResources().getString(
											R.string.release_domain));
							RequestUrl.initBaseUrl(mActivity);
						} else {
							DataUtils.setUrlMd5(mActivity, mActivity
									.getResources().getString(
											R.string.test_domain));
							RequestUrl.initBaseUrl(mActivity);
						}

					}

				});
	}

	/**
	 * Looks up the current device's remote control; if it carries a provider JSON string, that
	 * string is parsed into Operators and handed to DataUtils.provider.
	 */
	private void provider() {
		// 获取设备id
		String deviceId = DataUtils.getdeviceId(mActivity);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
				mActivity);

		// 设备遥控器
		RemoteControl currRemoteCtrl = mBusinessRemoteControl
				.getRemoteControl(deviceId);
		// No remote control for this device means nothing is stored and the provider setting stays
		// as it was.
		if (Utility.isEmpty(currRemoteCtrl)) {
		} else {
			// 提供商
			if (!Utility.isEmpty(currRemoteCtrl.getProvider())) {
				// The TypeToken gives JsonUtil the target type for parsing the provider JSON.
				Type type = new TypeToken<Operators>() {
				}.getType();
				Operators operators = (Operators) JsonUtil.parseObjecta(
						currRemoteCtrl.getProvider(), type);

				DataUtils.provider(mActivity, operators);
			}
		}
	}


	
    // 设置QQ
	public void setQQText(){
		// Sets the QQ label to the text isQQ shows when a QQ token and open id are stored.
		mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
	}
	// 更改新浪微博连接状态
	public boolean isSina() {

		// Reads the stored Sina oauth values; the return value also updates the label as a side
		// effect.
		HashMap<String, Object> hashMap = DataUtils.getSinaOauth(mActivity);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
		
		boolean isSina = false;
		// Counts as bound only when both the access token and the expiry are non-empty; either one
		// missing shows the bind text and returns false.
		if (!Utility.isEmpty(access_token) && !Utility.isEmpty(expires_in)) {
			mSinaBindingStatus.setText(mActivity.getResources().getString(
					R.string.sina_no_binding));
			isSina = true;
		} else {
			mSinaBindingStatus.setText(mActivity.getResources().getString(
					R.string.sina_binding));
		}
		return isSina;
	}
	
	/**
	 * Refreshes user info and both binding labels, for the host to call when the menu becomes
	 * visible again.
	 */
	public void onStart(){
		initUserInfo();
		isQQ();
		isSina();
	}

	/**
	 * Reflects the stored QQ oauth into the label and reports whether QQ is bound.
	 */
	private boolean isQQ(){
		boolean isQQ = false;
		HashMap<String, Object> qqhashMap = DataUtils.getQQOauth(mActivity);
		String qaccess_token = (String) qqhashMap.get(WeiboKey.ACCESS_TOKEN);
		String qopenId = (String) qqhashMap.get(QQWeiboKey.OPEN_ID);
		
		// Bound requires both an access token and an open id; either one empty counts as unbound.
		if(!Utility.isEmpty(qaccess_token)
				&& !Utility.isEmpty(qopenId)){
			mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
			isQQ = true;
		}
		else{
			mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
			
		}
		return isQQ;
	}
	
	/**
	 * 设置用户信息
	 */
	public void initUserInfo() {
		// Looked up from the activity's content rather than the menu view, so it can be null when
		// the activity has no such view; only the logged-out branch checks it.
		ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);
		// The logged-in branch shows the bind rows, name, avatar and exit row; the other branch
		// clears cookies and resets everything to the guest state.
		if (UiUtility.isLogin(mActivity)) {
			mQQView.setVisibility(View.VISIBLE);
			mSianView.setVisibility(View.VISIBLE);
			// Name and avatar URL both come from the Suncam oauth map, under "user_facename" and
			// "user_ico".
			mUserName.setText((String) DataUtils.getSuncamOauth(mActivity).get("user_facename"));
			String urlFace = (String) DataUtils.getSuncamOauth(mActivity).get("user_ico");
			// The callback falls back to the default avatar when the loader returns a null bitmap.
			new ImgLoader(mActivity).loadImg(urlFace, mUserFace,
					new ImgLoader.ImgCallback() {
						@Override
						public void refresh(Object view, Bitmap bitmap) {
							if (bitmap != null)
								mUserFace.setImageBitmap(bitmap);
							else
								mUserFace.setImageDrawable(mActivity
										.getResources().getDrawable(
												R.drawable.menu_userface));
						}
					});
			Utility.showView(mHomeExit);
			mActivity.findViewById(R.id.view_exit).setVisibility(View.VISIBLE);
		} else {
			// Cookies are cleared again here so a stale session cookie cannot remain while the
			// menu shows the guest state.
			Utility.clearCookie(mActivity);
			mUserName
					.setText(mActivity.getResources().getString(R.string.login_user));
			mUserFace.setImageDrawable(mActivity.getResources().getDrawable(
					R.drawable.menu_userface));
			Utility.goneView(mHomeExit);
			mActivity.findViewById(R.id.view_exit).setVisibility(View.GONE);
			// Resets the navigation icon to its default image when the activity has one.
			if (mImageViewNavigationLeft != null) {
				mImageViewNavigationLeft
						.setImageDrawable(mActivity.getResources().getDrawable(
								R.drawable.navigation_left_icon));
				mImageViewNavigationLeft.invalidate();
			}
		}

	}




	/**
	 * Saves the returned authorization bundle and switches the label to the bound text; no other
	 * state changes.
	 */
	@Override
	public void onComplete(Bundle values) {
		// 将新浪微博授权信息缓存到本地
		DataUtils.storeSinaOauth(values, mActivity);
		//设置文字
		mSinaBindingStatus.setText(mActivity.getResources().getString(
				R.string.sina_no_binding));
	}

	/**
	 * A cancelled authorization stores nothing, so the label keeps the bind text that the earlier
	 * isSina check set.
	 */
	@Override
	public void onCancel() {
	}

}
