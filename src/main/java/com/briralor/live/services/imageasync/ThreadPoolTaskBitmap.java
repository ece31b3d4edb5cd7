package com.briralor.live.services.imageasync;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.SdcWithReadWrite.EnumImageType;

/**
 * 线程池中的一个图片任务：从SD卡缓存读取或下载图片，完成后把结果(失败时为null)交给回调。
 */
public class ThreadPoolTaskBitmap implements Runnable {

	private final EnumImageType enumImageType;
	private final String url;
	private final CallBack callBack;
	private final ImageView imageView;

	public ThreadPoolTaskBitmap(EnumImageType enumImageType, String url,
			CallBack callBack, ImageView imageView) {
		this.enumImageType = enumImageType;
		this.url = url;
		this.callBack = callBack;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		Bitmap bitmap = new HttpRequestImageUrl(enumImageType).downloadBitmap(url);
		if (callBack != null) {
			callBack.onReady(url, bitmap, imageView);
		}
	}

	public interface CallBack {
		/**
		 * 在线程池的线程中调用
		 */
		public void onReady(String url, Bitmap bitmap, ImageView imageView);
	}
}
