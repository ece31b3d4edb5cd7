/*
 * Maps each URL to a file named by the MD5 of the URL inside the app cache's waterfall folder. The
 * body is downloaded into a temporary file and renamed to the cache name only after it has been
 * read completely. The same File is returned whether or not the download worked.
 */
package com.briralor.live.waterfall.util;

import android.content.Context;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.MD5Encrypt;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 瀑布流图片的文件缓存：每个图片地址对应缓存目录下的一个文件(文件名为地址的MD5)。
 */
public class CacheFetch {

	private static final String TAG = "CacheFetch";
	private static final String CACHE_DIR = "waterfall";

	/**
	 * 取得图片的缓存文件，没有缓存时先下载。在工作线程中调用。
	 *
	 * @return 缓存文件；下载失败时文件不存在，解码它得到null
	 */
	public static File dowanLoadBitmap(Context context, String url) {
		File dir = new File(context.getCacheDir(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// String.valueOf turns a null url into the text "null", so the hash call never receives
		// null.
		File cacheFile = new File(dir, MD5Encrypt.encryptStr(String.valueOf(url)));
		// A zero-length file counts as missing and is downloaded again.
		if (cacheFile.exists() && cacheFile.length() > 0) {
			return cacheFile;
		}
		if (Utility.isEmpty(url)) {
			return cacheFile;
		}
		// 先写到临时文件，下载完整后再改名，中断的下载不会留下半个缓存文件
		File tmpFile = new File(dir, cacheFile.getName() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closed and set to null before the rename so the file is complete on disk and the
			// finally block does not close it a second time.
			out.close();
			out = null;
			if (!tmpFile.renameTo(cacheFile)) {
				Log.e(TAG, "rename failed:" + cacheFile.getPath());
			}
		} catch (IOException e) {
			Log.e(TAG, "download " + url + ":" + e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Removes the temporary file whenever it is left over, after a failed download or a
			// failed rename, so partial data never takes the cache name.
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
		}
		return cacheFile;
	}
}
