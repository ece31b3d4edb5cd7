/*
 * Holds one process-wide runtime context: a business-data map, a static map of named views and the
 * client properties loaded from assets. The first call to instanceContextData builds the instance
 * with the Context it is given and loads the properties. Every later call returns that instance
 * and ignores its argument. Login state and user name are read through DataUtils on each call, not
 * cached.
 */
package com.briralor.live.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 运行期上下文相关数据类
 * 
 */
public class ContextData {

	private static final String CLIENT_CONFIG = "client_config.properties";

	private static ContextData contextData = null;
	private Context mContext;
	// 业务数据
	private Map<String, Object> businessData;

	public static String CALL_BACKURL = "";// 回跳界面的url

	// 系统配置信息
	private Properties configProerties;
	
	private static HashMap<String, View> contentViews;// 按名称存储的视图

	private ContextData(Context pContext) {
		mContext = pContext;
		businessData = new HashMap<String, Object>();
		contentViews = new HashMap<String, View>();
		initVariable();
	}

	/**
	 * The view map is created in the constructor, so instanceContextData must have run before this
	 * is called or the put fails on a null map.
	 */
	public static void addView(String key, View view) {
		contentViews.put(key, view);
	}

	public static View getView(String key) {
		return contentViews.get(key);
	}

	/**
	 * 初始化参数
	 */
	private void initVariable() {
		setConfigProperties(getConfigProperties());
	}

	private Properties getConfigProperties() {
		Properties pro = new Properties();
		AssetManager assets = mContext.getAssets();
		try {
			InputStream is = assets.open(CLIENT_CONFIG);
			pro.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pro;
	}

	/**
	 * 获取运行期上下文数据的单例
	 * 
	 * @return
	 */
	public static synchronized ContextData instanceContextData(Context pContext) {
		// The Context from the first call is the one kept; a context passed later is ignored.
		if (contextData == null) {
			contextData = new ContextData(pContext);
		}
		return contextData;
	}

	public Object getBusinessData(String name) {
		return businessData.get(name);
	}

	public void addBusinessData(String name, Object data) {
		businessData.put(name, data);
	}

	public String getSystemProperty(String name) {
		return configProerties.getProperty(name);
	}

	public void setConfigProperties(Properties pro) {
		this.configProerties = pro;
	}

	public boolean isLogin() {
		// Logged in means the stored auth cookie string is not empty by Utility.isEmpty's test.
		return !Utility.isEmpty(DataUtils.getSuncamOauth(mContext).get(UserInfo.COOKIE_AUTH).toString());
	}

	public String getUserName() {
		return DataUtils.getSuncamOauth(mContext).get(UserInfo.USER_NAME).toString();
	}
	// *********************下载更新地址******************//

	/**
	 * 根据应用的资源id获取下载地址
	 * @return URL
	 */
	public String getShareDemainUrl() {
		// String.replace swaps every "{appid}" in the update URL template for the app_uid string
		// resource.
		return RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mContext.getString(R.string.app_uid));
	}

}
