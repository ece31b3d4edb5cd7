/*
 * Shows a launch screen, then sends the user on through UiUtility.forwardAct, using a shared
 * SplashInfo whose authPass flag records the outcome. onCreate picks the path from several inputs:
 * the channel and menu-limit resources, Contants.APP_VERSION and the stored guide version. The app
 * can go straight to HomeActivity, start a guide after a delay, wait for the column-info thread,
 * or post a delayed forward message. Every timed or cross-thread step goes through mHandler, so
 * results from LanmuInfoThread and the delayed timers run on the main thread, and onDestroy clears
 * that queue. setBackGround uses a downloaded starting image when one is present and the bundled
 * drawable otherwise.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamApplication;
import com.briralor.live.controls.viewPage.GuideViewPager;
import com.briralor.live.entities.BusinessAuth;
import com.briralor.live.entities.Image;
import com.briralor.live.entities.LanmuInfo;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.SplashInfo;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.List;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds for each delayed START_GUIDE and FORWARD_MAINPAGE message posted in
	 * onCreate.
	 */
	private int SPLASH_DISPLAY_LENGHT = 3200; // 启动页停留时长（毫秒）
	/**
	 * These codes share one switch in mHandler with the private codes and with GUIDE_VERSION,
	 * START_GUIDE and SET_BACK, so all values must stay distinct.
	 */
	public static final int FORWARD_MAINPAGE = 7;
	public static final int SHOW_PROGRESS = 8;
	public static final int HIDE_PROGRESS = 9;
	private SuncamApplication mSuncamApplication = null;
	/**
	 * Set when the stored guide version is older than the current one. It stops column-info
	 * results from forwarding and makes background taps do nothing.
	 */
	private boolean homeGuide = false;
	public static final int GUIDE_VERSION = 4;// 引导版本号
	public static final int START_GUIDE = 5;// 滑动引导界面
	public static final int SET_BACK = 6;
	private final int DOWNLOAD_LANMU_INFO = 1;
	private final int DATA_EMPTY = 2;
	private final int NETNOTWORK = 3;
	private LanmuInfo mLanmuInfo;
	public String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Makes GUIDE_VERSION store the guide version and make the authorization choice only on its
	 * first delivery.
	 */
	private boolean isGuideEntered = false;
	private CheckBox attentionApp;
	private SinaWeiboAuth attentionAuth;
	private SsoHandler ssoHandler;
	/**
	 * True when the app_channel resource equals "condorctrl". This turns off the guide, the
	 * tap-through link and the downloaded splash image.
	 */
	private boolean condorCtrl = false;
	private ImageView splashImageView;
	private ProgressDialogUtils dialogUtils;
	private ImageView bgSplash;
	private SplashInfo splashInfo;
	/**
	 * Kept so onDestroy can recycle the bitmap decoded from the downloaded file.
	 */
	private Bitmap bitmap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Carries this activity and the auth result into UiUtility.forwardAct, so it must exist
		// before any handler message can arrive.
		splashInfo = new SplashInfo();
		splashInfo.setAct(this);
		splashImageView = (ImageView) findViewById(R.id.splash);
		bgSplash = (ImageView) findViewById(R.id.bg_splash);
		Bitmap readBitMap = ImageUtils.readBitMap(getApplicationContext(), R.drawable.bg_splash);
		bgSplash.setImageBitmap(readBitMap);
		attentionApp = (CheckBox) findViewById(R.id.attention_app);
		mSuncamApplication = (SuncamApplication) getApplication();
		// Authorization outcomes come back as messages on authHandler.
		attentionAuth = new SinaWeiboAuth(this, authHandler, 1);
		dialogUtils = new ProgressDialogUtils(this, "正在加载...");
		condorCtrl = "condorctrl".equals(getResources().getString(
				R.string.app_channel));
		// When menu_limit matches Contants.NCTVLIMIT, the splash is skipped entirely: no timer,
		// background or tap handler is set up.
		if (("" + Contants.NCTVLIMIT).equals(getResources().getString(
				R.string.menu_limit))) {
			Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (Contants.COLUMN_TEMPLATE
					.contains(Utility.getAPPId(SplashActivity.this))) {
				SPLASH_DISPLAY_LENGHT = 3200;
			}
			int old_version = DataUtils.getGuideUser(SplashActivity.this);
			// Example: a stored guide version of 2 with a current version of 3 sets homeGuide.
			// Once GUIDE_VERSION stores 3, later starts skip the guide.
			if (UiUtility.getVersion(SplashActivity.this) > old_version) {
				homeGuide = true;
			}
			if (condorCtrl) {
				homeGuide = false;
			}
			// Version 30 fetches column info on a worker thread and version 40 only prepares local
			// database tables. Any other version does neither.
			if (Contants.APP_VERSION == 30) {
				LanmuInfoThread mLanmuInfoThread = new LanmuInfoThread();
				mLanmuInfoThread.start();
			} else if(Contants.APP_VERSION==40){
				initRemoteControlData();
			} 
			// The guide starts only when homeGuide is set and the app id is not "hbzy"; otherwise
			// one of the forwarding branches below runs.
			if (homeGuide && !"hbzy".equals(Utility.getAPPId(SplashActivity.this))) {
				mHandler.sendEmptyMessageDelayed(START_GUIDE,
						SPLASH_DISPLAY_LENGHT);
			} else {
				Log.i(TAG, "version:" + Contants.APP_VERSION);
				// Version 30 starts no timer here. It forwards once LanmuInfoThread posts its
				// result, whether the column info arrived or not.
				if (Contants.APP_VERSION == 30) {
					// 版本30在栏目信息下载完成后跳转
				} else if(Contants.APP_VERSION == 20){
					mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE,
							SPLASH_DISPLAY_LENGHT);
					
				}else {
					// A positive stored cooperate value forwards after the delay without the
					// business check.
					int isCooperate = DataUtils.getKeyIntValue(
							SplashActivity.this, DataUtils.TV_COOPERATE);
					if (isCooperate > 0) {
						// 如果是合作版本，直接进入
						mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE,
								SPLASH_DISPLAY_LENGHT);
					} else if (Utility
							.isBusinessVersion(getApplicationContext())) {
						String bName = DataUtils.getKeyStrValue(
								getApplicationContext(), Shop.BAPP);
						BusinessAuth businessAuth = new BusinessAuth();
						businessAuth.setAuthName(bName);
						// A business build with no stored business app name forwards at once with
						// authPass false. A stored name sets authPass true and waits the usual
						// delay.
						if (Utility.isEmpty(bName)) {
							splashInfo.setAuthPass(false);
							UiUtility.forwardAct(splashInfo);
						} else {
							splashInfo.setAuthPass(true);
							mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE,
									SPLASH_DISPLAY_LENGHT);
						}
					} else {
						mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE,
								SPLASH_DISPLAY_LENGHT);
					}
				}
			}
			// Posted rather than called directly, so the background is drawn from the main-thread
			// queue after onCreate returns.
			mHandler.sendEmptyMessage(SET_BACK);
			StasManager.addActionLog(StasContants.MODULE_APP,
					"app_start", "启动");
			if (!condorCtrl) {
				bgSplash.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Taps are ignored while the guide is pending.
						if (homeGuide) {
							return;
						}
						String localJson = DataUtils.getKeyStrValue(
								getApplicationContext(), DataUtils.STARTING_IMAGE_JSON);
						if (!Utility.isEmpty(localJson)) {
							Type type = new TypeToken<List<Image>>() {
							}.getType();
							// Only the link of the first stored image is used. An empty list or an
							// empty link leaves the timer to forward as usual.
							List<Image> tempListImage = (List<Image>) JsonUtil.parseObjecta(
									localJson, type);
							if (!Utility.isEmpty(tempListImage)) {
								String url = tempListImage.get(0).getLink();
								if (!Utility.isEmpty(url)) {
									// Removing the pending forward stops the timer from also
									// routing onward after the web view opens.
									mHandler.removeMessages(FORWARD_MAINPAGE);
									Intent intent = new Intent(SplashActivity.this,
											WebViewActivity.class);
									intent.putExtra(WebViewActivity.HIDE_HEADER,
											getResources().getString(
													R.string.app_name));
									intent.putExtra(WebViewActivity.URL_PARAM,
											url);
									intent.putExtra("splashAct", true);
									startActivity(intent);
									finish();
								}
							}
						}
					}
				});
			}
		}
		
	}
	private void initRemoteControlData() {
		// Tables are created only while the application's first-run flag is set. The flag is then
		// refreshed from DataUtils.isFirst.
		if(mSuncamApplication.isFisrtApplication){
			Utility.createDBTable(SplashActivity.this);
			mSuncamApplication.isFisrtApplication=DataUtils.isFirst(SplashActivity.this);
		}
		
	}
	/**
	 * Runs on the main thread. It receives the worker thread's results, the delayed timers and
	 * messages posted back by GuideViewPager.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// All three column-info outcomes forward unless the guide is pending; the two failure
			// outcomes show a toast first.
			case DOWNLOAD_LANMU_INFO:
				mLanmuInfo = (LanmuInfo) msg.obj;
				if (!homeGuide) {
					UiUtility.forwardAct(splashInfo);
				}
				break;
			case DATA_EMPTY:
				UiUtility.showToast(SplashActivity.this,
						R.string.fail_to_get_lanmu_info);
				if (!homeGuide) {
					UiUtility.forwardAct(splashInfo);
				}
				break;
			case NETNOTWORK:
				UiUtility.showToast(SplashActivity.this,
						R.string.newwork_is_ok);
				if (!homeGuide) {
					UiUtility.forwardAct(splashInfo);
				}
				break;
			case FORWARD_MAINPAGE:
				// Hides the progress dialog (-1) before forwarding, matching HIDE_PROGRESS.
				dialogUtils.sendMessage(-1);
				UiUtility.forwardAct(splashInfo);
				break;
			case START_GUIDE:
				// The pager is given this handler so it can post back. There is no break, so
				// control falls into SET_BACK and the background is redrawn.
				@SuppressWarnings("unused")
				GuideViewPager guideViewPager = new GuideViewPager(
						SplashActivity.this, this);
			case SET_BACK:
				setBackGround();
				break;
			case GUIDE_VERSION:
				// On the first delivery, the current version is stored so the guide is not shown
				// again. A checked box with no existing authorization starts sign-in, and
				// forwarding then waits for authHandler.
				if (!isGuideEntered) {
					isGuideEntered = true;
					DataUtils.guideUser(SplashActivity.this , UiUtility.getVersion(SplashActivity.this) );
					if (attentionApp.isChecked()) {
						StasManager.addActionLog(StasContants.MODULE_APP,
								"app_binding", "选择");
						// 如果已经授权，则直接进入，否则调用授权页面
						if (!attentionAuth.getAuth()) {
							attentionAuth.sinaAuth();
						} else {
							UiUtility.forwardAct(splashInfo);
						}
					} else {
						StasManager.addActionLog(StasContants.MODULE_APP,
								"app_binding", "取消");
						UiUtility.forwardAct(splashInfo);
					}
				} else {
					// Later deliveries forward only when the box is unchecked.
					if (!attentionApp.isChecked()) {
						StasManager.addActionLog(StasContants.MODULE_APP,
								"app_binding", "取消");
						UiUtility.forwardAct(splashInfo);
					}
				}
				break;
			case SHOW_PROGRESS:
				// 1 shows the progress dialog and -1 hides it.
				dialogUtils.sendMessage(1);
				break;
			case HIDE_PROGRESS:
				dialogUtils.sendMessage(-1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Code 1 forwards with authPass false and code 4 with authPass true; any other code is
	 * ignored.
	 */
	private Handler authHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("wave", "authHandler what:" + msg.what);
			switch (msg.what) {
			case 1: // 失败
				splashInfo.setAuthPass(false);
				UiUtility.forwardAct(splashInfo);
				break;
			case 4:
				splashInfo.setAuthPass(true);
				UiUtility.forwardAct(splashInfo);
				// 跳转至首页
				break;
			}
		}
	};

	public void setBackGround() {
		// This channel always uses the bundled splash image with the same 200 ms fade.
		if (condorCtrl) {
			splashImageView.setImageBitmap(ImageUtils.readBitMap(
					getApplicationContext(), R.drawable.splash));
			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(200);
			splashImageView.startAnimation(animation);
		} else {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Both ratios are only logged. For example, a 1920x1080 screen gives 1.78, and an
			// image of the same shape gives the same value.
			float screenRate = (float) (displayMetrics.heightPixels)
					/ (float) displayMetrics.widthPixels;
			try {
				String filePath = getBitmapPath();
				File file = new File(filePath);
				// The downloaded image is used only when the file exists and is not empty.
				if (!Utility.isEmpty(file) && file.exists() && file.length() > 0) {
					// setImageAlpha needs API 16 or higher. Here the base background is hidden
					// behind the downloaded image, and the other paths restore it to 255.
					if(Build.VERSION.SDK_INT>15){
						bgSplash.setImageAlpha(0);
					}
					BitmapDrawable bitDraw = new BitmapDrawable(new FileInputStream(file));
					bitmap = bitDraw.getBitmap();
					float rate = (float) bitmap.getHeight()
							/ (float) bitmap.getWidth();
					Log.i("xyl", "屏幕高宽比为：" + screenRate);
					Log.i("xyl", "图片高宽比为：" + rate);
					// CENTER_CROP fills the view whatever the image's aspect ratio, cropping the
					// overflow.
					splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					splashImageView.setImageBitmap(bitmap);
					ImageView ctrlBg = (ImageView) findViewById(R.id.ctrl_logo);
					ctrlBg.setVisibility(View.VISIBLE);
				} else {
					if(Build.VERSION.SDK_INT>15){
						bgSplash.setImageAlpha(255);
					}
					splashImageView.setImageBitmap(ImageUtils.readBitMap(
							getApplicationContext(), R.drawable.splash));
				}
			} catch (Exception e) {
				// Any failure while reading the file falls back to the bundled drawable.
				Log.d(TAG, e.getMessage() + "");
				if(Build.VERSION.SDK_INT>15){
					bgSplash.setImageAlpha(255);
				}
				splashImageView.setImageBitmap(ImageUtils.readBitMap(
						getApplicationContext(), R.drawable.splash));
			}
			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(200);
			splashImageView.startAnimation(animation);
		}
	}

	/**
	 * Does the network call off the main thread and reports only through mHandler. No network
	 * sends NETNOTWORK, an empty result or an exception sends DATA_EMPTY, and otherwise
	 * DOWNLOAD_LANMU_INFO carries the result.
	 */
	class LanmuInfoThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (Utility.isNetworkAvailable(SplashActivity.this)) {
				try {
					ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(
							SplashActivity.this);
					LanmuInfo mLanmuInfo = mProgramDetailsServiceImpl
							.getLanmuInfo(Contants.LANMU_ID);
					if (!Utility.isEmpty(mLanmuInfo)) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_LANMU_INFO;
						msg.obj = mLanmuInfo;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(DATA_EMPTY);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			} else {
				mHandler.sendEmptyMessage(NETNOTWORK);
			}
		}
	}
	
	/**
	 * The path is a fixed file name in the app's internal files directory, which is created first
	 * if it is missing.
	 */
	private String getBitmapPath(){
		String filePath = getFilesDir().getAbsolutePath();
		File fileDir = new File(filePath);
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}
		return filePath+File.separator+"suncam_starting.png";
	}

	/**
	 * 释放内存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed messages so no forward or guide fires after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		// Only the bitmap decoded from the downloaded file is tracked and recycled here.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the calls in onPause so push and usage tracking follow this activity's
		// foreground time.
		JPushInterface.onResume(this);
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		Utility.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (attentionAuth != null) {
			// Passes each activity result to attentionAuth, which started the authorization flow
			// from GUIDE_VERSION.
			attentionAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
