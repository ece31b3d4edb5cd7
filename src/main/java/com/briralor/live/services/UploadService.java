package com.briralor.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.briralor.live.statistics.StasManager;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.services.UGCBusinnessServices;
import com.briralor.live.ugc.utils.UploadFileUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 上传服务：应用启动时由 SuncamApplication 启动，在后台线程里先上传用户统计信息（StasManager），
 * 再把本地稿件库中还没有上传完成的稿件逐个压缩（UploadFileUtils），经 FTP 上传到系统初始化给出的帐号，
 * 再通知服务端并标记为已上传。全部处理完后服务自行停止。
 */
public class UploadService extends Service {

	private final String TAG = "UploadService";

	/** UploadFileUtils / FtpClientUtils 的状态文字 */
	private static final int MSG_STATUS = 1;
	/** 上传进度，arg1 为百分比 */
	private static final int MSG_PROGRESS = 2;
	/** 压缩状态文字 */
	private static final int MSG_ZIP = 3;
	/** 本次上传全部结束 */
	private static final int MSG_FINISH = 10;

	private boolean uploading = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_STATUS:
			case MSG_ZIP:
				Log.i(TAG, "" + msg.obj);
				break;
			case MSG_PROGRESS:
				Log.i(TAG, "上传进度:" + msg.arg1 + "%");
				break;
			case MSG_FINISH:
				uploading = false;
				Log.i(TAG, "upload finish, uploaded:" + msg.arg1);
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 上一轮还没结束时不再开始新的一轮
		if (!uploading) {
			uploading = true;
			new UploadThread().start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 逐个上传待上传的稿件，一个稿件失败时继续下一个
	 */
	private class UploadThread extends Thread {
		@Override
		public void run() {
			int uploaded = 0;
			Log.i(TAG, "upload actions:" + StasManager.instance(getApplicationContext()).uploadAction());
			try {
				UGCBusinnessServices businnessServices = new UGCBusinnessServices(getApplicationContext());
				List<Document> docs = businnessServices.getDbServices().getUnUploadDocs();
				Log.i(TAG, "docs to upload:" + docs.size());
				UploadFileUtils uploadFileUtils = new UploadFileUtils(getApplicationContext(), handler);
				for (Document doc : docs) {
					try {
						String zipFile = uploadFileUtils.getZipdocName(doc);
						if (Utility.isEmpty(zipFile)) {
							Log.e(TAG, "zip doc failed, id:" + doc.getId());
							continue;
						}
						if (uploadFileUtils.uploadZipFile(doc)) {
							uploaded++;
						} else {
							Log.e(TAG, "upload doc failed, id:" + doc.getId());
						}
					} catch (Exception e) {
						Log.e(TAG, "upload doc error, id:" + doc.getId() + " " + e.getMessage());
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "upload error:" + e.getMessage());
			}
			handler.sendMessage(handler.obtainMessage(MSG_FINISH, uploaded, 0));
		}
	}
}
