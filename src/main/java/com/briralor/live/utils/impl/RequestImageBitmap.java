/*
 * Loads bitmaps into ImageViews through a two-level memory cache and a shared thread pool.
 * download shows the default bitmap, tags the view with the URL under key -1, then either posts a
 * cached bitmap or queues a ThreadPoolTaskBitmap that reports back through onReady, which caches
 * the result and posts it too. Every post goes through mHandler, which sets the bitmap only while
 * the view's tag still matches the URL. The hard cache belongs to one instance and spills evicted
 * entries into a static soft-reference map shared by all instances; each download restarts a
 * 3-second timer after which both are cleared.
 */
package com.briralor.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.briralor.live.services.imageasync.ThreadPoolManager;
import com.briralor.live.services.imageasync.ThreadPoolTaskBitmap;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite.EnumImageType;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestImageBitmap implements ThreadPoolTaskBitmap.CallBack {
    /**
     * True selects BitmapTools.resizeImage and false selects resizeImageZoom in
     * BitmapDownloaderTask.onPostExecute; setZoom changes it.
     */
    private boolean isZoom = true;

    /**
     * Message payload carrying the URL the bitmap was loaded for, so the handler can compare it
     * with the view's current tag.
     */
    class ImageViewBitmap {
        private String url;
        private Bitmap bitmap;
        private ImageView imageView;

        public ImageViewBitmap(String url, Bitmap bitmap, ImageView imageView) {
            this.url = url;
            this.bitmap = bitmap;
            this.imageView = imageView;
        }
    }

    private static String TAG = "RequestImageBitmap";
    private EnumImageType mEnumImageType;
    private ImageViweDefaultBitmap mImageViweDefaultBitmap;
    /**
     * Target size passed to the resize calls in BitmapDownloaderTask; both stay 0 until
     * setWidthAndHeight is called.
     */
    private int width;
    private int height;
    private ThreadPoolManager poolManager;
    /**
     * Static, so every instance shares this second-level cache; it receives only entries evicted
     * from an instance's hard cache, held as soft references the collector may clear.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mConcurrentHashMap = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    private final static int HARD_CACHE_CAPACITY = 10;
    private final static int DELAY_BEFORE_PURGE = 3000;

    /**
     * Access-ordered (third argument true), so each get moves an entry to the newest end and
     * eviction drops the least recently used one.
     */
    private final LinkedHashMap<String, Bitmap> mLinkedHashMap = new LinkedHashMap<String, Bitmap>(
            HARD_CACHE_CAPACITY / 2, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            boolean isRemove = false;
            // Runs after each put: the eleventh distinct URL makes size 11, so the eldest entry
            // moves to the soft map and the hard cache returns to 10.
            if (size() > HARD_CACHE_CAPACITY) {
                mConcurrentHashMap.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                isRemove = true;
            }
            return isRemove;
        }
    };

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so construction
     * must happen on a thread that has one; handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ImageViewBitmap imageViewBitmap = (ImageViewBitmap) msg.obj;
                    if (imageViewBitmap != null && imageViewBitmap.imageView != null && imageViewBitmap.bitmap != null) {
                        String url = "";
                        // A view reused for another URL carries the newer tag: if it requested A
                        // then B, A's late result finds tag B and is dropped. A view cleared by an
                        // empty URL has a null tag and rejects every result.
                        if (!Utility.isEmpty(imageViewBitmap.imageView.getTag(-1))) {
                            url = (String) imageViewBitmap.imageView.getTag(-1);
                        }
                        if (!Utility.isEmpty(url) && url.equals(imageViewBitmap.url)) {
                            imageViewBitmap.imageView.setImageBitmap(imageViewBitmap.bitmap);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Posted with a delay by resetPurgeTimer; clears both caches when it fires.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * @param enumImageType  type
     * @param imageViweDefaultBitmap actual listener
     */
    public RequestImageBitmap(EnumImageType enumImageType, ImageViweDefaultBitmap imageViweDefaultBitmap) {
        this.mImageViweDefaultBitmap = imageViweDefaultBitmap;
        this.mEnumImageType = enumImageType;
        this.poolManager = ThreadPoolManager.getInstance(0, 20);
    }

    public void setEnumImageType(EnumImageType enumImageType) {
        this.mEnumImageType = enumImageType;
    }

    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Shows the default bitmap first, then either a cached bitmap or the pool result. An empty URL
     * leaves the default image and clears the tag.
     */
    public void download(String url, ImageView imageView) {
        // Pushes the purge back by DELAY_BEFORE_PURGE on every call, so the caches are cleared
        // only 3000 ms after the last download with none following.
        resetPurgeTimer();
        // loading default bitmap
        imageView.setImageBitmap(mImageViweDefaultBitmap.getDefaultBitmap());
        if (!Utility.isEmpty(url)) {
            Bitmap bitmap = getBitmapFromCache(url);
            // The tag is set before any result can arrive, since the handler compares results
            // against it.
            imageView.setTag(-1, url);
            if (bitmap == null) {
                // The task gets this object as its CallBack, so a finished load comes back through
                // onReady.
                poolManager.addAsyncTask(new ThreadPoolTaskBitmap(mEnumImageType,
                        url, this, imageView));
            } else {
                // Even a cache hit goes through the handler, so it is applied on the handler's
                // thread after the default bitmap set above.
                mHandler.sendMessage(mHandler.obtainMessage(1, new ImageViewBitmap(url, bitmap, imageView)));
            }
        } else {
            imageView.setTag(-1, null);
        }
    }

    /**
     * Returns the task stored in the view's DefaultDrawable, or null when the view is null, shows
     * any other drawable, or the weak reference has been cleared.
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof RequestImageBitmap.DefaultDrawable) {
                RequestImageBitmap.DefaultDrawable downloadedDrawable = (RequestImageBitmap.DefaultDrawable) drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    public class DefaultDrawable extends BitmapDrawable {
        /**
         * Weak, so the drawable does not keep a finished or abandoned task alive.
         */
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DefaultDrawable(Bitmap bitmap, BitmapDownloaderTask bitmapDownloaderTask) {
            super(bitmap);
            bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }

    public interface ImageViweDefaultBitmap {
        /**
         * @return default bitmap
         */
        public abstract Bitmap getDefaultBitmap();
    }

    /**
     * Downloads one URL with HttpRequestImageUrl and applies the result only if the view still
     * shows a DefaultDrawable pointing back to this task.
     */
    public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            return new HttpRequestImageUrl(mEnumImageType).downloadBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task treats its result as null, so the view gets the default bitmap if
            // it still belongs to this task.
            if (isCancelled()) {
                bitmap = null;
            }
            addBitmapToCache(url, bitmap);
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                // Identity check: a view reused for a newer request holds another task's drawable,
                // so this stale result is not shown.
                if (this == bitmapDownloaderTask) {
                    if (bitmap != null) {
                        Bitmap mBitmap;
                        if (isZoom) {
                            mBitmap = BitmapTools.resizeImage(bitmap, width, height);
                        } else {
                            mBitmap = BitmapTools.resizeImageZoom(bitmap, width, height);
                        }
                        imageView.setImageBitmap(mBitmap);
                        if (bitmap.isRecycled()) {
                            bitmap.recycle();
                            System.gc();
                        }
                    } else {
                        imageView.setImageBitmap(mImageViweDefaultBitmap.getDefaultBitmap());
                    }
                }
            }
        }
    }

    /**
     * Checks the hard cache first, whose get also refreshes the entry's recency, then the soft
     * map; a soft entry whose bitmap was collected is removed so later lookups skip it. Any
     * exception is logged and the lookup yields null.
     */
    private Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;
        if (Utility.isEmpty(url)) return bitmap;
        try {
            if (!Utility.isEmpty(mLinkedHashMap) && mLinkedHashMap.size() > 0) {
                bitmap = mLinkedHashMap.get(url);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            SoftReference<Bitmap> bitmapReference = mConcurrentHashMap.get(url);
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else {
                    mConcurrentHashMap.remove(url);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "exception :" + e.getMessage());
        }
        return bitmap;
    }


    /**
     * Writes only to the hard cache; the put is done under the map's monitor and may evict the
     * eldest entry into the soft map through removeEldestEntry.
     */
    private void addBitmapToCache(String url, Bitmap bitmap) {
        if (Utility.isEmpty(url) || Utility.isEmpty(bitmap)) return;
        if (!Utility.isEmpty(mLinkedHashMap)) {
            try {
                synchronized (mLinkedHashMap) {
                    mLinkedHashMap.put(url, bitmap);
                }
            } catch (Exception e) {
                Log.e(TAG, "error:" + e.getMessage());
            }
        }
    }

    /**
     * Empties this instance's hard cache and the static soft map, so other instances lose their
     * soft entries too; exceptions are ignored.
     */
    public void clearCache() {
        try {
            mLinkedHashMap.clear();
            mConcurrentHashMap.clear();
            System.gc();
        } catch (Exception e) {
        }
    }

    private void resetPurgeTimer() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, DELAY_BEFORE_PURGE);
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    @Override
    public void onReady(String url, Bitmap bitmap, ImageView imageView) {
        if (imageView != null) {
            addBitmapToCache(url, bitmap);
            mHandler.sendMessage(mHandler.obtainMessage(1, new ImageViewBitmap(url, bitmap, imageView)));
        }
    }
}
