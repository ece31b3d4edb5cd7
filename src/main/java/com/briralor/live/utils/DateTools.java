/*
 * Keeps a clock offset set by initTimeDiff and adds it in every current-time method, so
 * timestamps, progress and file names follow the corrected clock. String input goes through one
 * private parser that returns null on empty or unparsable text. The public wrappers turn that null
 * into epoch 0, an empty string or a progress of 0. Every format or parse builds a new
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.briralor.live.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。当前时间按服务器时间校正：initTimeDiff 记录服务器时间与本机时间之差(毫秒)，
 * getCurrentTime 返回本机时间加上该差值。服务端的时间字符串格式为 "yyyy-MM-dd HH:mm:ss"。
 */
public class DateTools {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 服务器时间减本机时间，毫秒 */
	private static long timeDiff = 0;

	/**
	 * 记录服务器时间与本机时间之差
	 * 
	 * @param diff
	 *            服务器时间减本机时间(毫秒)
	 */
	public static void initTimeDiff(long diff) {
		timeDiff = diff;
	}

	/**
	 * 校正后的当前时间(毫秒)
	 */
	public static long getCurrentTime() {
		// Until initTimeDiff is called the offset is 0, and this equals the device clock.
		return System.currentTimeMillis() + timeDiff;
	}

	/**
	 * 校正后的当前时间
	 */
	public static Date getFormatCurrentTimeToDate() {
		return new Date(getCurrentTime());
	}

	/**
	 * 校正后的当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getFormatCurrentTimeString() {
		return getFormatDateTime(getFormatCurrentTimeToDate(), DATE_TIME_FORMAT);
	}

	/**
	 * 按指定格式格式化时间
	 */
	public static String getFormatDateTime(Date date, String format) {
		// SimpleDateFormat is not thread-safe, which is why a fresh instance is made per call
		// instead of being kept in a static. Locale.CHINA fixes the locale used for formatting.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * 日期，格式 yyyyMMdd
	 */
	public static String dateFormat(Date date) {
		return getFormatDateTime(date, "yyyyMMdd");
	}

	/**
	 * 时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateFormatNormal(Date date) {
		return getFormatDateTime(date, DATE_TIME_FORMAT);
	}

	/**
	 * 以当前时间生成的文件名，格式 yyyyMMddHHmmss
	 */
	public static String createTime() {
		return getFormatDateTime(getFormatCurrentTimeToDate(), "yyyyMMddHHmmss");
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，无法解析时返回null
	 */
	private static Date parse(String time) {
		// Blank text is rejected before parsing, and surrounding spaces are trimmed before the
		// pattern is applied.
		if (Utility.isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为 Date，无法解析时为 1970-01-01 00:00:00(毫秒值0)
	 */
	public static Date getDateByString(String time) {
		Date date = parse(time);
		return date == null ? new Date(0) : date;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为指定格式的字符串，无法解析时返回空串
	 */
	public static String getDateByString(String time, String format) {
		Date date = parse(time);
		return date == null ? "" : getFormatDateTime(date, format);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为毫秒值，无法解析时为0
	 */
	public static long getDayTimeByString(String time) {
		// Because failures map to epoch 0, an unparsable string and the exact epoch instant both
		// give 0.
		return getDateByString(time).getTime();
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为毫秒值，无法解析时为0
	 */
	public static long strDayToTime(String time) {
		return getDayTimeByString(time);
	}

	/**
	 * 节目开始时间显示为 HH:mm，无法解析时返回空串
	 */
	public static String formatNorDate(String time) {
		return getDateByString(time, "HH:mm");
	}

	/**
	 * 节目开始时间显示为 HH:mm，无法解析时返回空串
	 */
	public static String getDateFormatString(String time) {
		return getDateByString(time, "HH:mm");
	}

	/**
	 * 两个时间的先后：第二个时间晚于第一个时返回正数(相差秒数)，相同为0，早于为负数。 无法解析的时间按0计。
	 */
	public static int dateDay(String first, String second) {
		// Both times go through the epoch-0 fallback, so one bad string makes the result roughly
		// the other time in seconds. For example, 10:00:00 and 10:01:30 on the same day differ by
		// 90000 ms, giving 90. The long is clamped to the int range instead of cast, so times far
		// apart give Integer.MAX_VALUE or MIN_VALUE rather than a wrapped value.
		long diff = (getDayTimeByString(second) - getDayTimeByString(first)) / 1000L;
		if (diff > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if (diff < Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}
		return (int) diff;
	}

	/**
	 * 节目播放进度(0到100)
	 * 
	 * @param currTime
	 *            开始时间 yyyy-MM-dd HH:mm:ss
	 * @param duration
	 *            时长(秒)
	 * @return 已播放的百分比；未开始为负数，已结束大于100，时间无法解析或时长不大于0时为0
	 */
	public static int proressValue(String currTime, int duration) {
		Date start = parse(currTime);
		if (start == null || duration <= 0) {
			return 0;
		}
		// Uses the corrected clock. For example, a programme that started 30 minutes ago with a
		// duration of 3600 gives 1,800,000 * 100 / 3,600,000 = 50. Integer division truncates, so
		// the whole first percent reads 0.
		long played = getCurrentTime() - start.getTime();
		return (int) (played * 100L / (duration * 1000L));
	}

	/**
	 * 秒值(字符串)显示为 "星期 MM-dd HH:mm"
	 */
	public static String format(String seconds, Context ctx) {
		// The text must be a whole number of seconds since the epoch; otherwise Long.parseLong
		// throws NumberFormatException. The weekday comes from Calendar's DAY_OF_WEEK in the
		// default time zone.
		Date date = new Date(Long.parseLong(seconds.trim()) * 1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return Utility.getChinaWeekDay(ctx, calendar.get(Calendar.DAY_OF_WEEK)) + " "
				+ getFormatDateTime(date, "MM-dd HH:mm");
	}

	/**
	 * 秒值(字符串)显示为 HH:mm
	 */
	public static String formatHHMM(String seconds, Context ctx) {
		Date date = new Date(Long.parseLong(seconds.trim()) * 1000L);
		return getFormatDateTime(date, "HH:mm");
	}
}
