package com.briralor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * custom load image tool,support readBitmap from network and SDC
 * 
 * 
 */
public class ImgLoader {

	/**
	 * Insertion-ordered and unbounded. SoftReferences let the collector drop bitmaps under memory
	 * pressure, so a hit can still yield null. The same map is handed to ImgManager.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> imgCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
			16, 0.75f, false);

	private SDCManager mSdcReadWrite;
	private ImgManager manager;

	/**
	 * Each ImgLoader owns its own pool of 5 threads, created in init.
	 */
	private ExecutorService threadPool; // 线程池
	private Handler handler;
	private Context ctx;

	/**
	 * Normal load image tool
	 * 
	 * @param ctx
	 *            context
	 */
	public ImgLoader(Context ctx) {
		init(ctx);
		mSdcReadWrite = new SDCManager();
		manager = new ImgManager(imgCache, ctx);
	}

	/**
	 * Custom load image tool,support to store image to SDC card dir of app
	 * 
	 * @param ctx
	 *            context
	 * @param typeEnum
	 *            image type
	 * 
	 */
	public ImgLoader(Context ctx, SDCManager.EnumImageType typeEnum) {
		init(ctx);
		mSdcReadWrite = new SDCManager(typeEnum);
		manager = new ImgManager(imgCache, ctx, typeEnum);
	}

	/**
	 * Normal load image tool,support to zoom image
	 * 
	 * @param ctx
	 *            context
	 * @param width
	 *            width of image to display
	 * @param height
	 *            height of image to display
	 * 
	 */
	public ImgLoader(Context ctx, int width, int height) {
		// this(ctx) must run first because it creates the manager that setWidHei configures.
		this(ctx);
		manager.setWidHei(width, height);
	}

	/**
	 * Custom load image tool,support to zoom image and store image to SDC card
	 * dir of app
	 * 
	 * @param ctx
	 *            context
	 * @param typeEnum
	 *            image type
	 * @param width
	 *            width of image to display
	 * @param height
	 *            height of image to display
	 * 
	 */
	public ImgLoader(Context ctx, SDCManager.EnumImageType typeEnum, int width, int height) {
		this(ctx, typeEnum);
		manager.setWidHei(width, height);
	}

	/**
	 * init variable
	 * 
	 * @param ctx
	 *            Context
	 */
	private void init(Context ctx) {
		this.ctx = ctx;
		// Handler() binds to the looper of the constructing thread. Callbacks run there, so build
		// the loader on the UI thread to touch views in refresh.
		handler = new Handler();
		threadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * load image,zoom base on width and height parameter
	 * 
	 * @param imgPath
	 *            src path of image
	 * @param view
	 *            view to show image
	 * @param callback
	 *            ImgCallback to refresh bitmap in UI thread
	 * 
	 */
	public void loadImg(final String imgPath, final Object view,
			final ImgCallback callback) {

		try {
			final Bitmap bitmap = manager.getImgFromCache(imgPath);

			if (bitmap == null) {

				threadPool.submit(new Runnable() {
					public void run() {
						readBitmap(imgPath, view, callback);
					}
				});
			} else {

				// Even a cache hit is posted rather than called directly, so refresh always runs
				// on the handler's thread and never inside loadImg.
				handler.post(new Runnable() {
					public void run() {
						try {
							callback.refresh(view, bitmap);
						} catch (Exception e) {
							Log.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}

		} catch (Exception e) {
			Log.e("@@@", "loadImgError,imgPath=" + imgPath);
		}

	}

	/**
	 * load image,not zoom
	 * 
	 * @param imgPath
	 *            src path of image
	 * @param view
	 *            view to show image
	 * @param callback
	 *            ImgCallback to refresh bitmap in UI thread
	 * 
	 */
	public void loadImgNoZoom(final String imgPath, final Object view,
			final ImgCallback callback) {

		try {
			final Bitmap bitmap = manager.getImgFromCache(imgPath);

			if (bitmap == null) {

				threadPool.submit(new Runnable() {
					public void run() {
						readBitmapNoZoom(imgPath, view, callback);
					}
				});
			} else {

				handler.post(new Runnable() {
					public void run() {
						try {
							callback.refresh(view, bitmap);
						} catch (Exception e) {
							Log.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}

		} catch (Exception e) {
			Log.e("@@@", "loadImgError,imgPath=" + imgPath);
		}

	}

	/**
	 * read image from network or SDC
	 * 
	 * @param imgPath
	 *            src path of image
	 * @param view
	 *            view to show image
	 * @param callback
	 *            ImgCallback to refresh bitmap in UI thread
	 */
	private void readBitmapNoZoom(final String imgPath, final Object view,
			final ImgCallback callback) {

		if (mSdcReadWrite.isImagesExists(imgPath)) {

			try {
				// first try to read from sdc
				final Bitmap mBitmap = mSdcReadWrite
						.fromSdcToTaegetReadImageNoZoom(imgPath,
								manager.getWidth(), manager.getHeight());
				if (mBitmap != null) {
					// Entries are keyed by the MD5 of the path, not the raw path.
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(imgPath),
								new SoftReference<Bitmap>(mBitmap));
					}
				}
				handler.post(new Runnable() {

					public void run() {
						try {
							callback.refresh(view, mBitmap);
						} catch (Exception e) {
							Log.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				Log.e("@@@", "sdc ：" + imgPath);

			}

		} else {
			// try to read image from network
			final Bitmap bitmapFromUrl = manager.getBitMapFromUrl(imgPath);
			// Here a null network result skips the callback, whereas readBitmap posts null.
			if (bitmapFromUrl != null) {
				handler.post(new Runnable() {

					public void run() {
						try {
							callback.refresh(view, bitmapFromUrl);
						} catch (Exception e) {
							Log.e("@@@", "network:" + e.getMessage());
						}
					}
				});
			}

		}

	}

	/**
	 * read image from network or SDC
	 * 
	 * @param imgPath
	 *            src path of image
	 * @param view
	 *            view to show image
	 * @param callback
	 *            ImgCallback to refresh bitmap in UI thread
	 */
	private void readBitmap(final String imgPath, final Object view,
			final ImgCallback callback) {

		if (mSdcReadWrite.isImagesExists(imgPath)) {

			try {
				// first try to read from sdc
				Bitmap mBitmap = mSdcReadWrite.fromSdcToTaegetReadImage(imgPath,
						manager.getWidth() * manager.getHeight());
				if (mBitmap != null) {
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(imgPath),
								new SoftReference<Bitmap>(mBitmap));
					}
				} else {

					// If the SD copy exists but decodes to null, the image is fetched from the
					// network instead.
					mBitmap = manager.getBitMapFromUrl(imgPath);
				}
				final Bitmap loaded = mBitmap;
				handler.post(new Runnable() {

					public void run() {
						try {
							callback.refresh(view, loaded);
						} catch (Exception e) {
							Log.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				Log.e("@@@", "sdc ：" + imgPath);

			}

		} else {
			// try to read image from network
			final Bitmap bitmapFromUrl = manager.getBitMapFromUrl(imgPath);

			// Posted even when the download returned null, so refresh must accept a null bitmap.
			handler.post(new Runnable() {

				public void run() {
					try {
						callback.refresh(view, bitmapFromUrl);
					} catch (Exception e) {
						Log.e("@@@", "network:" + e.getMessage());
					}
				}
			});

		}

	}

	/**
	 * Refresh interface,convey image to ui when read finish.
	 * 
	 * 
	 */
	public interface ImgCallback {
		/**
		 * 
		 * @param view
		 *            view to show image
		 * @param bitmap
		 *            the corresponding image
		 */
		public void refresh(Object view, Bitmap bitmap);
	}
}
