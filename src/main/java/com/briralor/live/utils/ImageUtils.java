/*
 * Keeps one lazily created instance holding shared display options for network images, plus a
 * static reader for resource images. showImage only hands the URL and view to ImageLoader, which
 * must already be initialized before the first call. Both paths decode as RGB_565, which uses two
 * bytes per pixel instead of four and has no alpha channel.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片显示：网络图片经应用初始化好的 ImageLoader(内存和磁盘缓存)异步加载；本地资源图片按 RGB_565 读取
 */
public class ImageUtils {
	private static ImageUtils instance;
	private DisplayImageOptions options;

	private ImageUtils() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot create two instances.
	 */
	public static synchronized ImageUtils getInstance() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	/**
	 * 异步加载网络图片到 imageView
	 */
	public void showImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 以省内存的方式读取资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			// decodeStream returns null when the resource is not a decodable image. The stream is
			// closed in every case, and a failure to close is only logged.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("ImageUtils", e.getMessage() + "");
			}
		}
	}
}
