/*
 * Turns numbers into display strings for the UGC screens: durations, sizes, dates, status labels
 * and zero-padded clock text. Each method is static and independent; only formatShowTime calls
 * formatNumber.
 */
package com.briralor.live.ugc.utils;

import com.briralor.live.entities.Day;
import com.briralor.live.utils.Utility;

import java.util.Date;

/**
 * 格式化工具
 * 
 */
public class TextFormat {
	/**
	 * 格式化时长
	 * 
	 * @param timeLen
	 * @return
	 */
	public static String formatTimeLen(int timeLen) {
		String text = "";
		// Input is milliseconds, and less than one whole second gives an empty string. Example:
		// 3,725,000 ms gives len 3725, hour 1, min 2 and sec 5, producing "1小时2分钟5秒".
		int len = timeLen / 1000;
		if (!Utility.isEmpty(len) && len > 0) {
			// 1 分钟以内
			if (len < 60) {
				text = len + "秒";
			}// 1小时以内
			else if (len < 60 * 60) {
				int min = len / 60;
				int sec = len % 60;
				text = min + "分钟" + sec + "秒";
			} // 1小时以上
			else {
				int hour = len / 3600;
				int min = (len % 3600) / 60;
				int sec = len % 60;
				text = hour + "小时" + min + "分钟" + sec + "秒";
			}
		}
		return text;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatSize(long fileSize) {
		String text = "";
		{
			// The input is divided by 8 before the unit is picked, and each unit rounds down.
			// Example: 16,384 becomes 2,048, shown as "2KB".
			long size = fileSize / 8;
			if (!Utility.isEmpty(size) && size > 0) {
				// 1K以内
				if (size < 1024) {
					text = size + "B";
				}// 1M以内
				else if (size < 1024 * 1024) {
					text = (size / 1024) + "KB";
				} else {
					text = (size / (1024 * 1024)) + "M";
				}
			}

		}
		return text;
	}

	/**
	 * 格式化时间
	 * 
	 * @param createTime
	 * @return
	 */
	public static String formatDate(long createTime) {
		Day day = new Day(new Date(createTime));
		return day.format("yyyy-MM-dd");
	}

	/**
	 * 格式化稿件状态
	 * 
	 * 稿件状态：0-未审核；1-已审核；2-已发布
	 * 
	 * @param status
	 * @return
	 */
	public static String formateUGCDocStatus(int status) {
		String statusText = "";
		switch (status) {
		case 0:
			statusText = "未审核";
			break;
		case 1:
			statusText = "已审核";
			break;
		case 2:
			statusText = "已发布";
			break;
		// Codes other than 0 to 2 yield the unknown label.
		default:
			statusText = "未知";
			break;
		}
		return statusText;
	}
	
	/**
	 * 上传条目状态 上传状态：0-未上传；1-已上传
	 * 
	 * @param status
	 * @return
	 */
	public static String formateDocStatus(int status) {
		String statusText = "";
		switch (status) {
		case 0:
			statusText = "未上传";
			break;
		case 1:
			statusText = "已上传";
			break;
		// Any other code shows the same label as 0.
		default:
			statusText = "未上传";
			break;
		}
		return statusText;
	}
	
	/**
	 * 将整数转换成 H:M:S 形式的字符串
	 * 
	 * @param timeLen
	 * @return
	 */
	public static String formatShowTime(int timeLen){
		String returnStr = "H:M:S";
		
		// Input is seconds. Example: 3725 gives 1, 2 and 5, formatted as "01:02:05"; hours above
		// 99 simply print more digits.
		int hour = timeLen/3600;
		int min = (timeLen - hour*60*60)/60;
		int mill = timeLen%60;
		returnStr = returnStr.replace("H", formatNumber(hour,2)).replace("M", formatNumber(min,2)).replace("S", formatNumber(mill,2));
		return returnStr;
	}
	
	/**
	 * 将整数转换成固定长度num的字符串
	 * 
	 * @param value
	 * @param num
	 * @return
	 */
	public static String formatNumber(int value,int num){
		String returnStr = value+"";
		int len = returnStr.length();
		// A value that is already num characters or longer is returned unchanged, and a minus sign
		// counts toward the length.
		if(len < num){
			StringBuffer temp = new StringBuffer();
			for(int i=0;i<num-len;i++){
				temp.append("0");
			}
			returnStr =  temp.append(returnStr).toString();
		}
		return returnStr;
	}
}
