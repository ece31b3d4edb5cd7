/*
 * Fetches Wi-Fi content lists from the server. Each method fills a URL template from RequestUrl by
 * replacing its placeholders, sends a GET through HttpUtil, and on code 200 parses the response
 * data as a JSON list of the matching entity type. Any other code, or a JSON syntax error, is
 * turned into a ChannelProgramException, so callers get either a parsed list or an exception. Each
 * method returns only after getMethod has returned its result.
 */
package com.briralor.live.wififrament;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WifiSmartDataServiceImpl {

	private static final String TAG=WifiSmartDataServiceImpl.class.getSimpleName();
	private Context mContext;
	private HttpUtil httpUtil;
	
	public WifiSmartDataServiceImpl(Context pContext) {
		mContext=pContext;
		httpUtil=new HttpUtil(mContext);
	}
	
	public List<WifiContentStyle> getWifiContentStyles(int tv_appid) throws ChannelProgramException{
		// String.replace swaps every occurrence, so for tv_appid 7 each "{tv_appid}" in the
		// template becomes "7".
		String url = RequestUrl.WIFI_STYLE.replace("{tv_appid}", ""+tv_appid);
		HttpBaseData hb = httpUtil.getMethod(url);
		
		List<WifiContentStyle> wifiContentStyles=new ArrayList<WifiContentStyle>();
		Log.i(TAG, "url:"+url+" code:"+hb.getCode());
		if(hb.getCode()==200){
			try {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// WifiContentStyle elements rather than generic maps.
				Type  type  =  new TypeToken< List<WifiContentStyle>>(){}.getType(); 
				wifiContentStyles=(List<WifiContentStyle>) JsonUtil.parseObjecta(hb.getData(),type);
			} catch (JsonSyntaxException e) {
				// The parse failure is rethrown with the localized error_json_resolving message
				// and the original exception as cause.
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving),e);
			}
		}else{
			// Any code other than 200 is raised with TAG, "register" and the whole response hb,
			// the same arguments used by all three methods.
			throw new ChannelProgramException(TAG,"register", hb);
		}
		// On success this is whatever parseObjecta returned, since the empty list created above is
		// replaced by the parse result.
		return wifiContentStyles;
	}
	public List<WifiDetailsContent> getWifiDetailsContents(int cat_id,int tv_appid,int pn,int ps) throws ChannelProgramException{
		// Four placeholders are filled in turn; for example cat_id 3, tv_appid 7, pn 1 and ps 20
		// put 3, 7, 1 and 20 in place of {cat_id}, {tv_appid}, {pn} and {ps}.
		String url = RequestUrl.WIFI_CONTENT_LIST.replace("{cat_id}", ""+cat_id)
										   .replace("{tv_appid}", ""+tv_appid)
										   .replace("{pn}", ""+pn)
										   .replace("{ps}", ""+ps);
		HttpBaseData hb = httpUtil.getMethod(url);
		
		List<WifiDetailsContent>  wifiDetailsContents = new ArrayList<WifiDetailsContent>();
		Log.i(TAG, "url:"+url+" code:"+hb.getCode());
		if(hb.getCode()==200){
			try {
				Type  type  =  new TypeToken<List<WifiDetailsContent>>(){}.getType(); 
				wifiDetailsContents=(List<WifiDetailsContent>) JsonUtil.parseObjecta(hb.getData(),type);
				Log.i(TAG, "wifiDetailsContents:"+wifiDetailsContents);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving),e);
			}
		}else{
			throw new ChannelProgramException(TAG,"register", hb);
		}
		return wifiDetailsContents;
	}

	public List<WifiTvAppContent> getWifiTvAppContents(int tv_id) throws ChannelProgramException{
		// For tv_id 12 each "{tv_id}" in the template becomes "12".
		String url = RequestUrl.TV_APP_CONTENT.replace("{tv_id}", ""+tv_id);
		HttpBaseData hb = httpUtil.getMethod(url);
		
		List<WifiTvAppContent> wifiTvAppContents=new ArrayList<WifiTvAppContent>();
		Log.i(TAG, "url:"+url+" code:"+hb.getCode());
		if(hb.getCode()==200){
			try {
				Type  type  =  new TypeToken< List<WifiTvAppContent>>(){}.getType(); 
				wifiTvAppContents=(List<WifiTvAppContent>) JsonUtil.parseObjecta(hb.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving),e);
			}
		}else{
			throw new ChannelProgramException(TAG,"register", hb);
		}
		return wifiTvAppContents;
	}
	

}
