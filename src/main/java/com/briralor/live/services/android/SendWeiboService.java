/*
 * Publishes one post to up to three targets at once: the app's own comment service every time,
 * plus Sina and Tencent Weibo when the start intent asks for them. onStart reads the text, image
 * path and flags, enables the matching rows of aSend and starts every send. The Calvirio and QQ
 * sends run on their own threads, and the Sina send reports through SDK callbacks. Each finisher
 * records a status in aSend, posts a message to the handler that processResult runs on, and
 * updates shared completion flags. Those flags decide when a captured image file is deleted and
 * when the service stops itself.
 */
package com.briralor.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.QQWeiboKey;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;
import java.util.HashMap;

/**
 * 发送微博后台Service. 输入参数: pid, content, filePath(图片保存的地址), sendSina
 * (是否分享到新浪微博, boolean), sendQQ(是否分享到腾讯微博, boolean), isCapture(是否是截屏);
 * 各微博发送完成后通过Handler消息提示群发微博的结果.
 */
public class SendWeiboService extends Service {
	private String TAG = SendWeiboService.class.getName();
	private String content;
	private String filePath;
	private ProgramDetailsService mProgramDetailsService;
	private boolean isSendSina = false; // 是否发送新浪微博
	private boolean isSendQQ = false; // 是否发送腾讯微博
	/**
	 * Set from worker threads and the Sina callback, and read by every finisher to decide on
	 * deletion and stopping; sendWeibo marks a target that was not requested as complete up front.
	 */
	private boolean sendSinaWeiboCompleted = false; // 是否发送新浪微博完成
	private boolean sendQQWeiboCompleted = false; // 是否发送腾讯微博完成
	private boolean sendCalvirioCompleted = false; // 是否发送遥看微博完成
	/**
	 * Only when this is true can the image at filePath be deleted after sending.
	 */
	private boolean isCapture = false;
	/**
	 * Defaults to 0 when the intent has no "pid" extra; it is sent to the comment service as a
	 * decimal string.
	 */
	private int pId; // 节目ID

	public SendWeiboService() {
		// Created in the constructor, so it is bound to the thread that builds the service; every
		// message kind only re-runs processResult against the shared aSend table.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEND_SINA:
					processResult();
					break;
				case SEND_QQ:
					processResult();
					break;
				case SEND_CALVIRIO:
					processResult();
					break;
				default:
					break;
				}
			}
		};
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);
	}

	/**
	 * Rows are Calvirio, Sina and QQ, and handlers index them as 0, 1 and 2. Column 0 is "1" when
	 * the target is enabled, and the Calvirio row always is. Column 1 is the name used in the
	 * failure toast. Column 2 is the status: "0" pending, "1" failed, "2" succeeded.
	 */
	String aSend[][] = { { "1", "遥看", "0" }, { "0", "新浪", "0" },
			{ "0", "腾讯", "0" } };


	/*
	 * 发送消息到HANDLER服务，提示微博发送结果
	 */
	public void processResult() {
		// Returns with no toast while any enabled row is still pending. For example, with Calvirio
		// succeeded, Sina failed and QQ off, the total is 2, with 1 success and 1 failure, so the
		// last branch shows a toast naming Sina.
		int iSendTotal = 0;
		int iTotal_Suc = 0;
		int iTotal_Fail = 0;
		String fails = "";
		for (int i = 0; i < aSend.length; i++) {
			if (!aSend[i][0].equals("1")) {
				continue;
			}
			iSendTotal++;
			if (aSend[i][2].equals("0")) {
				return;
			} else if (aSend[i][2].equals("1")) {
				iTotal_Fail++;
				if ("".equals(fails)) {
					fails = aSend[i][1];
				} else {
					fails += ", " + aSend[i][1];
				}
			} else if (aSend[i][2].equals("2")) {
				iTotal_Suc++;
			}
		}
		if (iSendTotal == iTotal_Suc) {
			// Only a full success also sends the update broadcast.
			this.sendBroadcast(new Intent("suncam.update.weibo"));
			UiUtility.showToast(this, "发布成功");
		} else if (iSendTotal == iTotal_Fail) {
			UiUtility.showToast(this, "发布失败");
		} else {
			UiUtility.showToast(this, fails + "微博发送失败");
		}
	}

	/**
	 * 1启动service 2获取参数，组织数据 3 调用微博发送接口发送.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		pId = intent.getIntExtra("pid", 0);
		content = intent.getStringExtra("content");
		filePath = intent.getStringExtra("filePath");
		isSendSina = intent.getBooleanExtra("sendSina", false);
		isSendQQ = intent.getBooleanExtra("sendQQ", false);
		isCapture = intent.getBooleanExtra("isCapture", false); // 是否是截屏
		// The Sina and QQ rows are only switched on here; the Calvirio row starts enabled.
		if (isSendSina) {
			aSend[1][0] = "1";
		}
		if (isSendQQ) {
			aSend[2][0] = "1";
		}
		Log.d(TAG, "SendWeiboService programId:" + pId + " content:" + content
				+ " filePath:" + filePath + "isSendSina:" + isSendSina
				+ "isSendQQ:" + isSendQQ + "isCapture: " + isCapture);
		sendWeibo(); // 发微博
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns null.
		return null;
	}

	/**
	 * 发送微博, 微博服务同时启动,采用异步发送.
	 */
	private void sendWeibo() {
		// 遥看微博
		sendCalvirio();
		// 新浪微博
		if (isSendSina) {
			sendSinaWeibo();
		} else {
			// Marking an unrequested target complete lets the all-three check in stopService and
			// the deletion conditions pass.
			sendSinaWeiboCompleted = true;
		}
		// 腾讯微博
		if (isSendQQ) {
			sendQQWeibo();
		} else {
			sendQQWeiboCompleted = true;
		}
	}

	/**
	 * 发表跟帖，通过网络请求接口发布.
	 */
	private void sendCalvirio() {
		HashMap<String, Object> suncamOauth = DataUtils.getSuncamOauth(this);
		// The cookie is read on the calling thread before the worker starts. The finally block
		// marks Calvirio complete whether the call succeeded, returned false or threw.
		final String cookId = (String) suncamOauth.get("cookie_auth");
		Thread ProgramThread = new Thread() {
			@Override
			public void run() {
				try {
					boolean result = false;
					// Without an image path the three-argument overload is used; with one, the
					// path is passed as well.
					if (Utility.isEmpty(filePath)) {
						result = mProgramDetailsService
								.sendProgramComment(pId + "", cookId, content);
					} else {
						result = mProgramDetailsService.sendProgramComment(pId
								+ "", cookId, content, filePath);
					}
					if (true == result) {
						Log.e("xyl", "发微博成功时的 pid为:" + pId);
						aSend[0][2] = "2"; // 发送成功
						sendMessage(SEND_CALVIRIO);
					} else {
						aSend[0][2] = "1"; // 发送失败
						sendMessage(SEND_CALVIRIO);
					}
				} catch (ChannelProgramException e) {
					aSend[0][2] = "1"; // 发送失败
					sendMessage(SEND_CALVIRIO);
				} finally {
					sendCalvirioCompleted = true;
					// Deletion here needs Sina or QQ enabled and both marked complete, so with
					// Calvirio as the only target this side keeps the file.
					deleteFileByPath(filePath, (isSendSina || isSendQQ)
							&& sendSinaWeiboCompleted && sendQQWeiboCompleted);
					stopService(sendCalvirioCompleted, sendSinaWeiboCompleted,
							sendQQWeiboCompleted);
				}

			}
		};
		ProgramThread.start();
	}

	/**
	 * 发送新浪微博.
	 */
	private void sendSinaWeibo() {
		HashMap<String, Object> hashMap = DataUtils.getSinaOauth(this);
		// Token and expiry are read as strings from the stored Sina OAuth data; both StatusesAPI
		// calls report back through SinaRequestListener.
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
		Oauth2AccessToken accessToken = new Oauth2AccessToken(access_token,
				expires_in);
		// 对statusAPI实例化
		StatusesAPI api = new StatusesAPI(accessToken);
		String appName = getResources().getString(R.string.app_name);
		Log.d(TAG, "filePath:" + filePath);
		// The app name is appended as a share suffix for Sina only; the QQ post sends the content
		// without it.
		String tempContent = content + "( 分享自 @" + appName + " )";

		if (Utility.isEmpty(filePath)) {
			api.update(tempContent, "0", "0", new SinaRequestListener());
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 1 decodes the image at full resolution before upload.
			options.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			api.upload(tempContent, bitmap, "0", "0", new SinaRequestListener());
		}
	}

	/**
	 * 发送腾讯微博.
	 */
	private void sendQQWeibo() {
		// The OAuth object is built on the calling thread from fixed client credentials plus the
		// stored token and open id, then used by the worker thread.
		final OAuthV2 oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
		oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
		oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
		HashMap<String, Object> hashMap = DataUtils.getQQOauth(this);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String openId = (String) hashMap.get(QQWeiboKey.OPEN_ID);
		oAuth.setAccessToken(access_token);
		oAuth.setOpenid(openId);
		Thread sendQQWeibo = new Thread() {
			@Override
			public void run() {
				TAPI tAPI = new TAPI("2.a");
				try {
					String result = "";
					if (Utility.isEmpty(filePath)) {
						result = tAPI.add(oAuth, "json", content, "127.0.0.1");
					} else {
						result = tAPI.addPic(oAuth, "json", content,
								"127.0.0.1", filePath);
					}
					// The returned JSON is only logged: any return counts as success, and any
					// exception, of whatever type, counts as failure.
					Log.i(TAG, result + "");
					aSend[2][2] = "2";
					sendMessage(SEND_QQ);
				} catch (Exception e) {
					Log.i(TAG, "send tnerent Weibo:" + e.getMessage());
					aSend[2][2] = "1";
					sendMessage(SEND_QQ);
				} finally {
					sendQQWeiboCompleted = true;
					// Passing the Sina and Calvirio flags means the file is deleted by whichever of
					// Sina, QQ and Calvirio finishes last, and only for a capture. When neither Sina
					// nor QQ is enabled, nothing here deletes it.
					deleteFileByPath(filePath, sendSinaWeiboCompleted
							&& sendCalvirioCompleted);
					stopService(sendCalvirioCompleted, sendSinaWeiboCompleted,
							sendQQWeiboCompleted);
				}
				// Closes the TAPI connection after the status, deletion and stop checks in finally
				// have run.
				tAPI.shutdownConnection();
			}
		};
		sendQQWeibo.start();
	}

	private final int SEND_CALVIRIO = 1;
	private final int SEND_SINA = 2;
	private final int SEND_QQ = 3;
	private Handler mHandler;

	/**
	 * Called from worker threads and the Sina callback. The message is delivered on the handler's
	 * thread, where processResult reads aSend.
	 */
	public void sendMessage(int what) {
		Message message = mHandler.obtainMessage();
		message.what = what;
		mHandler.sendMessage(message);
	}

	/**
	 * 发送微博完成后，删除本地临时文件
	 * 
	 * @param path
	 *            临时文件的路径
	 */
	private void deleteFileByPath(String path, boolean isDelete) {
		if (!Utility.isEmpty(path)) {
			File file = new File(path);
			// Both the isDelete argument and isCapture must be true, so a file that is not a
			// screen capture is never deleted.
			if (isDelete && isCapture) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 发完全部微博后停止服务..
	 * 
	 * @param calvirioCompleted
	 * @param sinaCompleted
	 * @param qqCompleted
	 */
	public void stopService(boolean calvirioCompleted, boolean sinaCompleted,
			boolean qqCompleted) {
		// Every finisher calls this, and stopSelf runs only when all three flags are true.
		if (calvirioCompleted && sinaCompleted && qqCompleted) {
			stopSelf();
		}
	}

	// 新浪微博请求回调
	class SinaRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// Sets the completion flag before the deletion and stop checks, the same order the
			// other finishers use.
			sendSinaWeiboCompleted = true;
			// The mirror of the QQ side: the file is deleted only if QQ and Calvirio are already
			// completed.
			deleteFileByPath(filePath, sendQQWeiboCompleted
					&& sendCalvirioCompleted);
			aSend[1][2] = "2";
			sendMessage(SEND_SINA);
			stopService(sendCalvirioCompleted, sendSinaWeiboCompleted,
					sendQQWeiboCompleted);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The failure path mirrors onComplete but records status 1 for the Sina row.
			sendSinaWeiboCompleted = true;
			deleteFileByPath(filePath, sendQQWeiboCompleted
					&& sendCalvirioCompleted);
			Log.i(TAG, e.getMessage() + "");
			aSend[1][2] = "1";
			sendMessage(SEND_SINA);
			stopService(sendCalvirioCompleted, sendSinaWeiboCompleted,
					sendQQWeiboCompleted);
		}
	}
}
