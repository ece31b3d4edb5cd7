/*
 * Keeps the app's settings, account data, device choices and cached lists on the device, mostly in
 * Android SharedPreferences files and partly in private files in the app's files directory. Nearly
 * every method opens one named preferences file in mode 0 (Context.MODE_PRIVATE), reads or writes
 * a few keys, and calls commit, so the class holds no state of its own. Account data works as a
 * chain: the app account is saved in SUNCAM_SERVER first, and Sina and QQ bindings are then stored
 * as JSON under that account's uid, so getSinaOauth, getQQOauth and isExpiresIn depend on the app
 * uid already stored. Objects go to and from JSON through JsonUtil, using Gson TypeToken types,
 * and menus, cached channel lists and the request URL also pass through MD5Tools encrypt and
 * decrypt.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.RequestUrl;
import com.briralor.live.air.Air;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.ProgramWeiboList;
import com.briralor.live.entities.QQWeiboKey;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.SinaWeiboKey;
import com.briralor.live.entities.SystemInit;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.impl.DeleteFileUtil;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.ykan.wifi.model.WifiDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * @Comment 序列化数据/反序列化
 */
public class DataUtils {

	/**
	 * Name of the main preferences file, used by most setters and getters and by every setKeyValue
	 * and getKey*Value overload, so all their keys share one namespace.
	 */
	public static String LIVE = "live";// 系统
	public static String LIVE_EDIT_TO_HOME = "edit_forward";// 系统
	public static String SIAN_SERVER = "sian_server";// 新浪微博
	public static String QQ_SERVER = "qq_server";// qq微博
	public static String FIRST = "first";
	/**
	 * Only getContentTag reads this file; no method in this class writes to it.
	 */
	public static String SENCEND = "sencend";
	public static String SUNCAM_SERVER = "suncam_server";// 本应用帐号(登录)
	public static String SERVICE_GPS = "servicre_gps";// 服务端定位GPS
	public static String AREA_START = "IS_AREA_START";// 是否开启区域服务
	public static String CONTROL_RED = "control_red";
	public static String SUNCAM_START = "suncam_guide";// 引导
	public static String SUNCAM_TABNAME = "suncam_tabname";// TAB接口
	/**
	 * Name of the preferences file that holds only the "url_md" entry used by getUrlMd5 and
	 * setUrlMd5.
	 */
	private static String URL_MD5 = "URLMD";//URL
	private static String TAG = "DataUtils";
	public static String AIR_CONDITION = "air_condition";//空调数据
	public static String COME_FROM = "come_from";//那个页面进入的
	public static String DEVICE_ID = "device_id";
	public static String DEVICE_TYPE = "device_type";
	public static String DEVICE_CONNECT_TYPE = "device_connect_type";
	public static String DEVICE_CODE = "device_code";
	public static String PROVIDER_ID = "provider_id";
	public static String VERSION_CODE = "version_code";
	public static String START_ACTIVITY = "start_activity";
	public static String CONN_DEVICEADDR = "conn_device_addr";
	public static String STB_USED_DEVICEID = "stb_used_deviceid";
	public static String HD_PRIORITY = "hd_priority";
	public static String DEVICE_NAME = "device_name";
	public static String SENDCMD_REPEAT_TIME = "sendcmd_repeat_time";
	public static String STARTING_IMAGE_JSON = "starting_image_json";
	public static String TV_COOPERATE = "tv_cooperate";
	public static String BUSINESS_AUTHCODE = "business_authcode";
	public static String STRENGTH = "strength";
	public static String AUDIO = "Audio";
	public static String DRIVER_CONFIGURL = "driver_configurl";
	/**WI-FI客户端绑定使用的wifi设备*/
	public static String WIFI_DEVICE = "wifiDevice";

	/**
	 * 存储服务器时间
	 * 
	 * @param time
	 * @param paramContext
	 */
	public static void saveSviceTime(long time, Context paramContext) {
		// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the caller blocks until
		// the file is written.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putLong("sevice_time", time);
		localEditor.commit();
	}

	/**
	 * 获取服务器时间
	 * 
	 * @param paramContext
	 * @return
	 */
	public static long getSviceTime(Context paramContext) {
		// Returns -1 when no server time has ever been saved.
		return paramContext.getSharedPreferences(LIVE, 0).getLong("sevice_time", -1);
	}
	
	/**
	 * 保存空调数据
	 * @param paramContext
	 */
	public static void saveAirConditionData(Context paramContext,int deviceId,Air mAir) {
		// Each device gets its own entry in the AIR_CONDITION file, for example deviceId 5 gives
		// key "air_5", so several air conditioners keep separate state.
		String key = "air_"+deviceId;
		Log.e("getAirConditionData", "保存:"+mAir.toString());
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(AIR_CONDITION, 0).edit();
		// Serialized with Air.class as the JSON type; getAirConditionData reads it back with the
		// same key and type.
		localEditor.putString(key, JsonUtil.parseToObjecta(mAir, Air.class));
		localEditor.commit();
	}
	
	/**
	 * 获取空调数据
	 * @param paramContext
	 * @return
	 */
	public static Air getAirConditionData(Context paramContext,int deviceId) {
		SharedPreferences local = paramContext.getSharedPreferences(AIR_CONDITION, 0);
		String key = "air_"+deviceId;
		// A missing entry yields an empty string, which still goes to JsonUtil.parseObjecta;
		// whatever that returns is passed back, and the isEmpty check below guards only the log
		// line.
		String value = local.getString(key, "");
		Air mAir = (Air) JsonUtil.parseObjecta(value, Air.class);
		if (!Utility.isEmpty(mAir)) {
			Log.e("getAirConditionData", "取出来:"+mAir.toString());
		}
		return mAir;
	}

	/**
	 * 存储默认机顶盒ID
	 * 
	 * @param deviceId
	 * @param paramContext
	 */
	public static void stroeDefalutDeviceId(String deviceId, Context paramContext) {
		// The default box id is kept under "defalutDeviceID", separate from the "deviceID" key
		// used by stroedeviceId, so the two ids can differ.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("defalutDeviceID", deviceId);
		localEditor.commit();
		// The change flag is committed before RemoteControlUtil.resetDeviceId runs, so code that
		// reads getRemoteControlChange during the reset already sees true.
		storeRemoteControlChange(paramContext, true);
		RemoteControlUtil.resetDeviceId(paramContext);
	}

	/**
	 * 获取默认机顶盒ID
	 * 
	 * @param paramContext
	 * @return
	 */
	public static String getDefalutDeviceId(Context paramContext) {
		return paramContext.getSharedPreferences(LIVE, 0).getString("defalutDeviceID", "");
	}

	/**
	 * 存储机顶盒ID
	 * 
	 * @param deviceId
	 * @param paramContext
	 */
	public static void stroedeviceId(String deviceId, Context paramContext) {
		// Same steps as stroeDefalutDeviceId, but under the "deviceID" key.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("deviceID", deviceId);
		localEditor.commit();
		storeRemoteControlChange(paramContext, true);
		RemoteControlUtil.resetDeviceId(paramContext);
	}

	/**
	 * 获取机顶盒ID
	 * 
	 * @param paramContext
	 * @return
	 */
	public static String getdeviceId(Context paramContext) {
		// Returns an empty string when no id has been stored.
		return paramContext.getSharedPreferences(LIVE, 0).getString("deviceID", "");
	}

	/**
	 * 存储首页TAG值
	 */
	public static void stroeHomePage(int deviceId, Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		// The argument is named deviceId but is stored as the home page tag; this setter also
		// raises the remote control change flag.
		localEditor.putInt("homePage", deviceId);
		localEditor.commit();
		storeRemoteControlChange(paramContext, true);
	}

	public static int getHomePage(Context paramContext) {
		// Returns 2013 when no home page tag has been stored.
		return paramContext.getSharedPreferences(LIVE, 0).getInt("homePage", 2013);
	}
	
	public static void storePostionData(String dataKey, int dataValue, Context pContext) {
		// The caller chooses the key in the shared LIVE file; getPostionData returns 0 for a key
		// that was never stored.
		SharedPreferences.Editor localEditor = pContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putInt(dataKey, dataValue);
		localEditor.commit();
	}
	
	public static int getPostionData(String dataKey, Context pContext){
		SharedPreferences local = pContext.getSharedPreferences(LIVE, 0);
		return local.getInt(dataKey, 0);
	}

	/**
	 * 存储编辑标志
	 */
	public static void editToHome(int deviceId, Context paramContext) {
		// Kept in its own LIVE_EDIT_TO_HOME file, so the "edit_to_home" key cannot clash with keys
		// in LIVE.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE_EDIT_TO_HOME, 0).edit();
		localEditor.putInt("edit_to_home", deviceId);
		localEditor.commit();
	}

	public static int getEditToHome(Context paramContext) {
		return paramContext.getSharedPreferences(LIVE_EDIT_TO_HOME, 0).getInt("edit_to_home", 0);
	}

	/**
	 * 存储页面跳转数据
	 * 
	 * @param homeTag
	 * @param paramContext
	 */
	public static void controlToRed(int homeTag, Context paramContext) {
		// Writes to the separate CONTROL_RED file.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(CONTROL_RED, 0).edit();
		localEditor.putInt("homeTag", homeTag);
		localEditor.commit();
	}

	/**
	 * 帐号解绑
	 * 
	 */
	public static void unbindingSinaUserInfo(Context pContext) {
		SharedPreferences.Editor localEditor = pContext.getSharedPreferences(SIAN_SERVER, 0).edit();
		// clear removes every entry in the Sina file, including bindings stored under other app
		// uids, not only the current user's.
		localEditor.clear();
		localEditor.commit();

	}
	
	/**
	 * 帐号解绑
	 * 
	 */
	public static void unbindingQQUserInfo(Context pContext) {
		// clear removes every QQ binding in the file, whichever app uid it was stored under.
		SharedPreferences.Editor localEditor = pContext.getSharedPreferences(QQ_SERVER, 0).edit();
		localEditor.clear();
		localEditor.commit();

	}

	/**
	 * 授权是否过期
	 * 
	 * @param paramContext
	 * @param Type
	 * @return
	 */
	public static boolean isExpiresIn(Context paramContext, String Type) {
		HashMap<String, Object> hashMap = null;
		// Type picks the source map, either "sina" or "qq".
		if ("sina".equals(Type)) {
			hashMap = getSinaOauth(paramContext);
		}else if ("qq".equals(Type)) {
			hashMap = getQQOauth(paramContext);
		}
		// When no record exists, both source maps hold empty strings and a login time of 0, so the
		// checks below return false.
		String uid = (String) hashMap.get(WeiboKey.U_ID);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String expires = (String) hashMap.get(WeiboKey.EXPIRES_IN);
		// The login time is appended to "" before parsing, so a stored number or a stored text is
		// both read as a decimal long; a non-numeric value makes parseLong throw
		// NumberFormatException.
		long current_date = Long.parseLong(hashMap.get(WeiboKey.LOGIN_TIME) + "");
		boolean flag = false;
		if (!Utility.isEmpty(expires)) {
			long expires_in = Long.parseLong(expires);
			// Elapsed seconds since the login stamp: a login at 1,000,000 ms checked at 4,600,000
			// ms gives (4,600,000 − 1,000,000) / 1000 = 3600 s.
			long time = (System.currentTimeMillis() - current_date) / 1000;// 相隔时间秒数
			// All three must hold: token and uid are non-empty, and the elapsed time is below the
			// expiry; with expires "7200", 3600 s passes and 7200 s fails.
			if (!Utility.isEmpty(access_token) && !Utility.isEmpty(uid) && time < expires_in) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 提取公共 服务器授权数据
	 * 
	 * @param Editor
	 * @param userIfo
	 */
	private static void commonServerOauth(SharedPreferences.Editor Editor, UserInfo userIfo) {
		// A null user leaves the editor untouched and nothing is committed.
		if (userIfo != null) {
			Editor.putString(UserInfo.UID, userIfo.getUid());
			Editor.putString(UserInfo.USER_NAME, userIfo.getUserName());
			Editor.putString(UserInfo.USER_FACENAME, userIfo.getNickname());
			Editor.putString(UserInfo.USER_ICO, userIfo.getFace());
			// The password key is removed rather than saved, so getCommonServerOauth reads it back
			// as an empty string after any login save.
			Editor.remove(UserInfo.USER_PASSWORD);
			Editor.putString(UserInfo.COOKIE_AUTH, userIfo.getCookId());
			// Stamps the save time, which getCommonServerOauth returns as CURRENT_DATE.
			Editor.putLong(UserInfo.CURRENT_DATE, System.currentTimeMillis());
			// The commit happens here, so callers such as suncamOauth do not commit themselves.
			Editor.commit();
		}
	}
	
	/**
	 * 根据用户更新FaceName
	 */
	
	public static void updateFaceName(Context context, String userFaceName) {
		SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(SUNCAM_SERVER, 0).edit();
		// Only the face name changes; isExistLogined reads this field, so a non-empty name written
		// here makes it report a login.
		sharedPreferencesEditor.putString(UserInfo.USER_FACENAME, userFaceName);		
		sharedPreferencesEditor.commit();
	}

	/**
	 * 存储第三方新浪SinaWeiboKey(如果获取到了本应用uid)
	 * 
	 * @param sinaWeiboKey
	 * @param paramContext
	 */
	public static void storeSinaOauthByWeibo(SinaWeiboKey sinaWeiboKey, Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(SIAN_SERVER, 0).edit();
		// The Sina record is stored under whichever app uid is saved at call time, so each app
		// account keeps its own binding and the app account must be saved first.
		String uid = (String) getSuncamOauth(paramContext).get(UserInfo.UID);
		try {
			if (!Utility.isEmpty(sinaWeiboKey)) {
				String userSinaWeibo = JsonUtil.toJson(sinaWeiboKey);
				localEditor.putString(uid, userSinaWeibo);
			}else {
				// A null or empty key object stores an empty string, which getSinaOauth treats as
				// no binding.
				localEditor.putString(uid, "");
			}
		} catch (JSONException e) {
			Log.i(TAG, e.getMessage()+"");
		}
		localEditor.commit();
	}

	/**
	 * 存储第三方新浪微博授权(如果获取到了本应用uid)
	 * 
	 * @param values
	 * @param paramContext
	 */
	public static void storeSinaOauth(Bundle values, Context paramContext) {
		// Reads the same WeiboKey constants that getSinaOauth later uses as map keys.
		String token = values.getString(WeiboKey.ACCESS_TOKEN);
		String expires_in = values.getString(WeiboKey.EXPIRES_IN);
		String uid = values.getString(WeiboKey.U_ID);
		SinaWeiboKey sinaWeiboKey = new SinaWeiboKey();
		// uId holds the app uid and mWeiboUserId the Sina user id; isExpiresIn checks U_ID, which
		// getSinaOauth fills from getuId, meaning the app uid.
		sinaWeiboKey.setuId((String) getSuncamOauth(paramContext).get(UserInfo.UID));
		sinaWeiboKey.setmWeiboUserId(uid);
		sinaWeiboKey.setToken(token);
		sinaWeiboKey.setExpires(expires_in);
		// This stamp is the start time that isExpiresIn measures the token life from.
		sinaWeiboKey.setLoginTime(DateTools.getCurrentTime());
		storeSinaOauthByWeibo(sinaWeiboKey, paramContext);
	}
	
	/**
	 * 存储第三方QQWeiboKey(如果获取到了本应用uid)
	 * 
	 * @param qqWeiboKey
	 * @param paramContext
	 */
	public static void storeQQauthByWeibo(QQWeiboKey qqWeiboKey, Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(QQ_SERVER, 0).edit();
		// Like the Sina version, the record is stored under the current app uid.
		String uid = (String) getSuncamOauth(paramContext).get(UserInfo.UID);
		try {
			if (!Utility.isEmpty(qqWeiboKey)) {
				String userQQWeibo = JsonUtil.toJson(qqWeiboKey);
				localEditor.putString(uid, userQQWeibo);
			}else {
				localEditor.putString(uid, "");
			}
			// Unlike the Sina version, the commit is inside the try, so a JSONException leaves the
			// file unchanged.
			localEditor.commit();
		} catch (JSONException e) {
			Log.i(TAG, e.getMessage()+"");
		}
	}
	
	/**
	 * 存储qq授权(如果获取到了本应用uid)
	 * 
	 * @param values
	 * @param paramContext
	 */
	public static void storeQQauth(OAuthV2 values, Context paramContext) {
		// Copies open id, token and expiry from the OAuthV2 result into a QQWeiboKey, then saves
		// it through storeQQauthByWeibo.
		String openId = values.getOpenid();
		String accessToken = values.getAccessToken();
		String expires_in = values.getExpiresIn();
		QQWeiboKey qqWeiboKey = new QQWeiboKey();
		qqWeiboKey.setuId((String) getSuncamOauth(paramContext).get(UserInfo.UID));
		qqWeiboKey.setOpenId(openId);
		qqWeiboKey.setToken(accessToken);
		qqWeiboKey.setExpires(expires_in);
		qqWeiboKey.setLoginTime(DateTools.getCurrentTime());
		storeQQauthByWeibo(qqWeiboKey, paramContext);
	}

	/**
	 * 本应用帐号登录保存
	 * 
	 * @param userIfo
	 * @param paramContext
	 */
	public static void suncamOauth(UserInfo userIfo, Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(SUNCAM_SERVER, 0).edit();
		// Nothing is cleared first, so keys that commonServerOauth does not set keep their earlier
		// values.
		commonServerOauth(localEditor, userIfo);
	}

	/**
	 * 读取公共 服务器授权数据
	 * 
	 * @param local
	 */
	private static HashMap<String, Object> getCommonServerOauth(SharedPreferences local) {
		// Every entry defaults to an empty string except CURRENT_DATE, which defaults to 0L, so
		// callers always get all seven keys and can cast without a null check.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(UserInfo.UID, local.getString(UserInfo.UID, ""));
		hashMap.put(UserInfo.USER_NAME, local.getString(UserInfo.USER_NAME, ""));
		hashMap.put(UserInfo.USER_PASSWORD, local.getString(UserInfo.USER_PASSWORD, ""));
		hashMap.put(UserInfo.USER_FACENAME, local.getString(UserInfo.USER_FACENAME, ""));
		hashMap.put(UserInfo.USER_ICO, local.getString(UserInfo.USER_ICO, ""));
		hashMap.put(UserInfo.COOKIE_AUTH, local.getString(UserInfo.COOKIE_AUTH, ""));
		hashMap.put(UserInfo.CURRENT_DATE, local.getLong(UserInfo.CURRENT_DATE, 0));
		return hashMap;
	}

	/**
	 * 获取第三方新浪微博授权(如果获取到本应用uid)
	 * 
	 * @param paramContext
	 * @return
	 */
	public static HashMap<String, Object> getSinaOauth(Context paramContext) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		SharedPreferences local = paramContext.getSharedPreferences(SIAN_SERVER, 0);
		// The current app uid is the lookup key into the Sina file, matching how
		// storeSinaOauthByWeibo files the record.
		String uid = (String) getSuncamOauth(paramContext).get(UserInfo.UID);
		String userSina = local.getString(uid, "");
		if (!Utility.isEmpty(userSina)) {
			// Decodes the stored JSON back into a SinaWeiboKey; its fields are copied under the
			// keys that isExpiresIn reads.
			SinaWeiboKey sinaWeiboKey = (SinaWeiboKey) JsonUtil.parseObjecta(userSina, SinaWeiboKey.class);
			hashMap.put(WeiboKey.U_ID, sinaWeiboKey.getuId());
			hashMap.put(WeiboKey.ACCESS_TOKEN, sinaWeiboKey.getToken());
			hashMap.put(WeiboKey.EXPIRES_IN, sinaWeiboKey.getExpires());
			hashMap.put(SinaWeiboKey.SINA_USER, sinaWeiboKey.getmWeiboUserId());
			hashMap.put(WeiboKey.LOGIN_TIME, sinaWeiboKey.getLoginTime());
		}else {
			hashMap.put(WeiboKey.U_ID, "");
			hashMap.put(WeiboKey.ACCESS_TOKEN, "");
			hashMap.put(WeiboKey.EXPIRES_IN, "");
			hashMap.put(SinaWeiboKey.SINA_USER, "");
			// Empty strings plus a login time of 0 keep isExpiresIn able to parse the map when no
			// binding exists.
			hashMap.put(WeiboKey.LOGIN_TIME, 0);
		}
		return hashMap;
	}
	
	/**
	 * 获取qq授权(如果获取到本应用uid)
	 * 
	 * @param paramContext
	 * @return
	 */
	public static HashMap<String, Object> getQQOauth(Context paramContext) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		SharedPreferences local = paramContext.getSharedPreferences(QQ_SERVER, 0);
		String uid = (String) getSuncamOauth(paramContext).get(UserInfo.UID);
		String userQQ = local.getString(uid, "");
		if (!Utility.isEmpty(userQQ)) {
			// Same as getSinaOauth, with OPEN_ID added and no Sina user entry.
			QQWeiboKey qqWeiboKey = (QQWeiboKey) JsonUtil.parseObjecta(userQQ, QQWeiboKey.class);
			hashMap.put(WeiboKey.U_ID, qqWeiboKey.getuId());
			hashMap.put(QQWeiboKey.OPEN_ID, qqWeiboKey.getOpenId());
			hashMap.put(WeiboKey.ACCESS_TOKEN, qqWeiboKey.getToken());
			hashMap.put(WeiboKey.EXPIRES_IN, qqWeiboKey.getExpires());
			hashMap.put(WeiboKey.LOGIN_TIME, qqWeiboKey.getLoginTime());
		}else {
			hashMap.put(WeiboKey.U_ID, "");
			hashMap.put(QQWeiboKey.OPEN_ID, "");
			hashMap.put(WeiboKey.ACCESS_TOKEN, "");
			hashMap.put(WeiboKey.EXPIRES_IN, "");
			// With no record, every string entry is empty and LOGIN_TIME is 0, the same shape the
			// Sina reader uses.
			hashMap.put(WeiboKey.LOGIN_TIME, 0);
		}
		return hashMap;
	}

	/**
	 * 获取本应用授权数据
	 * 
	 * @param paramContext
	 * @return
	 */
	public static HashMap<String, Object> getSuncamOauth(Context paramContext) {
		SharedPreferences local = paramContext.getSharedPreferences(SUNCAM_SERVER, 0);
		// Reads the SUNCAM_SERVER file through the shared reader, so the result always has the
		// seven keys listed there.
		return getCommonServerOauth(local);
	}

	/**
	 * 首次启动
	 * 
	 * @param paramContext
	 */
	public static void fisrt(Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// After this call isFirst returns false; until it is called the default true applies.
		localEditor.putBoolean("first", false);
		localEditor.commit();
	}

	public static boolean isFirst(Context paramContext) {
		return paramContext.getSharedPreferences(FIRST, 0).getBoolean("first", true);
	}

	/**
	 * 注销退出
	 */
	public static void userLogout(Context pContext) {
		// Clears the app account first, then both third-party binding files, then the in-memory
		// "loginSuccess" flag in ContextData.
		unbindingSuncamOauth(pContext);
		unbindingSinaUserInfo(pContext);
		unbindingQQUserInfo(pContext);
		ContextData.instanceContextData(pContext).addBusinessData("loginSuccess", false);
	}

	/**
	 * 解绑本应用帐号
	 * 
	 */
	public static void unbindingSuncamOauth(Context pContext) {
		SharedPreferences.Editor localEditor = pContext.getSharedPreferences(SUNCAM_SERVER, 0).edit();
		localEditor.clear();
		localEditor.commit();
	}

	/**
	 * 是否登录过
	 * 
	 * @param pContext
	 * @return
	 */
	public static boolean isExistLogined(Context pContext) {
		HashMap<String, Object> hashMap = getSuncamOauth(pContext);
		// A login counts only when the face name is non-empty; uid and cookie are not checked.
		return !Utility.isEmpty((String) hashMap.get(UserInfo.USER_FACENAME)) ? true : false;
	}

	/**
	 * 存线上定位城市
	 * 
	 */
	public static void locationGPS(String city, String province, int cityId, int provinceId, Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// City and province are written twice, as current and "_init" copies; storeCityID later
		// changes only cityId, so the "_init" copies keep the located values.
		localEditor.putString("city", city);
		localEditor.putString("province", province);
		localEditor.putString("city_init", city);
		localEditor.putString("province_init", province);
		localEditor.putInt("cityId", cityId);
		localEditor.putInt("provinceId", provinceId);
		localEditor.commit();
	}

	/**
	 * 获取线上定位城市
	 */
	public static HashMap<String, Object> getLocationCity(Context paramContext) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		SharedPreferences local = paramContext.getSharedPreferences(FIRST, 0);
		hashMap.put("city", local.getString("city", ""));
		hashMap.put("province", local.getString("province", ""));
		hashMap.put("city_init", local.getString("city_init", ""));
		hashMap.put("province_init", local.getString("province_init", ""));
		// cityId goes through getCityID and provinceId defaults to -1, so both map values are
		// always Integer.
		hashMap.put("cityId", getCityID(paramContext));
		hashMap.put("provinceId", local.getInt("provinceId", -1));
		return hashMap;

	}

	/**
	 * 获取线上cityId
	 * 
	 */
	public static int getCityID(Context paramContext) {
		// Returns -1 when no city id has been stored; isExistAreaId treats this as no area.
		return paramContext.getSharedPreferences(FIRST, 0).getInt("cityId", -1);
	}

	/**
	 * 存储线上cityId
	 * 
	 */
	public static void storeCityID(Context paramContext, int cityId) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		localEditor.putInt("cityId", cityId);
		localEditor.commit();
	}

	/**
	 * 运营商
	 */
	public static void provider(Context paramContext, Operators provider) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// A null or empty provider writes nothing and leaves the city id unchanged.
		if (!Utility.isEmpty(provider)) {
			localEditor.putString("provider", provider.getName());
			localEditor.putString("provider_id", provider.getId());
			localEditor.putString("provider_areaid", provider.getAreaId());
			localEditor.putString("provider_localName", provider.getLocalName());
			// The anonymous TypeToken subclass records the Operators type for Gson serialization.
			Type type = new TypeToken<Operators>() {
			}.getType();
			localEditor.putString("provider_obj", JsonUtil.parseToObjecta(provider, type));
			localEditor.commit();
			// The provider's area id also becomes the city id; it must be a decimal integer
			// string, or NumberFormatException is thrown after the provider fields are already
			// committed.
			storeCityID(paramContext, Integer.parseInt(provider.getAreaId()));
		}
	}
	
	public static String getProviderLocalName(Context mContext){
		return mContext.getSharedPreferences(FIRST, 0).getString("provider_localName", "");
	}
	
	/**
	 * 运营商地区
	 * 
	 * @return
	 */
	public static String getProviderAreaId(Context mContext){
		// Defaults to the string "0", not empty, when no provider is stored.
		return mContext.getSharedPreferences(FIRST, 0).getString("provider_areaid", "0");
	}

	/**
	 * 运营商
	 * 
	 * @return
	 */
	public static String getProvider(Context mContext) {
		return mContext.getSharedPreferences(FIRST, 0).getString("provider", "");
	}
	
	/**
	 * 运营商 原始data
	 * 
	 * @return
	 */
	public static String getProviderObj(Context mContext) {
		return mContext.getSharedPreferences(FIRST, 0).getString("provider_obj", "");
	}
	
	
	/**
	 * 运营商ID
	 */
	public static void setProviderID(Context paramContext, String provider_id) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// Overwrites only provider_id; the name, area, local name and provider_obj entries keep
		// their earlier values.
		localEditor.putString("provider_id", provider_id);
		localEditor.commit();
	}
	
	/**
	 * 运营商ID
	 * 
	 * @return
	 */
	public static String getProviderID(Context mContext) {
		return mContext.getSharedPreferences(FIRST, 0).getString("provider_id", "");
	}
	
	public static int getItemHeight(Context mContext){
		// Returns 0 when no item height is stored.
		return mContext.getSharedPreferences(FIRST, 0).getInt("height", 0);
	}
	
	public static void setItemHeight(Context mContext,int itemHeight){
		SharedPreferences.Editor localEditor = mContext.getSharedPreferences(FIRST, 0).edit();
		localEditor.putInt("height", itemHeight);
		localEditor.commit();
	}

	public static Area findArea(Context mContext) {

		// Unboxing the two Integer values below cannot fail, because getLocationCity always puts
		// int values for cityId and provinceId.
		HashMap<String, Object> hashMap = DataUtils.getLocationCity(mContext);
		String city = (String) hashMap.get("city");
		int cityId = (Integer) hashMap.get("cityId");
		int provinceId = (Integer) hashMap.get("provinceId");

		return new Area(cityId, city, provinceId);

	}

	/**
	 * 存服务端GPS 城市数据
	 * 
	 */
	public static void serviceGPS(String detailAddr, String province, String gpsCity, Context paramContext) {
		// A separate SERVICE_GPS file, so its "province" key does not overwrite the one in FIRST.
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(SERVICE_GPS, 0).edit();
		localEditor.putString("gps", gpsCity);
		localEditor.putString("province", province);
		localEditor.putString("detailaddr", detailAddr);
		localEditor.commit();
	}

	/**
	 * 获取服务端定位城市
	 */
	public static HashMap<String, String> getServiceGPS(Context paramContext) {
		// Each of the three values defaults to an empty string when not stored.
		SharedPreferences local = paramContext.getSharedPreferences(SERVICE_GPS, 0);
		HashMap<String,String> mHashMap = new HashMap<String,String>();
		mHashMap.put("gps", local.getString("gps", ""));
		mHashMap.put("province", local.getString("province", ""));
		mHashMap.put("detailaddr", local.getString("detailaddr", ""));
		return mHashMap;
	}
	
	/**
	 * 存开启服务
	 * @param isStart
	 * @param paramContext
	 */
	public static void areaStart(boolean isStart,Context paramContext){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(AREA_START, 0).edit();
		localEditor.putBoolean("area_start", isStart);
		localEditor.commit();
	}
	
	public static boolean getAreaStart(Context paramContext){
		// Defaults to false until areaStart stores a value.
		return paramContext.getSharedPreferences(AREA_START, 0).getBoolean("area_start", false);
	}
	
	public static boolean getRemoteControlChange(Context paramContext) {
		// Set to true by the device id and home page setters; it returns to false only when a
		// caller stores false through storeRemoteControlChange.
		return paramContext.getSharedPreferences(LIVE, 0).getBoolean("remote_control_change", false);
	}

	public static void storeRemoteControlChange(Context paramContext, boolean isChange) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putBoolean("remote_control_change", isChange);
		localEditor.commit();
	}
	
	/**
	 * 存储腾讯微博搜索的条件
	 * @param paramContext
	 * @param programWeiboList
	 */
	public static void storeTencentSearchCondition(Context paramContext,ProgramWeiboList programWeiboList){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		// A null or empty list resets all three paging values to empty strings instead of leaving
		// old ones.
		if (!Utility.isEmpty(programWeiboList)) {
			localEditor.putString("tencent_pageInfo", programWeiboList.getPageInfo());
			localEditor.putString("tencent_pagetime", programWeiboList.getPageTime());
			localEditor.putString("tencent_lastid", programWeiboList.getLastId());
		}else {
			localEditor.putString("tencent_pageInfo", "");
			localEditor.putString("tencent_pagetime", "");
			localEditor.putString("tencent_lastid", "");
		}
		localEditor.commit();
	}
	
	/**
	 * Updates one paging value alone; the other two keep what storeTencentSearchCondition or their
	 * own setters wrote.
	 */
	public static void storePageInfo(Context paramContext,String pageInfo){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("tencent_pageInfo", pageInfo);
		localEditor.commit();
	}
	
	public static void storePageTime(Context paramContext,String pageTime){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("tencent_pagetime", pageTime);
		localEditor.commit();
	}
	
	public static void storeLastId(Context paramContext,String lastId){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("tencent_lastid", lastId);
		localEditor.commit();
	}
	
	public static String getPageInfo(Context paramContext){
		// All three paging getters return an empty string when the value was never stored or was
		// reset.
		return paramContext.getSharedPreferences(LIVE, 0).getString("tencent_pageInfo", "");
	}
	
	public static String getPageTime(Context paramContext){
		return paramContext.getSharedPreferences(LIVE, 0).getString("tencent_pagetime", "");
	}
	
	public static String getLastId(Context paramContext){
		return paramContext.getSharedPreferences(LIVE, 0).getString("tencent_lastid", "");
	}
	
	public static void storeShake_prompt(Context paramContext,boolean shake){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putBoolean("shake_prompt", shake);
		localEditor.commit();
	}
	
	public static boolean shake_prompt(Context paramContext){
		// Defaults to true until storeShake_prompt stores false.
		return paramContext.getSharedPreferences(LIVE, 0).getBoolean("shake_prompt", true);
	}

	/**
	 * 存储标志位
	 * 
	 * @param tag
	 * @param flag
	 */
	public static void saveTag(Context paramContext, int tag, int flag) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// Flag 0 writes "now_play_tag" and flag 1 writes "class_tag"; any other flag commits with
		// no change.
		if (flag == 0) {
			localEditor.putInt("now_play_tag", tag);
		} else if (flag == 1) {
			localEditor.putInt("class_tag", tag);
		}
		localEditor.commit();
	}
	
	/**
	 * 存储标志位
	 * 
	 * @param tabTag
	 * @param navigationTag
	 * @param menuTag
	 */
	public static void saveTag(Context paramContext, String tabTag,int navigationTag,int menuTag) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		// The key joins the tab name and navigation index, for example "channel" and 3 give
		// "channel3".
		String tag = tabTag+navigationTag;
		Log.e("@@@", "set is tag:"+tag+" menuTag:"+menuTag);
		localEditor.putInt(tag, menuTag);
		localEditor.commit();
	}
	
	/**
	 * 存储标志位(电视选项)
	 * 
	 * @param navigationTag
	 */
	public static void savePotion(Context paramContext,int navigationTag) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(FIRST, 0).edit();
		localEditor.putInt("tv_option", navigationTag);
		localEditor.commit();
	}
	
	public static int getPotion(Context paramContext){
		// Returns 0 when no TV option has been stored.
		return paramContext.getSharedPreferences(FIRST, 0).getInt("tv_option", 0);
	}

	/**
	 * 获取标志
	 */
	public static int getTag(Context paramContext, String tabTag,int navigationTag) {
		SharedPreferences localEditor = paramContext.getSharedPreferences(FIRST, 0);
		String tag = tabTag+navigationTag;
		Log.e(TAG, "get is tag:"+tag);
		// Default per tab: "channel" gives 2, "hot" gives 0 and any other tab gives 1; a stored
		// value for the joined key wins over these.
		int result = 1;
		if (tabTag.equals("channel")) {
			result = 2;
		}else if (tabTag.equals("hot")) {
			result = 0;
		}
		return localEditor.getInt(tag, result);
	}
	
	public static int getContentTag(Context paramContext, int flag){
		int i = 0;
		// Reads the SENCEND file with the same keys and defaults as getTag(Context,int), which
		// reads FIRST.
		SharedPreferences localEditor = paramContext.getSharedPreferences(SENCEND, 0);
		if (flag == 0) {
			i = localEditor.getInt("now_play_tag", 2);
		} else if (flag == 1) {
			i = localEditor.getInt("class_tag", 0);
		}
		return i;
	}

	/**
	 * 获取标志
	 */
	public static int getTag(Context paramContext, int flag) {
		int i = 0;
		SharedPreferences localEditor = paramContext.getSharedPreferences(FIRST, 0);
		// Flag 0 gives "now_play_tag" (default 2), flag 1 gives "class_tag" (default 0), and any
		// other flag returns 0 without a lookup.
		if (flag == 0) {
			i = localEditor.getInt("now_play_tag", 2);
		} else if (flag == 1) {
			i = localEditor.getInt("class_tag", 0);
		}
		return i;
	}
	
	public static void guideUser(Context paramContext, int guideContext){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(SUNCAM_START, 0).edit();
		localEditor.putInt("start_guide", guideContext);
		localEditor.commit();
	}
	
	public static int getGuideUser(Context paramContext){
		// Returns 0 when no guide value has been stored.
		return paramContext.getSharedPreferences(SUNCAM_START, 0).getInt("start_guide", 0);
	}
	
	public static void storeTabName(Context paramContext, int tabName){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(SUNCAM_TABNAME, 0).edit();
		localEditor.putInt("tabName", tabName);
		localEditor.commit();
	}
	
	/**
	 * TAB接口
	 * @return
	 */
	public static int getTabName(Context paramContext){
		// Returns 0 when no tab value has been stored.
		return paramContext.getSharedPreferences(SUNCAM_TABNAME, 0).getInt("tabName", 0);
	}
	
	public static String getUrlMd5(Context paramContext){
		SharedPreferences localEditor = paramContext.getSharedPreferences(URL_MD5, 0);
		// The default is encrypted first, so the stored value and the default both go through the
		// same MD5Tools.decrypt below.
		String def = MD5Tools.encrypt(RequestUrl.DOMAIN);
		return MD5Tools.decrypt(localEditor.getString("url_md", def));
	}
	
	public static void setUrlMd5(Context paramContext,String url){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(URL_MD5, 0).edit();
		// Saved only in encrypted form; getUrlMd5 decrypts it on the way out.
		localEditor.putString("url_md", MD5Tools.encrypt(url));
		localEditor.commit();
	}
	
	public static void setMeun(Context paramContext,List<TagInfo> tagInfos,String key){
		// A null or empty list writes nothing, so an earlier saved menu for this key stays.
		if (!Utility.isEmpty(tagInfos)) {
			SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("live_infos", 0).edit();
			Type type = new TypeToken<List<TagInfo>>() {}.getType();
			String beanListToJson = JsonUtil.parseToObjecta(tagInfos,type);
			localEditor.putString(key, MD5Tools.encrypt(beanListToJson));
			localEditor.commit();
		}
	}
	
	public static List<TagInfo> getMeun(Context paramContext,String key){
		List<TagInfo> tagInfos = null;
		// A missing key gives an empty string, which is decrypted like a stored value; the list is
		// null when the decrypted text is empty.
		String json = MD5Tools.decrypt(paramContext.getSharedPreferences("live_infos", 0).getString(key, ""));
		if (!Utility.isEmpty(json)) {
			Type type = new TypeToken<List<TagInfo>>() {}.getType();
			tagInfos = (List<TagInfo>) JsonUtil.parseObjecta(json, type);
		}
		return tagInfos;
	}
	
	/**
	 * 存储热播推荐 收藏 文件
	 * @param paramContext
	 * @param channelInfos
	 * @param key
	 */
	public static void setPlay(Context paramContext,List<ChannelInfo> channelInfos,String key){
		try {
			if (!Utility.isEmpty(channelInfos)) {
				// The JSON text is encrypted before being written to a private file named by key.
				Type type = new TypeToken<List<TagInfo>>() {}.getType();
				String beanListToJson = MD5Tools.encrypt(JsonUtil.parseToObjecta(channelInfos,type));
				// MODE_PRIVATE replaces any existing file with this name in the app's files
				// directory; the key must be a plain file name, because openFileOutput rejects
				// path separators.
				OutputStream out = paramContext.openFileOutput(key, Context.MODE_PRIVATE);  
		        OutputStreamWriter outStream = new OutputStreamWriter(out);  
		        BufferedWriter buf = new BufferedWriter(outStream);  
		        buf.write(beanListToJson, 0, beanListToJson.length());  
		        buf.flush();  
		        buf.close();  
		        outStream.close();  
		        out.close();  
			}
		} catch (Exception e) {
			// Any failure is only printed, and the caller is not told the cache was not written.
			e.printStackTrace();
		}
	}
	
	public static List<ChannelInfo> getPlay(Context paramContext,String key){
		try {			
			StringBuffer buffer = new StringBuffer();  
		    // A missing file throws FileNotFoundException, which the catch turns into a null
		    // return.
		    InputStream in = paramContext.openFileInput(key);  
		    InputStreamReader inStream = new InputStreamReader(in);  
		    BufferedReader buff = new BufferedReader(inStream);  
		    String data = null;  
		    // readLine strips line breaks, so the lines are joined with no separator before
		    // decryption.
		    while ((data = buff.readLine()) != null) {  
		        buffer.append(data);  
		    }  
		    buff.close();  
		    inStream.close();  
		    in.close();  
			String json = MD5Tools.decrypt(buffer.toString());
			// Returns null when the decrypted text is empty; otherwise it parses a ChannelInfo
			// list.
			if (!Utility.isEmpty(json)) {
				Type type = new TypeToken<List<ChannelInfo>>() {}.getType();
				return (List<ChannelInfo>) JsonUtil.parseObjecta(json, type);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 存储电视选项文件数据
	 * @param paramContext
	 * @param url
	 * @param data
	 */
	public static void setTVOptionFiles(Context paramContext,String url,String data){
		try {
			// Stores the raw text unencrypted, under a private file name given by url, replacing
			// any earlier file.
			OutputStream out = paramContext.openFileOutput(url, Context.MODE_PRIVATE);  
	        OutputStreamWriter outStream = new OutputStreamWriter(out);  
	        BufferedWriter buf = new BufferedWriter(outStream);  
	        buf.write(data, 0, data.length());  
	        buf.flush();  
	        buf.close();  
	        outStream.close();  
	        out.close();  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getTVOptionFiles(Context paramContext,String url){
		try {			
			StringBuffer buffer = new StringBuffer();  
		    InputStream in = paramContext.openFileInput(url);  
		    InputStreamReader inStream = new InputStreamReader(in);  
		    BufferedReader buff = new BufferedReader(inStream);  
		    String data = null;  
		    // As in getPlay, line breaks are dropped, so multi-line data comes back as one line;
		    // any exception, including a missing file, returns null.
		    while ((data = buff.readLine()) != null) {  
		        buffer.append(data);  
		    }  
		    buff.close();  
		    inStream.close();  
		    in.close();  
			return buffer.toString();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 删除文件夹下文件
	 * @param paramContext
	 */
	public static void deleteFiles(Context paramContext){
		File file = paramContext.getFilesDir();
		// Empties the app's files directory through DeleteFileUtil, which also removes files
		// written by setPlay and setTVOptionFiles.
		DeleteFileUtil.deleteDirectoryFile(file.getAbsolutePath());
	}
	
	/**
	 * 删除文件路径
	 * @param fileName
	 */
	public static void deleteFile(Context paramContext,String fileName){
		File file = paramContext.getFilesDir();
		String path = file.getAbsolutePath();
		// Adds a separator when the path lacks one, so a files path and "cache" become path + "/"
		// + "cache".
		if (!Utility.isEmpty(path) && !path.endsWith(File.separator)) {
			path+=File.separator;
		}
		DeleteFileUtil.deleteFile(path+fileName);
	}
	
	/**
	 * 存储app_abort
	 * @param abort
	 * @param paramContext
	 */
	public static void setSystemAbort(String abort,Context paramContext){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("app_abort", abort);
		localEditor.commit();
	}
	
	public static String getSystemAbort(Context paramContext){
		// Returns an empty string when nothing is stored.
		return paramContext.getSharedPreferences(LIVE, 0).getString("app_abort", "");
	}
	
	public static boolean isExistAreaId(Context paramContext){
		int cityId = getCityID(paramContext);
		// An area exists only for a stored city id above 0 and below Integer.MAX_VALUE; the
		// default -1 gives false.
		return (cityId <= 0 || Integer.MAX_VALUE == cityId) ? false : true;
	}
	
	public static void setNetWorkShow(boolean networkShow,Context paramContext){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putBoolean("network_show", networkShow);
		localEditor.commit();
	}
	
	public static boolean getNetWorkShow(Context paramContext){
		// Defaults to false until setNetWorkShow stores a value.
		return paramContext.getSharedPreferences(LIVE, 0).getBoolean("network_show", false);
	}
	
	public static String getCallBackUrl(Context paramContext){
		return paramContext.getSharedPreferences(LIVE, 0).getString("callback_url", "");
	}
	
	public static void setCallBackUrl(Context paramContext,String callBackUrl){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("callback_url", callBackUrl);
		localEditor.commit();
	}
	
	/**
	 * 存FTPUser
	 * @param ftpUser
	 * @param ctx
	 */
	public static void setFTPUser(SystemInit.User ftpUser,Context ctx){
		try {
			// On JSONException nothing is written and the previous "ftp_user" entry stays.
			String jsonStr = JsonUtil.toJson(ftpUser);
			SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
			localEditor.putString("ftp_user", jsonStr);
			localEditor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得FTPUser
	 * @param ctx 上下文
	 * @return
	 */
	public static SystemInit.User getFTPUser(Context ctx){
		// When nothing is stored, an empty string is still passed to JsonUtil.parseObjecta, and
		// its result is returned as is.
		String jsonStr = ctx.getSharedPreferences(LIVE, 0).getString("ftp_user", "");
		Type type = new TypeToken<SystemInit.User>() {}.getType();
		return (SystemInit.User) JsonUtil.parseObjecta(jsonStr, type);
	}
	
	/**
	 * 记录更新Init时间
	 * @param ctx 
	 * @param currValue 非负时记录当前时间，否则记录该值
	 * 
	 */
	public static void updateInit(Context ctx, long currValue){
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		// A non-negative argument stores the current time; a negative one stores itself, for
		// example -1, which lets the next canUpdateinit return true.
		localEditor.putLong("invoke_init_time", currValue >= 0 ? System.currentTimeMillis() : currValue);
		localEditor.commit();
	}
	
	/**
	 * 可以更新init
	 * 
	 */
	public static boolean canUpdateinit(Context ctx)
	{
		Log.i(TAG, "canUpdateinit "+System.currentTimeMillis());
		// Defaults to 0, so the first check ever made is always allowed.
		long forward = ctx.getSharedPreferences(LIVE, 0).getLong("invoke_init_time", 0);
		long now = System.currentTimeMillis();
		//每10分钟请求一个init更新
		boolean canUpdate = (now - forward) > 10*60*1000;
		if (canUpdate) {
			// Stamps the current time when allowed, so calls within the next 10 minutes return
			// false.
			updateInit(ctx, 0);
		}
		return canUpdate;
	}
	
	/**
	 * 保存客户端系统LanmuId
	 * 
	 */
	public static void saveSystemLanmuId(String lanmuId,Context ctx){
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString("lanmuId", lanmuId);
		localEditor.commit();
	}
	
	/**
	 * 获得客户端系统LanmuId
	 * 
	 */
	public static String getSystemLanmuId(Context ctx){
		// Defaults to the string "0" when no id is stored.
		return ctx.getSharedPreferences(LIVE, 0).getString("lanmuId","0");
	}
	
	/**
	 * 设置key/value
	 * 
	 */
	public static void setKeyValue(Context ctx, String key,String value){
		// Keys share the LIVE file with every fixed key above, and SharedPreferences typed getters
		// throw ClassCastException when a key holds another type, so one key must keep one type.
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}
	
	/**
	 * 设置key/value
	 * 
	 */
	public static void setKeyValue(Context ctx, String key,boolean value){
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		// Stores a boolean under the caller's key; read it back with getKeyBoolValue.
		localEditor.putBoolean(key, value);
		localEditor.commit();
	}
	
	/**
	 * 设置key/value
	 * 
	 */
	public static void setKeyValue(Context ctx, String key,int value){
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		// Stores an int; read it back with getKeyIntValue, which defaults to 0 or to the given
		// default.
		localEditor.putInt(key, value);
		localEditor.commit();
	}
	
	/**
	 * 设置key/value
	 * 
	 */
	public static void setKeyValue(Context ctx, String key,long value){
		SharedPreferences.Editor localEditor = ctx.getSharedPreferences(LIVE, 0).edit();
		// Stores a long; getKeyLongValue returns 0 for a missing key.
		localEditor.putLong(key, value);
		localEditor.commit();
	}
	
	/**
	 * 获得 字符value
	 */
	public static String getKeyStrValue(Context ctx, String key){
		// Returns an empty string when the key is missing.
		return ctx.getSharedPreferences(LIVE, 0).getString(key, "");
	}
	
	/**
	 * 获得 int value
	 */
	public static int getKeyIntValue(Context ctx, String key){
		SharedPreferences local = ctx.getSharedPreferences(LIVE, 0);
		return local.getInt(key, 0);
	}
	
	/**
	 * 获得 int value
	 */
	public static int getKeyIntValue(Context ctx, String key,int intdef){
		SharedPreferences local = ctx.getSharedPreferences(LIVE, 0);
		// Uses the caller's default instead of 0 when the key is missing.
		return local.getInt(key, intdef);
	}
	
	/**
	 * 获得 boolean value
	 */
	public static boolean getKeyBoolValue(Context ctx, String key){
		SharedPreferences local = ctx.getSharedPreferences(LIVE, 0);
		return local.getBoolean(key, false);
	}
	
	/**
	 * 获得 boolean value
	 */
	public static boolean getKeyBoolValue(Context ctx, String key,boolean defaultValue){
		SharedPreferences local = ctx.getSharedPreferences(LIVE, 0);
		// Uses the caller's default instead of false when the key is missing.
		return local.getBoolean(key, defaultValue);
	}
	
	/**
	 * 获得 long value
	 */
	public static long getKeyLongValue(Context ctx, String key){
		return ctx.getSharedPreferences(LIVE, 0).getLong(key, 0);
	}
	
	/**
	 * 清除业务信息
	 */
	public static void clearBusinessInfo(Activity mActivity)
	{
		// Writes empty strings through the String overload of setKeyValue to the four Shop keys in
		// LIVE, instead of removing them.
		setKeyValue(mActivity , Shop.BAPP, "");
		setKeyValue(mActivity , Shop.BAPP_URL, "");
		setKeyValue(mActivity , Shop.BAPP_LOGO, "");
		setKeyValue(mActivity , Shop.BAPP_NAME, "");
		// update JPush alias
		Set<String> set = new HashSet<String>();
		set.add("");
		// Passes an empty alias and a one-element tag set holding an empty string to
		// JPushInterface.setAliasAndTags.
		JPushInterface.setAliasAndTags(mActivity, "", set);
	}
	
	/**
	 * 设置红外强度
	 * 
	 */
	public static void setStrength(Context paramContext,int strength){
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		localEditor.putInt(STRENGTH, strength);
		localEditor.commit();
	}
	
	/**
	 * 获得红外强度
	 * 
	 */
	public static int getStrength(Context paramContext){
		SharedPreferences localEditor = paramContext.getSharedPreferences(LIVE, 0);
		// A device-specific default from Utility.getDefaultStrength applies until setStrength
		// stores a value.
		return localEditor.getInt(STRENGTH, Utility.getDefaultStrength(paramContext));
	}
	
	/**
	 * 设置音量
	 */
	public static void setAudio(Context paramContext) {
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		// Stores the value of Utility.getFistAudioMax, which is called a second time for the log
		// line.
		localEditor.putInt(AUDIO, Utility.getFistAudioMax(paramContext));
		Log.e(TAG, "fistiVol1:"+Utility.getFistAudioMax(paramContext));
		localEditor.commit();
	}
	
	/**
	 * 获得Audio
	 */
	public static int getAudio(Context paramContext){
		SharedPreferences localEditor = paramContext.getSharedPreferences(LIVE, 0);
		// Falls back to Utility.getAudioMax, a different helper from the one setAudio stores, when
		// no volume is saved.
		int vol = localEditor.getInt(AUDIO, Utility.getAudioMax(paramContext));
		Log.e(TAG, "fistiVol2:"+vol);
		return vol;
	}
	
	/**
	 * 设置Wifi-Devices
	 */
	public static void setWifiDevice(Context paramContext,WifiDevice wifiDevice)
	{
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LIVE, 0).edit();
		Type type = new TypeToken<WifiDevice>() {}.getType();
		// Serialized with a TypeToken for WifiDevice; getWifiDevice decodes with the same type.
		localEditor.putString(WIFI_DEVICE, JsonUtil.parseToObjecta(wifiDevice, type));
		localEditor.commit();
	}
	
	/**
	 * 获得Wifi-Devices
	 */
	public static WifiDevice getWifiDevice(Context paramContext)
	{
		WifiDevice device = null;
		SharedPreferences localEditor = paramContext.getSharedPreferences(LIVE, 0);
		String jsondata = localEditor.getString(WIFI_DEVICE, "");
		// An empty or missing entry returns null without calling the JSON parser.
		if(Utility.isEmpty(jsondata)){
			device = null;
		}else{
			Type type = new TypeToken<WifiDevice>() {}.getType();
			device = (WifiDevice) JsonUtil.parseObjecta(jsondata, type);
		}
		return device;
	}
	

}
