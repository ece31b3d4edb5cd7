/*
 * Acts on a scanned QR string. A string containing "/l" has its tail after the first "/l" parsed
 * as a column id. A background thread resolves that id to a channel id and sends both back through
 * mHandler. The handler applies version-specific checks, then opens channel details or a login
 * prompt. A string containing "/a" opens GuessingActivity, or LoginActivity when the user is not
 * logged in.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.GuessingActivity;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.dal.SQLiteDALChannelData;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.PlayProgramInfoService;
import com.briralor.live.http.impl.PlayProgramInfoServiceImpl;

import java.util.List;

/**
 * 二维码扫描
 */
public class BarcodeTools {
	private Activity mActivity;
	private String mBarcodeUrl;
	private PlayProgramInfoService playProgramInfoService;
	private SQLiteDALChannelData mSQLiteDALChannelData;
	private ContextData mContextData;
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs BarcodeTools;
	 * that thread must have a Looper for the worker's result to arrive.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String channelId = (String) msg.obj;
			int lanmuId = msg.arg1;
			if (Contants.APP_VERSION == 20) {
				// The channel id must appear between commas, so for example ",12," does not match
				// an entry "123". The first and last entries match only if the resource string
				// itself begins and ends with a comma.
				if (mActivity.getResources().getString(R.string.customize_ids).contains("," + channelId + ",")) {
					longinQueryChannel(lanmuId, channelId);
				} else {
					UiUtility.showToast(mActivity, "不是本台二维码");
				}
			} else if (Contants.APP_VERSION == 30) {
				String appLanmuId = mActivity.getApplicationContext().getResources().getString(R.string.lanmu_id);
				// The toast does not stop anything: the lookup on the next line runs whether or
				// not the column id matches.
				if (Utility.isEmpty(Integer.valueOf(lanmuId)) || Utility.CInt(appLanmuId, 0) != lanmuId) {
					UiUtility.showToast(mActivity, "栏目ID不正确");
				}
				longinQueryChannel(lanmuId, channelId);
			} else {
				longinQueryChannel(lanmuId, channelId);
			}
			return false;
		}
	});

	/**
	 * 
	 * @param mBarcodeUrl
	 *            二维码内容
	 */
	public BarcodeTools(Activity activity, String mBarcodeUrl) {
		mActivity = activity;
		this.mBarcodeUrl = mBarcodeUrl;
		playProgramInfoService = new PlayProgramInfoServiceImpl(mActivity);
		mSQLiteDALChannelData = new SQLiteDALChannelData(mActivity);
		mContextData = ContextData.instanceContextData(mActivity);
	}

	public void skip() {
		if (!Utility.isEmpty(mBarcodeUrl)) {
			// For example, "…/l25" yields the substring "25" and programaId 25; a parsed value of
			// 0 or less ends with the conversion-error toast.
			if (mBarcodeUrl.contains("/l")) {
				int index = mBarcodeUrl.indexOf("/l");
				final String url = mBarcodeUrl.substring(index + 2, mBarcodeUrl.length());
				final int programaId = Utility.CInt(url, 0);
				if (programaId > 0) {
					final Thread thd = new Thread() {
						@Override
						public void run() {
							try {
								// The service receives the raw substring, while the parsed integer
								// travels separately in arg1.
								String ChannelId = playProgramInfoService.getListChannelIdByLanmuId(url);
								Message message = new Message();
								message.arg1 = programaId;
								message.obj = ChannelId;
								BarcodeTools.this.mHandler.sendMessage(message);
							} catch (ChannelProgramException e) {
								UiUtility.showToast(mActivity, "请求服务端错误");
							}
						}
					};
					thd.start();
				} else {
					UiUtility.showToast(mActivity, "二维码转换错误");
				}
			} else if (mBarcodeUrl.contains("/a")) {
				Intent intent;
				if (UiUtility.isLogin(mActivity)) {
					intent = new Intent(mActivity, GuessingActivity.class);
					// This appends to the stored field itself, so each logged-in call to skip adds
					// another appid parameter to the same URL.
					mBarcodeUrl += "?appid=" + Utility.getAPPId(mActivity);
					android.util.Log.i("wave", "url: " + mBarcodeUrl);
					intent.putExtra("url", mBarcodeUrl);
					intent.putExtra("topShow", true);
				} else {
					intent = new Intent(mActivity, LoginActivity.class);
				}
				mActivity.startActivity(intent);
			} else {
				UiUtility.showToast(mActivity, "不是本平台的二维码");
			}
		}
	}

	private void longinQueryChannel(int lanmuId, String channelId) {
		// sqlEscapeString turns the id into a quoted SQL literal with doubled quotes, e.g. O'x
		// becomes 'O''x'. A null id becomes NULL, and "= NULL" matches no rows.
		String channelIdLiteral = channelId == null ? "NULL" : DatabaseUtils.sqlEscapeString(channelId);
		List<ChannelInfo> listChannelInfo = mSQLiteDALChannelData.findObject("*", " and channel_id = " + channelIdLiteral);
		ChannelInfo channelInfo = null;
		// Only the first matching row is used; with no match, channelInfo stays null.
		if (!Utility.isEmpty(listChannelInfo)) {
			channelInfo = listChannelInfo.get(0);
		}

		if (UiUtility.isLogin(mActivity)) {
			Intent _intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// With no channel found, the details screen still starts, just without any channel
			// extras.
			if (!Utility.isEmpty(channelInfo)) {
				_intent.putExtra("programLanmuId", lanmuId);
				_intent.putExtra("channelId", channelInfo.getId());
				_intent.putExtra("channelProgramId", channelInfo.getPid());
				_intent.putExtra("channelName", channelInfo.getName());
				_intent.putExtra("channelIcon", channelInfo.getIcon());
				_intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
				_intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
				_intent.putExtra("channelRemoteControlNumber", "" + channelInfo.getControl());
			}
			mActivity.startActivity(_intent);
		} else {
			// Not logged in: the column id (as a string) and the possibly null channel are stashed
			// in ContextData before the login dialog is shown.
			mContextData.addBusinessData("barcodeContent", "" + lanmuId);
			mContextData.addBusinessData("channelInfo", channelInfo);
			UiUtility.createisLoginDialog(mActivity, "loginPageFromBarcode");
		}
	}
}
