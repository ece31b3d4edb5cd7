/*
 * Loads a bitmap for a URL by first asking the SdcWithReadWrite cache, whose folder the
 * constructor picks from the image type, and otherwise fetching the URL over HTTP. The downloaded
 * bytes are handed back to that cache and then decoded.
 */
package com.briralor.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.impl.SdcWithReadWrite.EnumImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片：SD卡上已有缓存时直接读取，否则从网络下载并存入对应类型的缓存文件夹
 */
public class HttpRequestImageUrl {
	private static final String TAG = HttpRequestImageUrl.class.getSimpleName();
	private SdcWithReadWrite mSdcReadWrite;

	public HttpRequestImageUrl(EnumImageType enumImageType) {
		mSdcReadWrite = new SdcWithReadWrite();
		mSdcReadWrite.setPath(enumImageType);
	}

	/**
	 * 在工作线程中调用
	 * 
	 * @return 图片，下载或解码失败时为null
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			// A cached entry that decodes to null falls through to a fresh download instead of
			// returning null.
			if (mSdcReadWrite.isImagesExists(url)) {
				Bitmap bitmap = mSdcReadWrite.fromSdcToTaegetReadImage(url);
				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = null;
			try {
				in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// The bytes are copied out of the buffer before it is passed to the cache writer,
				// so decoding uses the full download.
				byte[] data = out.toByteArray();
				mSdcReadWrite.fromTargetToSdcWriterImage(url, out);
				// decodeByteArray returns null when the bytes are not an image, and the caller
				// receives that null.
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				if (in != null) {
					in.close();
				}
				// Runs on success and on failure, so the connection is released even when reading
				// throws.
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "download " + url + ":" + e.getMessage());
			return null;
		}
	}
}
