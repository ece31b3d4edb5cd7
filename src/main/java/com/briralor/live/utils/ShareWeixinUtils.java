/*
 * Builds WeChat SDK messages for a web page or plain text and sends them to a single chat or to
 * the timeline. The constructor registers the app id from resources with the API. Every share
 * first checks that WeChat is installed, and if it is not, shows a toast and returns. Web-page
 * shares download the image synchronously for the thumbnail, so they block the calling thread.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briralor.live.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 分享到微信。isFriend为true时发给微信好友，否则发到朋友圈。
 * 分享图片要下载缩略图，须在子线程中调用。
 */
public class ShareWeixinUtils {
	private static final String TAG = ShareWeixinUtils.class.getSimpleName();
	/** 微信缩略图边长 */
	private static final int THUMB_SIZE = 150;

	private Activity mActivity;
	private IWXAPI api;

	public ShareWeixinUtils(Activity activity) {
		mActivity = activity;
		String appId = activity.getString(R.string.weixin_appid);
		// The same id from resources is used both to create the API and to register it, and
		// registration happens before any sendReq.
		api = WXAPIFactory.createWXAPI(activity, appId, true);
		api.registerApp(appId);
	}

	/**
	 * 分享网页：标题、内容和图片缩略图
	 */
	public void shareWebTextAndImg(String title, String content, String imageUrl, String url,
			boolean isFriend) {
		if (!isInstallWX()) {
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = getThumbData(imageUrl);
		sendReq(msg, isFriend);
	}

	/**
	 * 分享文字
	 */
	public void shareText(String title, String content, String url, boolean isFriend) {
		if (!isInstallWX()) {
			return;
		}
		// The title and colon are left out when the title is empty. For example, ("T", "c", "u")
		// gives "T: c u" and ("", "c", "u") gives "c u".
		String text = ((!Utility.isEmpty(title)) ? title + ": " : "") + content + " " + url;
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage(textObject);
		msg.description = text;
		sendReq(msg, isFriend);
	}

	private boolean isInstallWX() {
		if (api.isWXAppInstalled()) {
			return true;
		}
		UiUtility.showToast(mActivity, R.string.weixin_noinstall);
		return false;
	}

	private void sendReq(WXMediaMessage msg, boolean isFriend) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// isFriend selects WXSceneSession for a single chat; otherwise the message goes to
		// WXSceneTimeline.
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// A false result is only logged, and the caller is not told that the share failed.
		if (!api.sendReq(req)) {
			Log.e(TAG, "share to weixin failed");
		}
	}

	/**
	 * 下载图片并压缩成缩略图，失败时不带缩略图
	 */
	private byte[] getThumbData(String imageUrl) {
		try {
			byte[] data = HttpUtil.getInputStreamloadImageFromUrl(imageUrl);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			// The image is stretched to a 150 by 150 square whatever its aspect ratio.
			// createScaledBitmap can return the source itself, so the source is recycled only when
			// a new bitmap was made.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			if (thumb != bitmap) {
				bitmap.recycle();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			thumb.recycle();
			return out.toByteArray();
		} catch (IOException e) {
			// A failed download leaves thumbData null, so the share still goes out without a
			// thumbnail.
			Log.e(TAG, "weixin thumb:" + e.getMessage());
			return null;
		}
	}
}
