/*
 * Keeps channel data current for the live app: each start runs a background refresh of the full
 * channel list unless one is already running, and it broadcasts a progress show and hide around
 * that refresh. Bound clients get the service through PlayUpdateBinder and call execut with
 * comma-separated channel ids and a Handler. A ThreadData worker then fetches and stores those
 * channels, marks the ids that came back without a positive pid as having no EPG, and replies
 * through the Handler with CHANNEL_PLAY_UPDATE_SERVICE.
 */
package com.briralor.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.TabFragment;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelPlayUpdateService extends Service {

	private final String TAG = "ChannelPlayUpdateService";

	/**
	 * This is the what value of every reply that execut and ThreadData post to the caller's
	 * Handler, on success or failure; on success, obj holds the requested id string.
	 */
	public static final int CHANNEL_PLAY_UPDATE_SERVICE = 10002;

	private final IBinder binder = new PlayUpdateBinder();

	private final int CHANNEL_BYID_DELETE = 10001;

	private ChannelInfoBusinessManage mChannelInfoManage;

	/**
	 * Set while the refresh thread runs, so that onStartCommand does not start a second one.
	 */
	private boolean downloading = false;

	/**
	 * Cleared after the first offline toast, so later offline calls to execut return silently;
	 * only onCreate sets it back to true.
	 */
	private boolean isNetWork;

	@Override
	public void onCreate() {
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		isNetWork = true;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!downloading) {
			loadingChannelInfos();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class PlayUpdateBinder extends Binder {
		public ChannelPlayUpdateService getService() {
			return ChannelPlayUpdateService.this;
		}
	}

	/**
	 * Runs on a new thread so that the network request and database write stay off the main
	 * thread.
	 */
	private void loadingChannelInfos() {
		new Thread() {
			@Override
			public void run() {
				downloading = true;
				boolean flag = mChannelInfoManage.isChannelInfosByAreaId(-1);
				Log.d("wave", "loadingChannelInfos flag:" + flag);
				Intent intent = new Intent(TabFragment.UPDATE_CHANNEL_DATA);
				try {
					// The same intent is sent twice, with showProgress 1 here and then -1 in
					// finally, so receivers hide their progress even when the request throws.
					intent.putExtra("showProgress", 1);
					sendBroadcast(intent);
					// The full download runs only when the local check for area -1 returns false;
					// the init broadcast is sent even if the response was empty.
					if (!flag) {
						List<ChannelInfo> cInfos = mChannelInfoManage.requestByAreaIdChannelInfo("");
						if (!Utility.isEmpty(cInfos)) {
							mChannelInfoManage.updateOrSvae(cInfos);
						}
						Intent update = new Intent("com.briralor.live.channel.init");
						sendBroadcast(update);
					}
				} catch (ChannelProgramException e) {
					Log.e(TAG, e.getMessage());
				} finally {
					intent.putExtra("showProgress", -1);
					sendBroadcast(intent);
				}
				downloading = false;
			}
		}.start();
	}

	/**
	 * Empty ids get an immediate reply; with a network, the work goes to a ThreadData; offline, no
	 * reply is ever posted to the handler.
	 */
	public void execut(String ids, Handler handler) {
		try {
			if (Utility.isEmpty(ids)) {
				handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
			} else {
				boolean isNewwork = new DialogUtil(this).isNetworkAvailable();
				if (isNewwork) {
					new ThreadData(ids, handler).start();
				} else {
					if (isNetWork) {
						isNetWork = false;
						UiUtility.showToast(this,
								getResources().getString(R.string.network_except));
					} else {
						return;
					}
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
			Log.d(TAG, "ChannelPlayUpdateService:" + e.getMessage());
		}

	}

	public class ThreadData extends Thread {

		String mIds;
		Handler mHandler;

		public ThreadData(String ids, Handler handler) {
			mIds = ids;
			mHandler = handler;
		}

		@Override
		public void run() {
			try {
				Message msg = mHandler.obtainMessage();
				List<ChannelInfo> mChannelInfos = mChannelInfoManage.requestChannelInfoById(mIds);
				// Every requested id starts in listIds; each returned channel with a positive pid
				// is struck off. Example: ids "3,5,7" with results 3 (pid 2) and 5 (pid 0) leave
				// [5, 7] for updateNoEPGByIds.
				String[] ids = mIds.split(",");
				Log.i("wave1", "before:" + mIds);
				List<String> listIds = new ArrayList<String>();
				listIds.addAll(Arrays.asList(ids));
				// A null or empty response posts no message at all, so the caller gets no reply in
				// that case.
				if (!Utility.isEmpty(mChannelInfos)) {
					mChannelInfoManage.updateOrSvae(mChannelInfos);

					for (ChannelInfo channelInfo : mChannelInfos) {
						if (channelInfo.getPid() > 0) {
							channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());
							// remove drops only the first matching string, so a duplicated id
							// leaves one copy behind.
							listIds.remove("" + channelInfo.getId());
						}
					}
					String[] tempSize = new String[listIds.size()];
					listIds.toArray(tempSize);
					if (!Utility.isEmpty(listIds))
						mChannelInfoManage.updateNoEPGByIds(tempSize);
					Log.i("wave1", "tempSize size:" + tempSize.length);
					msg.obj = mIds;
					msg.what = CHANNEL_PLAY_UPDATE_SERVICE;
					mHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				// Any exception still sends an empty reply, so the caller is not left waiting.
				mHandler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
				Log.e(TAG, "-->" + e.getMessage());
			}
			super.run();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		stopService(intent);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
}
