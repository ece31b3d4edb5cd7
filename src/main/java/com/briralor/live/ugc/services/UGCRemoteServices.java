/*
 * Tells the server to process a zip that has already been uploaded. The request URL comes from
 * replacing the {uid} and {file_name} placeholders in RequestUrl.UGC_UPLOAD, and it is sent as a
 * GET through HttpUtil.
 */
package com.briralor.live.ugc.services;

import android.content.Context;

import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.services.AbstractRemoteService;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;

/**
 * 稿件的远程服务
 */
public class UGCRemoteServices extends AbstractRemoteService {

	public UGCRemoteServices(Context ctx) {
		super(ctx);
		// TAG is set after super(ctx), so it is only in place once construction is done.
		TAG = UGCRemoteServices.class.getSimpleName();
	}

	/**
	 * 压缩包经FTP上传完毕后，通知服务端处理该文件
	 * 
	 * @param zipFile
	 *            已上传的压缩包名
	 * @return 服务端应答，code 为 200 时成功
	 */
	public HttpBaseData sendUGC(String zipFile) {
		// Needs a logged-in user: if the map holds no value, uid is null and the replace below
		// throws NullPointerException.
		String uid = (String) DataUtils.getSuncamOauth(ctx).get(UserInfo.COOKIE_AUTH);
		String url = RequestUrl.UGC_UPLOAD.replace("{uid}", uid).replace("{file_name}", zipFile);
		Log.i(TAG, "sendUGC url:" + url);
		return HttpUtil.getMethod(url);
	}
}
