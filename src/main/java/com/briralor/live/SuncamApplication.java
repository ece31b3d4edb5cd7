/*
 * Process-wide setup and shared state for the app. onCreate loads configuration and driver
 * parameters and sets up statistics, the image loader and JPush. Unless the build is a business
 * version, it also starts initThread. That thread fills HttpParams, records the first launch and
 * has the main-thread handler start UploadService. When DataUtils allows, it starts mThread for
 * sysnInitData and mAbortThread for the about text. sysnInitData syncs the server time offset,
 * stores server values through DataUtils, may start a DriverConfigThread that replaces
 * resultParams, and sets JPush tags.
 */
package com.briralor.live;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.SystemInit;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.receiver.HomeWatcher;
import com.briralor.live.receiver.USBBroadcastReceiver;
import com.briralor.live.services.UploadService;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.DownloadInitImage;
import com.briralor.live.utils.HttpParams;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SuncamApplication extends Application {

	private static final String TAG = "SuncamApplication";
	/**
	 * Written only by initThread, so it reads false until that thread has checked
	 * DataUtils.isFirst, and stays false in business versions.
	 */
	public boolean isFisrtApplication = false;
	public RemoteControlService remoteControlService;
	/**
	 * Set to this object at the start of onCreate, before any other setup.
	 */
	public static SuncamApplication instance;
	public HomeWatcher watcher;
	public long clientServerTimeDiff = 0;

	public int timeDiffError = 60 * 1000;

	/**
	 * The getter hands out this same list, so callers share every toggle made by addChannelInfo
	 * and clearChannelInfos.
	 */
	private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();

	// usb广播
	private USBBroadcastReceiver broadcastReceiver = null;

	/**
	 * Replaced, not modified: onCreate assigns it from the driver config, and DriverConfigThread
	 * later assigns a newly built list from a background thread, so getResultParams returns
	 * whichever list was assigned last.
	 */
	private List<DriverParams> resultParams = new ArrayList<DriverParams>();

	public List<DriverParams> getResultParams() {
		return resultParams;
	}

	public List<ChannelInfo> getmChannelInfos() {
		return mChannelInfos;
	}

	public void clearChannelInfos() {
		mChannelInfos.clear();
	}

	/**
	 * Toggles membership by equals: an item already present is removed, otherwise it is added, and
	 * values Utility.isEmpty treats as empty are ignored. Example: adding the same channel twice
	 * leaves the list without it.
	 */
	public void addChannelInfo(ChannelInfo channelInfo) {
		if (!Utility.isEmpty(channelInfo)) {
			if (mChannelInfos.contains(channelInfo)) {
				mChannelInfos.remove(channelInfo);
			} else {
				mChannelInfos.add(channelInfo);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Log.i(TAG, "SuncamApplication");
		Utility.LoadConfigPars(getApplicationContext());
		resultParams = Utility.getCanUseDriverParams(Utility
				.getDriverConfig(this));
		DataUtils.setAudio(SuncamApplication.this);
		StasManager.instance(getApplicationContext());
		// 初始化查看图片缓存工具
		initImageLoader(getApplicationContext());
		// Business versions skip initThread entirely, so HttpParams, UploadService, the USB
		// receiver, the HomeWatcher and the speech utility are not set up by this class for them.
		if (!Utility.isBusinessVersion(this)) {
			initData();
		}
		JPushInterface.init(getApplicationContext());
		// DeviceCtrl is obtained only for app IDs not contained in Contants.COLUMN_TEMPLATE.
		if (!Contants.COLUMN_TEMPLATE.contains(Utility.getAPPId(SuncamApplication.this))) {
			DeviceCtrl.getInstance(getApplicationContext(), null);
		}
	}

	/**
	 * Call at most once: initThread is a single Thread object, and starting a Thread a second time
	 * throws IllegalThreadStateException.
	 */
	public void initData() {
		initThread.start();
	}

	/**
	 * 初始化本地图片缓存，输出图片到本地缓存目录
	 *
	 * @param context
	 */
	public void initImageLoader(Context context) {
				// Disk images go under a suncam folder on external storage, which serves as both
				// the cache and the reserve directory below.
				File cacheDir = new File(Environment.getExternalStorageDirectory()
						+ "/suncam");
				ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
						context);
				// NORM_PRIORITY - 2 = 5 - 2 = 3, so loader threads run below normal priority.
				config.threadPriority(Thread.NORM_PRIORITY - 2);
				config.denyCacheImageMultipleSizesInMemory();
				config.diskCacheFileCount(100);
				// Files older than 604800 seconds (7 * 24 * 3600, one week) count as expired; file
				// names are MD5 hashes of the image URIs.
				config.diskCache(new LimitedAgeDiskCache(cacheDir, cacheDir,
						new Md5FileNameGenerator(), 604800));
				// 20 * 1024 * 1024 = 20,971,520 bytes, alongside the 100-file limit above.
				config.diskCacheSize(20 * 1024 * 1024); // 20 Mb
				config.tasksProcessingOrder(QueueProcessingType.LIFO);
			// LRU memory cache of 8 * 1024 * 1024 = 8,388,608 bytes.
			config.memoryCache(new LruMemoryCache(8 * 1024 * 1024));
			config.memoryCacheSize(8 * 1024 * 1024);
			// Bitmaps kept in memory are bounded to 320 x 480, and the next line applies the same
			// bound to files written to disk, with no extra processor.
			config.memoryCacheExtraOptions(320, 480);
			config.diskCacheExtraOptions(320, 480, null);

			ImageLoader.getInstance().init(config.build());
	}

	private Thread initThread = new Thread() {
		@SuppressLint("InlinedApi")
		public void run() {
			HttpParams.imei = Utility.getIMEI(getApplicationContext());
			HttpParams.version = Utility.getAppVersion(getApplicationContext());
			HttpParams.app = getResources().getString(R.string.app_name);
			HttpParams.city = (String) DataUtils
					.getLocationCity(getApplicationContext()).get("city");
			HttpParams.bApp = Utility.getAPPId(getApplicationContext());
			HttpParams.channel = getResources().getString(R.string.app_channel);

			// DataUtils.fisrt records the launch, so the flag is true only on the run that
			// DataUtils.isFirst judges to be the first.
			if (DataUtils.isFirst(getApplicationContext())) {
				isFisrtApplication = true;
				DataUtils.fisrt(getApplicationContext());
				Log.e(TAG, "first");
			} else {
				Log.e(TAG, "not first");
				isFisrtApplication = false;
			}
			
			// mHandler lives on the main thread, so the service is started there; clearing any
			// pending code 1 first keeps at most one start request queued.
			Log.i("wave", "send start service");
			// 启动上传服务
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(1);

			Utility.saveFileByPackage(getApplicationContext());// 建立目录
			
			RequestUrl.initBaseUrl(getApplicationContext());  //动态初始化URL
			
			Contants.APP_LANGUAGE=getResources().getConfiguration().locale.getLanguage();
			
			// When DataUtils.canUpdateinit is false neither sync thread runs, so server time, shop
			// keys and JPush tags keep their stored values.
			if(DataUtils.canUpdateinit(getApplicationContext())){
				mThread.start();
				mAbortThread.start();  //更新说明
			}
			
			//启动usb广播
			if(Utility.getAndroidOSVersion()>=12){
				//init usb receiver 主要用来接收和处理到usb设备插入后的广播
				USBBroadcastReceiver receiver = new USBBroadcastReceiver();
				// This block runs only when Utility.getAndroidOSVersion() is at least 12.
				// Otherwise, and till the receiver is registered, broadcastReceiver stays null,
				// and onTerminate checks for that.
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.android.hardware.USB_PERMISSION");
				filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
				filter.addAction("intent_action_usb_inserted");
				registerReceiver(receiver, filter);
				broadcastReceiver = receiver;
			}
			
			//首页 home 按钮
			watcher = new HomeWatcher(getApplicationContext());
			// Created and started on this background thread; onTerminate stops it only if it
			// exists.
			watcher.startWatch();
			//语音识别服务
			SpeechUtility.createUtility(getApplicationContext(),
					"appid=" + SuncamApplication.APPID);
		};
	};

	/**
	 * Joined into the "appid=" parameter string that initThread passes to
	 * SpeechUtility.createUtility.
	 */
	public static final String APPID = "YOUR_IFLYTEK_APPID";

	/**
	 * Built during construction on the main thread; code 1 starts UploadService and every other
	 * code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//启动上传服务
				Intent intent = new Intent(getApplicationContext(), UploadService.class);
                startService(intent);
				break;
			default:
				break;
			}
		}
	};

	// 同步初始化操作
	private Thread mThread = new Thread() {
		public void run() {
			try {
				sysnInitData();
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
			}
		};
	};
	
	//更新说明
	private Thread mAbortThread = new Thread() {
		public void run() {
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					SuncamApplication.this.getApplicationContext());
			try {
				SystemInit mSystemInit = mChannelInfoBusinessManage
						.requestSystemAbort(Contants.APP_UID);
				// A null response or empty about text leaves any previously saved text in place.
				if(mSystemInit != null){
					String abort = mSystemInit.getAppAbout();
					if(!Utility.isEmpty(abort)){
						DataUtils.setSystemAbort(abort, getApplicationContext());
					}
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
			}
		};
	};

	/**
	 * Runs on mThread. If the parsed server time is 5000 ms ahead of the device clock,
	 * DateTools.initTimeDiff receives 5000, and the time saved next is read after that call. When
	 * the request yields null, only the startup image download at the end runs.
	 */
	public void sysnInitData() {
		ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				getApplicationContext());
		SystemInit mSystemInit = mChannelInfoBusinessManage
				.requestSystemInit();
		if (mSystemInit != null) {
			Log.i(TAG, "SystemInit" + ":" + mSystemInit);
			long serverTime = DateTools
					.getDayTimeByString(mSystemInit.getServiceTime());
			DateTools.initTimeDiff(serverTime - System.currentTimeMillis());
			DataUtils.saveSviceTime(DateTools.getCurrentTime(),
					getApplicationContext());

			DataUtils.saveSystemLanmuId(mSystemInit.getLanmuId(),
					getApplicationContext());
			DataUtils.setFTPUser(mSystemInit.getFtpUser(),
					getApplicationContext());

			//序列号
			DataUtils.setKeyValue(getApplicationContext(), StasManager.KEY, mSystemInit.getKey());
			//系统状态
			DataUtils.setKeyValue(getApplicationContext(), "app_status", mSystemInit.getStatus());
			
			// The stored URL changes only after a successful DriverConfigThread download. A new
			// non-empty server URL therefore triggers a download on each sync until one succeeds,
			// and an unchanged URL triggers none.
			String configUrl = DataUtils.getKeyStrValue(getApplicationContext(),
					DataUtils.DRIVER_CONFIGURL);

			if (!configUrl.equals(mSystemInit.getConfigUrl())
                    && !Utility.isEmpty(mSystemInit.getConfigUrl())) {
                DriverConfigThread mDriverConfigThread = new DriverConfigThread(
                        mSystemInit.getConfigUrl());
                mDriverConfigThread.start();
            }
            // Without a shop all four keys are reset to "", so shop data from an earlier sync does
            // not outlive its removal on the server.
            if (!Utility.isEmpty(mSystemInit.getShop())) {
                DataUtils.setKeyValue(getApplicationContext(), Shop.BAPP_URL,
                        mSystemInit.getShop().getShopUrl());
                DataUtils.setKeyValue(getApplicationContext(), Shop.BAPP,
                        mSystemInit.getShop().getAppId());
                DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP_LOGO, mSystemInit.getShop().getShopLogo());
                DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP_NAME, mSystemInit.getShop().getAppName());
            }else{
            	DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP_URL,"");
                DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP,"");
                DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP_LOGO,"");
                DataUtils.setKeyValue(getApplicationContext(),
                        Shop.BAPP_NAME,"");
            }

			// 设置别名和tag
            Set<String> set = new HashSet<String>();
            // Business and provider channels with a shop are tagged with the shop's app ID. When DOMAIN
            // contains "city", the tag gets the "jpush_test" prefix. The alias is always "".
            if (("business".equals(getResources().getString(R.string.app_channel))
                    || "provider".equals(getResources().getString(R.string.app_channel)))) {
				if (!Utility.isEmpty(mSystemInit.getShop())) {
				if (RequestUrl.DOMAIN.contains("city")) {
					set.add("jpush_test" + mSystemInit.getShop().getAppId());
				} else {
					set.add(mSystemInit.getShop().getAppId());
				}
				JPushInterface.setAliasAndTags(getApplicationContext(),
						"", set);
				}
			} else {
				// Other channels get the single tag jpush_test only when DOMAIN contains "city";
				// otherwise setAliasAndTags is not called for them.
				if (RequestUrl.DOMAIN.contains("city")) {
					set.add("jpush_test");
					JPushInterface.setAliasAndTags(getApplicationContext(),
							"", set);
				}
			}
		}
		// 下载启动图片
		new DownloadInitImage(getApplicationContext()).downloadImage();
	}

	@Override
	public void onTerminate() {
		System.out.println("application stop !!!");
		// Stops the Bluetooth service, then releases the USB receiver and home watcher only when
		// initThread created them.
		BluetoothControlService.getInstance().stop();
		Log.e(TAG, "application stop");
		if(!Utility.isEmpty(broadcastReceiver)){
			unregisterReceiver(broadcastReceiver);
		}
		if(!Utility.isEmpty(watcher)){
			watcher.stopWatch();
		}
		super.onTerminate();
	}

	/**
	 * 获取驱动配置文件
	 *
	 */
	class DriverConfigThread extends Thread {
		private String configUrl;

		public DriverConfigThread(String configUrl) {
			this.configUrl = configUrl;
		}

		@Override
		public void run() {
			// Order matters: the JSON is written to the driver config file, resultParams is
			// rebuilt from that file, and only then is the URL recorded. Any exception or empty
			// response leaves the old URL stored, and the next sync retries.
			try {
				String jsonDriverConfig = HttpUtil.getdriverconfigStr(configUrl);
				if (!Utility.isEmpty(jsonDriverConfig)) {
					Utility.writeToDriverconfig(getApplicationContext(),
							jsonDriverConfig);
					SuncamApplication.this.resultParams = Utility
							.getCanUseDriverParams(Utility
									.getDriverConfig(getApplicationContext()));
					DataUtils.setKeyValue(getApplicationContext(),
							DataUtils.DRIVER_CONFIGURL, configUrl);
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	public static SuncamApplication getInstance(){
		if(instance==null){
			instance = new SuncamApplication();
		}
		return instance;
	}
}
