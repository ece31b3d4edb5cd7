/*
 * Holds shared integer constants: a message delay and a handler message code.
 */
package com.briralor.live.waterfall.util;

/**
 * 常量池
 */
public class Constants {

	/**
	 * 图片滚动延迟
	 */
	public static final int MESSAGE_DELAY = 200;  
	public static final int HANDLER_WHAT = 1;
}
