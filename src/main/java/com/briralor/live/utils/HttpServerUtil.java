/*
 * Sends GET, form-encoded POST and multipart POST requests and packs each reply's status, body or
 * error text into an HttpBaseData. Every call follows the same path: it builds a time-based user
 * agent and cookie, creates an AndroidHttpClient, attaches basic-auth credentials from the
 * inherited username, password and strRealm, and executes the request. Status 200 stores the body
 * as data, gunzipping it through switchByte when gzip is declared. Status 300 and up reads the
 * JSON "error" field, and any other status parses the whole body into a new HttpBaseData. The
 * client is closed in finally, so each call owns and releases its own connection.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.SystemClock;

import com.briralor.live.Contants;
import com.briralor.live.entities.HttpBaseData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和服务器通信
 * 
 */
public class HttpServerUtil extends HttpRequestUtil {
	

	public HttpServerUtil(Context ctx) {
		super(ctx);
	}

	@Override
	public HttpBaseData getMethod(String url) {

		HttpBaseData httpData = new HttpBaseData();
		String data = null;
		AndroidHttpClient httpClient = null;

		// This ThreadLocal is created fresh per call, so initialValue runs once on the first get()
		// and later get() calls return the same array; the cookie and user agent therefore share
		// one timestamp.
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			@Override
			protected String[] initialValue() {
				String time = DateTools.getCurrentTime() + "";
				String pwdStr = MD5Encrypt.encryptStr("YK" + time);
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			}
		};
		// The user agent has the form "Android YK; en-us;<version>;<first five characters of
		// encryptStr("YK"+time)>;", so it changes with every request.
		httpClient = AndroidHttpClient.newInstance(time.get()[1]);
		try {
			Log.i(TAG, "url1:" + url);

			// The URL is parsed only to scope the credentials to this host and port; java.net.URL
			// reports -1 when no port is written, which AuthScope treats as any port.
			URL uri = new URL(url);
			AuthScope authScope = new AuthScope(uri.getHost(), uri.getPort(),
					strRealm);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider basicCredentialsProvider = new BasicCredentialsProvider();
			basicCredentialsProvider.setCredentials(authScope, upc);
			HttpContext httpContext = new BasicHttpContext();
			// This key is the attribute HttpClient reads its credentials provider from, so the
			// username and password are offered when the server sends an auth challenge.
			httpContext.setAttribute("http.auth.credentials-provider",
					basicCredentialsProvider);
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("Cookie", getCookie(time.get()[0]));
			// Because gzip is requested explicitly, the 200 branch must check Content-Encoding and
			// decompress by hand.
			httpGet.addHeader("accept-encoding", "gzip,deflate");

			httpGet.addHeader("accept-language", Contants.APP_LANGUAGE);

			long startTime = 0;
			startTime = SystemClock.uptimeMillis();
			Log.i(TAG, "gzipstartTime0:" + startTime
					+ "Contants.APP_LANGUAGE" + Contants.APP_LANGUAGE);
			HttpResponse response = httpClient.execute(httpGet, httpContext);
			Log.i(TAG, response.getStatusLine().getStatusCode() + "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			// The status is recorded before branching so the error path still returns it even if
			// body parsing fails.
			httpData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() != 200) {
				// The error body must be JSON with an "error" key; otherwise the JSONException is
				// caught below and httpData keeps the code but no error text.
				if (statusLine.getStatusCode() >= 300) {
					Log.i(TAG, " statusLine.getStatusCode()"
							+ statusLine.getStatusCode());
					Log.i(TAG, "data1:" + data);
					data = EntityUtils.toString(entity, "UTF-8");
					Log.i(TAG, "data2:" + data);
					JSONObject jsonObj = new JSONObject(data);
					httpData.setCode(statusLine.getStatusCode());
					httpData.setError(jsonObj.getString("error"));

				} else {
					data = EntityUtils.toString(entity);
					// This replaces httpData, so the status set above is not carried over; the
					// returned code is whatever the parsed JSON supplies.
					httpData = (HttpBaseData) JsonUtil.parseObjecta(data, HttpBaseData.class);
				}
			} else {
				// 若服务器返回格式是gzip格式，进行gzip解压
				if (!Utility.isEmpty(entity.getContentEncoding())
						&& entity.getContentEncoding().getValue()
								.contains("gzip")) {
					Log.i(TAG, "gzipstartTime1:" + SystemClock.uptimeMillis());
					// The raw compressed bytes go to the inherited switchByte, and the result is
					// decoded with the platform default charset.
					byte[] srcData = EntityUtils.toByteArray(entity);

					data = new String(switchByte(srcData));
					Log.i(TAG, "gzipstartTime2:" + SystemClock.uptimeMillis());
					httpData.setData(data);
				} else {
					Log.i(TAG, "gzipstartTime3:" + SystemClock.uptimeMillis());
					// Without an explicit charset, EntityUtils uses the charset declared by the
					// entity, or ISO-8859-1 when there is none.
					data = EntityUtils.toString(entity);
					Log.i(TAG, "gzipstartTime4:" + SystemClock.uptimeMillis());
					httpData.setData(data);
				}

			}

			Log.i(TAG, "baseData:" + httpData.getData());

		} catch (Exception e) {
			// All failures end here, so a failed connection returns an HttpBaseData with no code
			// or data set.
			Log.e(TAG, e.getMessage() + "");
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return httpData;
	}

	@Override
	public HttpBaseData postMethod(String url, List<NameValuePair> params) {
		HttpBaseData httpData = new HttpBaseData();
		Log.i("url", "post URL:" + url);
		AndroidHttpClient httpClient = null;
		String data = null;
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			@Override
			protected String[] initialValue() {
				String time = DateTools.getCurrentTime() + "";
				String pwdStr = MD5Encrypt.encryptStr("YK" + time);
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			}
		};

		httpClient = AndroidHttpClient.newInstance(time.get()[1]);
		try {

			URL uri = new URL(url);
			AuthScope authScope = new AuthScope(uri.getHost(), uri.getPort(),
					strRealm);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider basicCredentialsProvider = new BasicCredentialsProvider();
			basicCredentialsProvider.setCredentials(authScope, upc);
			HttpContext httpContext = new BasicHttpContext();
			httpContext.setAttribute("http.auth.credentials-provider",
					basicCredentialsProvider);
			HttpPost httpPost = new HttpPost(url);

			httpPost.addHeader("Cookie", getCookie(time.get()[0]));
			httpPost.addHeader("accept-language", Contants.APP_LANGUAGE);

			// The pairs are encoded as UTF-8 form data, e.g. [("a","1"),("b","x y")] becomes
			// "a=1&b=x+y".
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");

			httpPost.setEntity(httpEntity);

			HttpResponse response = httpClient.execute(httpPost, httpContext);
			Log.i("http get code", response.getStatusLine().getStatusCode()
					+ "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			httpData.setCode(response.getStatusLine().getStatusCode());
			if (statusLine.getStatusCode() != 200) {
				if (statusLine.getStatusCode() >= 300) {
					data = EntityUtils.toString(entity);
					JSONObject jsonObj = new JSONObject(data);
					httpData.setCode(statusLine.getStatusCode());
					httpData.setError(jsonObj.getString("error"));

				} else {
					data = EntityUtils.toString(entity);
					httpData = (HttpBaseData) JsonUtil.parseObjecta(data, HttpBaseData.class);
				}
			} else {
				// 若服务器返回格式是gzip格式，进行gzip解压
				if (!Utility.isEmpty(entity.getContentEncoding())
						&& entity.getContentEncoding().getValue()
								.contains("gzip")) {
					Log.i(TAG, "gzipstartTime5:" + SystemClock.uptimeMillis());
					byte[] srcData = EntityUtils.toByteArray(entity);

					data = new String(switchByte(srcData));
					Log.i(TAG, "gzipstartTime6:" + SystemClock.uptimeMillis());
					httpData.setData(data);
				} else {
					data = EntityUtils.toString(entity);
					httpData.setData(data);
				}

			}

		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
			// Only this generic branch logs; encoding, protocol and IO failures are swallowed and
			// return httpData as filled so far.
			Log.e(TAG, e.getMessage() + "");
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}

		return httpData;
	}

	@Override
	public HttpBaseData postMethod(String url, MultipartEntity params) {
		HttpBaseData httpData = new HttpBaseData();
		Log.i("url", "post URL:" + url);
		AndroidHttpClient httpClient = null;
		String data = null;
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			@Override
			protected String[] initialValue() {
				String time = DateTools.getCurrentTime() + "";
				String pwdStr = MD5Encrypt.encryptStr("YK" + time);
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			}
		};
		httpClient = AndroidHttpClient.newInstance(time.get()[1]);

		try {

			URL uri = new URL(url);
			AuthScope authScope = new AuthScope(uri.getHost(), uri.getPort(),
					strRealm);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider basicCredentialsProvider = new BasicCredentialsProvider();
			basicCredentialsProvider.setCredentials(authScope, upc);
			HttpContext httpContext = new BasicHttpContext();
			httpContext.setAttribute("http.auth.credentials-provider",
					basicCredentialsProvider);
			HttpPost httpPost = new HttpPost(url);
			// The multipart body is sent as the caller built it, so its boundary and content type
			// come from that entity.
			httpPost.setEntity(params);
			httpPost.addHeader("Cookie", getCookie(time.get()[0]));
			httpPost.addHeader("accept-language", Contants.APP_LANGUAGE);

			HttpResponse response = httpClient.execute(httpPost, httpContext);
			Log.i("http get code", response.getStatusLine().getStatusCode()
					+ "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			httpData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() != 200) {
				if (statusLine.getStatusCode() >= 300) {
					data = EntityUtils.toString(entity);
					JSONObject jsonObj = new JSONObject(data);
					httpData.setCode(statusLine.getStatusCode());
					httpData.setError(jsonObj.getString("error"));

				} else {
					data = EntityUtils.toString(entity);
					// An empty body keeps the existing httpData, so a caller still gets the status
					// code set above instead of a null from parsing.
					if (!Utility.isEmpty(data)) {
						httpData = (HttpBaseData) JsonUtil.parseObjecta(data,
								HttpBaseData.class);
					}

				}
			} else {
				// 若服务器返回格式是gzip格式，进行gzip解压
				if (!Utility.isEmpty(entity.getContentEncoding())
						&& entity.getContentEncoding().getValue()
								.contains("gzip")) {

					byte[] srcData = EntityUtils.toByteArray(entity);

					data = new String(switchByte(srcData));

					httpData.setData(data);
				} else {

					data = EntityUtils.toString(entity);

					httpData.setData(data);
				}

			}
		} catch (IOException e) {
			// Only IOException and JSONException are caught here; any other runtime exception
			// propagates to the caller after finally closes the client.
			Log.i(TAG, "httpClient" + e.getMessage());
		} catch (JSONException e) {
			Log.i(TAG, "httpClient" + e.getMessage());
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return httpData;
	}

}
