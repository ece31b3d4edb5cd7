package com.briralor.live.utils;

/**
 * <b>HTTP 请求参数<b>
 * 
 */
public class HttpParams {
	
	/**	App version code */
	public static String version = "";
	
	/**	设备imei号 */
	public static String imei = "";

	/**	渠道 */
	public static String channel = "";
	
	/**	所在城市ID */
	public static String city = "";
	
	/** App类型 */
	public static String app = "";

	/** BApp_ID */
	public static String bApp = "";
}
