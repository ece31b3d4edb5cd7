/*
 * Loads a channel's program list for one date. Both values are put into placeholders of a URL
 * template and sent as a GET through HttpUtil. The response code then picks one of three outcomes:
 * a parsed list for 200, null for 10001, and ChannelProgramException for any other code. A
 * malformed payload also raises ChannelProgramException, with a localized message taken from the
 * context.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelProgramService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Program implement class
 */
public class ChannelProgramServiceImpl implements ChannelProgramService {

    /**
     * Used both as the log tag and as the source name passed to the exception.
     */
    private static final String tag = "ChannelProgramServiceImpl";
    private Context mContext;
    private HttpUtil httpUtil ;

    public ChannelProgramServiceImpl(Context pContext) {
        mContext = pContext;
        httpUtil = new HttpUtil(pContext);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.briralor.live.http.ChannelProgramService#getListChannelProgramsByDateTime
     * (java.lang.String, java.lang.String)
     */
    @Override
    public List<ChannelProgram> getListChannelProgramsByDateTime(String channelId,String dateTime)
            throws ChannelProgramException {

        List<ChannelProgram> channelPrograms = null;
        
        // channelId replaces "{channelid}" and dateTime replaces "{pdate}", both inserted
        // verbatim, so dateTime must already be in the format the server expects.
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.CHANNEL_PROGRAM_DATA.replace("{channelid}", channelId).
			replace("{pdate}", dateTime));
        
        Log.i(tag, hb.getCode()+"");
        
        // Example: code 10001 returns null rather than an empty list, so callers must check for
        // null; code 500 falls to the last branch and throws with the response attached.
        if (200 == hb.getCode()) { // Normal
        	
            try {
            	Type type =new TypeToken<List<ChannelProgram>>(){}.getType();
                channelPrograms = (List<ChannelProgram>) JsonUtil.parseObjecta(hb.getData(), type);
            } catch (JsonSyntaxException e) {

                throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
            }
            
        } else if (10001 == hb.getCode()) { // Exception
            return null; // None channel information
        } else { // Error
            throw new ChannelProgramException(tag, "register", hb);
        }

        // Reached only on the 200 path; the list is whatever the parser built from the payload.
        return channelPrograms;

    }

}
