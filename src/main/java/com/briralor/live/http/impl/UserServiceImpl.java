/*
 * Carries out the app's general user and app-level server calls: login, registration, startup
 * images, agreement text, install and upgrade reporting, statistics upload and IMEI unbinding.
 * Each method fills a RequestUrl template, sends it through the HttpUtil created in the
 * constructor and, on a 200 code, parses the data with JsonUtil. Most methods throw
 * ChannelProgramException on any other code. downloadCount reads the stored app version before it
 * overwrites it, so the upgrade message names the previous version once per install.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.Image;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserService;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.MD5Encrypt;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class UserServiceImpl implements UserService {
	public Context mContext;
    public final String tag = "UserServiceImpl";
	private HttpUtil httpUtil;
	public UserServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	/**
	 * URL-encodes in UTF-8, so "a b&c" becomes "a+b%26c". Every JVM must support UTF-8, so the
	 * fallback that returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public UserInfo login(String username, String password)
			throws ChannelProgramException {
		String appId = Utility.getAPPId(mContext);
		/** nctv 不需要MD5加密 */
        if(!"nctv".equalsIgnoreCase(appId)){
            password = MD5Encrypt.encryptStr(password);
        }
		String url=RequestUrl.USER_LOGIN.replace("{username}", encodeParam(username)).replace("{password}", encodeParam(password)).replace("{appid}", appId);
        Log.e("url",""+RequestUrl.USER_LOGIN.replace("{username}", username).replace("{appid}", appId));
		HttpBaseData hb = httpUtil.getMethod(url);
		// The code is read from the response with no null check, unlike UserInfoManageImpl.
		if(hb.getCode()==200){
			return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
		}else
			throw new ChannelProgramException("UserServiceImpl", "login", hb);
	}
	
	@Override
	public UserInfo register(String nickName,String password,String email)throws ChannelProgramException{
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.USER_REGISTER.replace("{username}", nickName).replace("{password}", password).replace("{appid}", Utility.getAPPId(mContext)));
		if(hb.getCode()==200){
			return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
		}else
			throw new ChannelProgramException("UserServiceImpl", "register", hb);
	}
	
	@Override
	public List<Image> getStartingImages(String pageSize,String terminalType)throws ChannelProgramException{
		String appid=Utility.getAPPId(mContext);
		String areaId="";
		// The area id is sent only when an area is stored; otherwise the placeholder becomes an
		// empty string.
		if(!Utility.isEmpty(DataUtils.findArea(mContext))){
			areaId=DataUtils.findArea(mContext).getId()+"";
		}
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.APPLICATION_HOME_IMAGES.replace("{terminal_type}", terminalType).replace("{size}", pageSize).replace("{appid}", appid).replace("{area_id}", areaId));
		List<Image> listImage = new ArrayList<Image>();
		if(hb.getCode()==200){
			Type type=new TypeToken<List<Image>>(){}.getType();
			listImage=JsonUtil.parseObjecta(hb.getData(), type);
			// A null or empty parse result is replaced by a new list, so a successful call never
			// returns null.
			if(Utility.isEmpty(listImage))
				listImage=new ArrayList<Image>();
		}else
			throw new ChannelProgramException("UserServiceImpl", "get starting image fails", hb);
		return listImage;
	}

    @Override
    public UserInfo register(String nickName, String password) throws ChannelProgramException {

        String appId = Utility.getAPPId(mContext);
        // Both name and password are URL-encoded but not hashed before sending.
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.USER_REGISTER.replace("{username}", encodeParam(nickName)).replace("{password}", encodeParam(password)).replace("{appid}", appId));
        if(hb.getCode()==200){
            return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
        }else
            throw new ChannelProgramException("UserServiceImpl", "register", hb);
    }

    @Override
    public String getUseProtrol() throws ChannelProgramException {
        HttpBaseData hb=httpUtil.getMethod(RequestUrl.USER_USE_PROTROL);

        Log.e("UserServiceImpl","url:"+RequestUrl.USER_USE_PROTROL);
        if(hb.getCode()==200){
            String contente ="";
            HashMap<String,Object> hashMap=new HashMap<String ,Object>();
            hashMap= JsonUtil.parseObjecta(hb.getData(),HashMap.class);
            // Only the "content" field of the reply is returned; other fields are dropped.
            contente = (String) hashMap.get("content");
            return contente;
        }else
            throw new ChannelProgramException("UserServiceImpl", "register", hb);

    }

    @Override
    public void downloadCount() throws ChannelProgramException {
        Log.i("wave","downloadCount");
        String version=Utility.getAppVersion(mContext);
        // Must be read before the setKeyValue call below replaces it; an empty value means a first
        // install, otherwise the message reads as an upgrade from this version.
        String oldVersion=DataUtils.getKeyStrValue(mContext, DataUtils.VERSION_CODE);
        String info="第一次安装";
        String channel=mContext.getString(R.string.app_channel);
        String app=mContext.getString(R.string.app_name);
        if(!Utility.isEmpty(oldVersion)){
            info="从  "+oldVersion+" 升级版本 ";
        }
        // For example, an upgrade from 1.0 gives "从  1.0 升级版本 : <app name>: <channel>", which is
        // logged through StasManager before the request.
        info=info+": "+app+": "+channel;
        StasManager.addActionLog(StasContants.MODULE_APP,"app_install",info);
        String url=RequestUrl.APP_DOWNLOAD_COUNT.replace("{version}", version)
                .replace("{old_version}", oldVersion)
                .replace("{channel}", channel)
                .replace("{app}", app);

        // The new version is saved before the request, and request errors are only logged, so a
        // failed report is not retried on the next start.
        DataUtils.setKeyValue(mContext, DataUtils.VERSION_CODE, version);

        try{
            httpUtil.getMethod(url);
        }catch(Exception exp){
            Log.e("error", "downloadCount exp:"+exp.getMessage());
        }
    }

    @Override
    public int uploadCount(String file) throws ChannelProgramException {


        String url = RequestUrl.APP_UPLOAD_DATA.replace("{appid}", Utility.getAPPId(mContext));

        HttpBaseData httpBaseData = null;
        try {
            MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody filebody = new FileBody(new File(file));

            // The file is sent as the multipart part named "action".
            mulentity.addPart("action",filebody);

            httpBaseData = httpUtil.postMethod(url, mulentity);

            return httpBaseData.getCode();
        } catch (Exception exp) {
            Log.e(tag, "error: exp :" + exp.getMessage());
            // Any failure, including a missing file or a null response, is reported as 400 instead
            // of an exception.
            return 400;
        }

    }

    @Override
    public int unbindIMEI() throws ChannelProgramException {

        String url = RequestUrl.IMEI_UNBIND;

        HttpBaseData httpBaseData = httpUtil.getMethod(url);

        // Returns the raw response code without checking it.
        return httpBaseData.getCode();
    }

}
