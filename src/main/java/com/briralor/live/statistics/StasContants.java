/*
 * Holds the module names passed as the module argument of StasManager.addActionLog, grouped into
 * app start, main menu tabs, screen control and channel detail pages.
 */
package com.briralor.live.statistics;

public class StasContants {
	
	/**
	 * APP运行初始菜单
	 */
	public static String MODULE_APP="app";
	public static String MODULE_MAIN="main";
	
	public static String MODULE_M_PROGRAM="m_program";//电视精选
	public static String MODULE_M_CHANNEL="m_channel";//频道
	public static String MODULE_M_COLUMN="m_column";//新闻
	public static String MODULE_M_GUESS="m_guess";//竞猜
	public static String MODULE_M_SETTING="m_setting";//设置
	public static String MODULE_M_SHAKE="m_shake";//摇一摇
	public static String MODULE_M_VOICE="m_voice";//语音
	
	/**
	 * 控屏页面
	 */
	public static String MODULE_CTRL="ctrl";
	public static String MODULE_CTRL_DEVICE="ctrl_device";
	
	
	//channel ts
	public static String MODULE_DETAIL="detail";
	public static String MODULE_DETAIL_EPG="detail_epg";
	public static String MODULE_DETAIL_MORE="detail_more";
	public static String MODULE_DETAIL_WEIBO="detail_weibo";
	public static String MODULE_DETAIL_GUSSING="detail_gussing";
	/**
	 * The value includes a trailing space, which is stored with every log that uses this name.
	 */
	public static String MODULE_DETAIL_NEWS="detail_news ";
}
