/*
 * Answers GET requests from bundled assets instead of the network. Each URL maps to a file in the
 * control assets folder, named by MD5Encrypt.encryptStr(url); that file's content is decoded with
 * switchByte and returned as the response body text.
 */
package com.briralor.live.utils;

import android.content.Context;

import com.briralor.live.entities.HttpBaseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpLocaleUtil extends HttpRequestUtil {
	private String dir = "control";
	public HttpLocaleUtil(Context ctx) {
		super(ctx);
	}

	@Override
	public HttpBaseData getMethod(String url) {
		HttpBaseData baseData = new HttpBaseData();
		// The code starts at 200 and becomes 400 on any IOException, which covers a missing asset
		// as well as content that fails to decode.
		baseData.setCode(HttpStatus.SC_OK);
		try {
			Log.i(TAG, "file:" + MD5Encrypt.encryptStr(url) + " url:" + url);
			InputStream inputStream = ctx.getAssets().open(
					dir + File.separator + MD5Encrypt.encryptStr(url));
			byte[] tempBuffer = new byte[1024];
			int byteRead = 0;
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			while ((byteRead = inputStream.read(tempBuffer)) != -1) {
				arrayOutputStream.write(tempBuffer, 0, byteRead);
			}
			String data = new String(switchByte(arrayOutputStream
					.toByteArray()));
			Log.e(TAG, "data:" + data);
			baseData.setData(data);
		} catch (IOException e) {
			baseData.setCode(HttpStatus.SC_BAD_REQUEST);
		}
		return baseData;
	}

	@Override
	public HttpBaseData postMethod(String url, List<NameValuePair> params) {
		return null;
	}

	@Override
	public HttpBaseData postMethod(String url, MultipartEntity params) {
		return null;
	}

}
