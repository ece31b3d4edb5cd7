/*
 * Fetches images by URL, decodes them into Bitmaps (optionally downsampled to a target width and
 * height), and keeps them in a caller-supplied map of soft references. The map is keyed by
 * MD5Encrypt.encryptStr of the URL. getBitMapFromUrl downloads the image, hands the raw bytes to
 * SDCManager for storage, decodes them and fills the cache; getImgFromCache reads from that same
 * map. The map is shared with the caller, and each read or write of its entries here synchronizes
 * on the map itself.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

//数据处理类
public class ImgManager {
    //内存缓存器
    private LinkedHashMap<String, SoftReference<Bitmap>> imgCache;
    // 上下文实例
    private Context ctx;
    // sdc
    private SDCManager mSdcReadWrite;
    /**
     * Target decode size; while width + height is zero or less, the full-size image is decoded.
     */
    private int width;
    private int height;

    public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache, Context ctx) {
        this.ctx = ctx;
        this.imgCache = imgCache;
        this.mSdcReadWrite = new SDCManager();
    }

    public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache, Context ctx, SDCManager.EnumImageType type) {
        this.ctx = ctx;
        this.imgCache = imgCache;
        this.mSdcReadWrite = new SDCManager(type);
    }

    /**
     * 从网络下载图片，写入SDC并放入内存缓存
     *
     * @param imgUrl
     * @return 下载失败时为null
     */
    public Bitmap getBitMapFromUrl(String imgUrl) {
        Bitmap imgRef = null;
        BufferedInputStream bis;
        URL imageUrl;
        try {
            imageUrl = new URL(imgUrl);
            InputStream in = (InputStream) imageUrl.getContent();
            bis = new BufferedInputStream(in, 1024 * 8);
        } catch (OutOfMemoryError e) {
            System.gc();
            return imgRef;
        } catch (MalformedURLException e) {
            return imgRef;
        } catch (IOException e) {
            return imgRef;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[1024];
                int len = -1;
                // The whole response is read into memory in 1 KB chunks, so the same bytes can be
                // written to storage and then decoded.
                while ((len = bis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                long start = System.currentTimeMillis();
                // 读取完毕，将文件写入SDC
                mSdcReadWrite.fromTargetToSdcWriterImage(imgUrl, out);
                long end = System.currentTimeMillis();
                Log.d("@@@", "end-start=" + (end - start));
                out.close();
                bis.close();
                byte[] b = out.toByteArray();
                // 返回位图
                if (width + height <= 0) {
                    imgRef = BitmapFactory.decodeByteArray(b, 0, b.length);
                } else {
                    imgRef = BitmapTools.decodeSampledBitmapFromResource(b, width, height);
                }
                // An existing entry for the same key is kept rather than replaced, so a second
                // download of the same URL leaves the first Bitmap in place.
                synchronized (imgCache) {
                    if (!imgCache.containsKey(MD5Encrypt.encryptStr(imgUrl))) {
                        imgCache.put(MD5Encrypt.encryptStr(imgUrl), new SoftReference<Bitmap>(imgRef));
                    }
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            return imgRef;
        } catch (MalformedURLException e) {
            return imgRef;
        } catch (IOException e) {
            return imgRef;
        }
        return imgRef;
    }

    /**
     * 从内存中读取相应的图片文件
     *
     * @param imgUrl
     * @return
     */
    public Bitmap getImgFromCache(String imgUrl) throws Exception {
        Bitmap imgRef = null;
        // The key is checked outside the lock and looked up again inside it; a null reference or a
        // cleared soft reference both give null, the same as a miss.
        if (imgCache.containsKey(MD5Encrypt.encryptStr(imgUrl))) {
            synchronized (imgCache) {
                SoftReference<Bitmap> softImgRef = null;
                softImgRef = imgCache.get(MD5Encrypt.encryptStr(imgUrl));
                if (softImgRef != null) {
                    imgRef = softImgRef.get();
                }
            }
        }
        // 内存中不存在时返回null
        return imgRef;
    }

    public void setWidHei(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
