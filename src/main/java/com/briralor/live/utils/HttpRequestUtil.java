/*
 * Base for the app's HTTP helpers: subclasses supply GET and the two POST forms, while this class
 * holds the Context, the credentials copied from HttpUtil and shared helpers. switchByte decodes
 * double-GZIP data whose halves are swapped, and getCookie builds a semicolon-separated cookie
 * from device fields and HttpParams.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.os.Build;

import com.briralor.live.entities.HttpBaseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public abstract class HttpRequestUtil {
	protected Context ctx;
	/**
	 * Copied from HttpUtil's fields when the object is created, so later changes there are not
	 * seen by this instance.
	 */
	public String username = HttpUtil.username;
	public String password = HttpUtil.password;
	public String strRealm = HttpUtil.strRealm;
	public String TAG = HttpRequestUtil.class.getSimpleName();

	public HttpRequestUtil(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 按位移位解密加密文件方式为GZIP
	 * 
	 * @param data
	 *            需要解密的数据
	 * @return
	 * @throws IOException
	 */
	public byte[] switchByte(byte[] data) throws IOException {
		// Unzips the input, moves the back half in front of the front half, then unzips that
		// result. With the 5 bytes abcde the split index is 2 and the swapped array is cdeab, so
		// for odd sizes the longer part comes first. Input that is not GZIP at either stage throws
		// IOException.
		InputStream inputStream = new GZIPInputStream(
				new ByteArrayInputStream(data));
		byte[] srcData = toByteArray(inputStream);
		byte[] desData;
		// 移位
		int totalSize = srcData.length;
		int length = totalSize / 2;
		desData = new byte[totalSize];
		System.arraycopy(srcData, length, desData, 0, totalSize - length);
		System.arraycopy(srcData, 0, desData, totalSize - length, length);
		inputStream = new GZIPInputStream(new ByteArrayInputStream(desData));
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		int n = 0;
		byte[] temp = new byte[1024];
		while ((n = inputStream.read(temp, 0, 1024)) != -1) {
			arrayOutputStream.write(temp, 0, n);
		}
		arrayOutputStream.close();
		inputStream.close();
		return arrayOutputStream.toByteArray();
	}

	/**
	 * 获取服务器的Cookie
	 * 
	 * @param time
	 *            请求服务器的时间
	 * @return 生成后的Cookie
	 */
	public static String getCookie(String time) {
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("time", time);
		hashMap.put("model", android.os.Build.MODEL);
		hashMap.put("imei", HttpParams.imei);
		hashMap.put("channel", HttpParams.channel);
		hashMap.put("bapp_id", HttpParams.bApp);
		hashMap.put("language", Locale.getDefault().getLanguage());
		// If encoding fails, whichever of brand, city and app were not yet added are left out of
		// the cookie.
		try {
			hashMap.put("brand",
					java.net.URLEncoder.encode(android.os.Build.BRAND, "UTF-8"));
			hashMap.put("city",
					java.net.URLEncoder.encode(HttpParams.city, "UTF-8"));
			hashMap.put("app",
					java.net.URLEncoder.encode(HttpParams.app, "UTF-8"));
		} catch (UnsupportedEncodingException e) {

		}
		// HashMap order is unspecified, so the order of pairs can vary between runs; only the
		// trailing semicolon is trimmed, for example time=1;model=M; becomes time=1;model=M.
		String cookie = "";
		Set<String> keys = hashMap.keySet();
		Iterator<String> keyStrs = keys.iterator();
		String key;
		while (keyStrs.hasNext()) {
			key = keyStrs.next();
			String value = hashMap.get(key);
			cookie += key + "=" + value + ";";
		}
		if (cookie.endsWith(";")) {
			cookie = cookie.substring(0, cookie.lastIndexOf(";"));
		}
		Log.i("wave", "cookie:" + cookie);
		return cookie;
	}

	/**
	 * 读取输入流的全部内容
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public byte[] toByteArray(InputStream in) throws IOException {

		// Reads to end of stream through a 4 KB buffer; closing the stream is left to the caller.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public abstract HttpBaseData getMethod(String url);

	public abstract HttpBaseData postMethod(String url,
			List<NameValuePair> params);

	public abstract HttpBaseData postMethod(String url, MultipartEntity params);

}
