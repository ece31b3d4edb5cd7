/*
 * Runs three server lookups, each filling a placeholder in a URL template and sending a GET
 * through HttpUtil. They fetch the program now playing on a channel, the recommended column
 * programs for this app's id, and the channel id for a lanmu id. The first two treat any code
 * other than 200 as a ChannelProgramException and parse the data through a TypeToken. The third
 * ignores the code, reads the "cid" field directly and returns an empty string on any failure. The
 * context supplies the HttpUtil, the app id and the localized error messages.
 */
package com.briralor.live.http.impl;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.CurrentPlayProgramInfo;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.PlayProgramInfoService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayProgramInfoServiceImpl implements PlayProgramInfoService {
    private static final String TAG = "CurrentPlayProgramServiceImpl";
    private Context mContext;
    private HttpUtil httpUtil;

    public PlayProgramInfoServiceImpl(Context pContext) {
        mContext = pContext;
        httpUtil = new HttpUtil(pContext);
    }

    @Override
    public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid) throws ChannelProgramException {

        CurrentPlayProgramInfo currentPlayProgramInfo = new CurrentPlayProgramInfo();
        Log.e("网址",  RequestUrl.CURRENT_PLAY_PROGRAM.replace("{cid}", cid)+"");

        // The cid is substituted for "{cid}" verbatim.
        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CURRENT_PLAY_PROGRAM.replace("{cid}", cid));

        if (200 != mHttpBaseData.getCode()) {
            Log.e("mHttpBaseData", mHttpBaseData + "");
            throw new ChannelProgramException(TAG, "playProgramInfo", mHttpBaseData);
        } else {

            Type type = null;
            ;
            // Catching Exception rather than only JsonSyntaxException means any failure while
            // parsing, including the cast, is reported with the JSON-resolving message.
            try {
            	
            	Log.e("哈哈哈", mHttpBaseData.getCode()+"");
                type = new TypeToken<CurrentPlayProgramInfo>() {
                }.getType();
              
                currentPlayProgramInfo = (CurrentPlayProgramInfo) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);

            } catch (Exception e) {
            	
            	throw new ChannelProgramException(
            			mContext.getResources().getString(R.string.error_json_resolving), e);
            	
            }
        }
        return currentPlayProgramInfo;
    }

    @Override
    public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String cid, String catid, String form)
        throws ChannelProgramException {

        List<RecommendPlayProgramInfo> PlayProgramInfoList = new ArrayList<RecommendPlayProgramInfo>();

        // The request URL is built only from the app id that Utility derives from the context, put
        // in place of "{appid}".
        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.COLUMNS_RECOMMEND.replace("{appid}",
            Utility.getAPPId(mContext)));

        if (mHttpBaseData.getCode() != 200) {
            throw new ChannelProgramException(TAG, "PlayProgramInfoList", mHttpBaseData);
        } else {

            Type type = null;
            ;
            try {
                // The TypeToken keeps the element type, so the list holds RecommendPlayProgramInfo
                // objects.
                type = new TypeToken<List<RecommendPlayProgramInfo>>() {
                }.getType();
                PlayProgramInfoList = (List<RecommendPlayProgramInfo>) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
                return PlayProgramInfoList;

            } catch (JsonSyntaxException e) {

                throw new ChannelProgramException(
                    mContext.getResources().getString(R.string.error_json_resolving), e);

            }
        }

    }
    
    @Override
    public String getListChannelIdByLanmuId(String lanmuId) throws ChannelProgramException {
    	
    	String channelId = "";
    	// These two uptime readings bracket the request, so their difference is its duration in
    	// milliseconds; for example, 1500 and 1720 mean 220 ms.
    	Log.i("time:", "time1:"+SystemClock.uptimeMillis());
    	HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.GET_CHANNEL_ID.replace("{lid}", lanmuId));
    	Log.i("time:", "time2:"+SystemClock.uptimeMillis());
    	try {
			// The data is read as a JSON object and its "cid" string is taken. The response code
			// is not checked, so an error response without "cid" lands in the catch.
			channelId = new JSONObject(mHttpBaseData.getData()).getString("cid");
    	
		} catch (Exception e1) {
			// Bad JSON, a missing key or any other exception gives "" instead of an exception, so
			// callers cannot tell a failed lookup from an empty id.
			return "";
		}
    	
    	return channelId;
    }
}
