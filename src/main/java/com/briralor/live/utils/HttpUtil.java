/*
 * Routes requests by network state. A GET goes to HttpServerUtil when the device is online and to
 * HttpLocaleUtil when it is offline, while a POST always goes to the server. All routing uses one
 * static context captured by the latest constructor call, so an instance must be built before the
 * static methods can see the real network state. Image downloads skip both helpers and read
 * directly from an HttpURLConnection.
 */
package com.briralor.live.utils;

import android.content.Context;

import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 网络请求入口。有网络时经 HttpServerUtil 访问服务端，没有网络时 GET 请求经 HttpLocaleUtil
 * 读取随包的离线数据(assets/control/md5(url))。方法都是静态的，实例调用也可用；
 * 构造时记下应用的Context，供静态方法判断网络和读取assets。
 */
public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();

	/** 服务端HTTP认证的用户名、密码和域，HttpRequestUtil 与网页视图应答认证时使用 */
	public static String username = "";
	public static String password = "";
	public static String strRealm = null;

	/**
	 * Shared by every caller. Each construction with a usable context replaces it, and the
	 * application context is stored so that no activity is kept alive.
	 */
	private static Context mContext;

	public HttpUtil(Context ctx) {
		// A service builds its services in its constructor, before it has a base context.
		if (ctx != null && !(ctx instanceof android.content.ContextWrapper
				&& ((android.content.ContextWrapper) ctx).getBaseContext() == null)) {
			mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	private static boolean isNetworkAvailable() {
		// With no context yet, the device counts as online, so requests made before any
		// construction go to the server.
		return mContext == null || Utility.isNetworkAvailable(mContext);
	}

	public static HttpBaseData getMethod(String url) {
		if (isNetworkAvailable()) {
			return new HttpServerUtil(mContext).getMethod(url);
		}
		Log.i(TAG, "no network, read locale data:" + url);
		return new HttpLocaleUtil(mContext).getMethod(url);
	}

	public static HttpBaseData postMethod(String url, List<NameValuePair> params) {
		// Posts have no offline fallback and always go to the server helper.
		return new HttpServerUtil(mContext).postMethod(url, params);
	}

	public static HttpBaseData postMethod(String url, MultipartEntity params) {
		return new HttpServerUtil(mContext).postMethod(url, params);
	}

	/**
	 * 下载驱动配置文件
	 * 
	 * @param url
	 *            配置文件地址
	 * @return 配置文件内容(JSON)
	 * @throws ChannelProgramException
	 *             服务端返回的不是200
	 */
	public static String getdriverconfigStr(String url) throws ChannelProgramException {
		HttpBaseData baseData = getMethod(url);
		// Reads through getMethod, so when offline the config may come from bundled data. Any code
		// other than 200, from either source, becomes a ChannelProgramException carrying the
		// response.
		if (baseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "get driver config", baseData);
		}
		return baseData.getData();
	}

	/**
	 * 按地址下载图片的原始字节
	 */
	public static byte[] getInputStreamloadImageFromUrl(String url) throws IOException {
		// The whole body is buffered in memory in 4096-byte chunks. The finally block closes the
		// stream and disconnects even when reading throws, and the IOException still reaches the
		// caller.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoInput(true);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
