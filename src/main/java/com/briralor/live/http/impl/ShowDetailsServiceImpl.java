/*
 * Requests programme details, play URLs and paged option data by GET, and maps each JSON response
 * with a Gson built to skip fields lacking @Expose. Each method fills its RequestUrl template,
 * checks the HttpBaseData from the shared HttpUtil, and turns non-200 codes and parse errors into
 * ChannelProgramException. The methods differ on a null response: getShowDetailsByEpgId throws,
 * while requestTvPlayUrl and requestOptionDetails return null.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.entities.TvPlayUrl;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ShowDetailsService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;

public class ShowDetailsServiceImpl  implements ShowDetailsService{
	private static final String TAG = "ShowDetailsServiceImpl";
	private HttpUtil httpUtil;
 
	private Context mContext;

	public ShowDetailsServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}


	@Override
	public ShowDetails getShowDetailsByEpgId(String epgId) {
		ShowDetails	mShowDetails;
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.SHOW_DETAILS  
				.replace("{ep_id}", epgId));
		Log.e("url", RequestUrl.SHOW_DETAILS  
				.replace("{ep_id}", epgId));
		// A missing response becomes an exception that wraps an IllegalStateException, rather than
		// a null result.
		if (mHttpBaseData == null) {
			throw new ChannelProgramException(TAG, new IllegalStateException("mShowDetails: no response"));
		}
		if (200 != mHttpBaseData.getCode()) {
			throw new ChannelProgramException(TAG, "mShowDetails", mHttpBaseData);
		}
		try {
			// With excludeFieldsWithoutExposeAnnotation, Gson fills only the ShowDetails fields
			// marked @Expose and leaves the rest at their defaults.
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			String data= mHttpBaseData.getData();			
			mShowDetails = mGson.fromJson(data, ShowDetails.class);		
			Log.e("mShowDetails", mShowDetails+"");
		} catch (Exception e) {
			// This catch takes any Exception, so every parse failure, not only a JSON syntax
			// error, is reported with the JSON error message and its cause.
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mShowDetails; 
	}
	@Override
	public TvPlayUrl requestTvPlayUrl(String url, int vid,int type) throws ChannelProgramException{
		TvPlayUrl result = null;
		Log.e("url",RequestUrl.TV_PLAY_URL.replace("{url}", url).replace("{vid}", vid+"").replace("{type}", type+""));
		
		// vid and type are ints turned to text by concatenation, for example vid 7 and type 1 fill
		// {vid} and {type} with "7" and "1".
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TV_PLAY_URL.replace("{url}", url).replace("{vid}", vid+"").replace("{type}", type+""));
		// A null response yields null instead of an exception, so the returned TvPlayUrl may be
		// null.
		if (httpBaseData == null) {
			return null;
		}
		if (httpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "register", httpBaseData);
		}
		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			result = mGson.fromJson(httpBaseData.getData(), 
					TvPlayUrl.class);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}	
		return result;
	}

	@Override
	public PgmExts requestOptionDetails(int epgId, String pgm_exts, int page,
			int page_size) throws ChannelProgramException {
		PgmExts result = null;
		// pgm_exts fills the {num} placeholder and page and page_size fill the paging
		// placeholders; a null response returns null just below.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.OPTION_DETAILS.replace("{epgId}", epgId+"").replace("{num}", pgm_exts+"").replace("{page}", page+"").replace("{pageSize}", page_size+""));
		if (httpBaseData == null) {
			return null;
		} 
		if (httpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "register", httpBaseData);
		}
		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			result = mGson.fromJson(httpBaseData.getData(), 
					PgmExts.class);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}	
		return result;
	}
	 
 
 
	
}
