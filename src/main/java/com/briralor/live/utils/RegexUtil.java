/*
 * Validates user name, nickname and password text against fixed patterns, and colors mentions,
 * topics and links in post text. Each validator treats null as invalid and requires the whole
 * string to match. formatWeibo walks every match of one combined pattern and attaches a color span
 * to each.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帐号输入校验和微博内容格式化
 */
public class RegexUtil {

	/** 用户名：2到20位的中文、字母、数字、下划线，或邮箱地址 */
	private static final Pattern USER_NAME = Pattern
			.compile("^([\\u4e00-\\u9fa5\\w]{2,20}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+)$");
	/** 昵称：2到16位的中文、字母、数字、下划线 */
	private static final Pattern USER_NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w]{2,16}$");
	/** 密码：6到16位，不含空白 */
	private static final Pattern USER_PASSWORD = Pattern.compile("^\\S{6,16}$");

	/** 微博中的 @昵称、#话题# 和网址 */
	private static final Pattern WEIBO = Pattern
			.compile("@[\\u4e00-\\u9fa5\\w-]+|#[^#]+#|https?://[\\w./?%&=:#~+-]+");
	private static final int WEIBO_HIGHLIGHT = Color.rgb(0x2a, 0x7a, 0xd0);

	public static boolean validationUserName(String userName) {
		return userName != null && USER_NAME.matcher(userName).matches();
	}

	public static boolean validationUserNickName(String nickName) {
		return nickName != null && USER_NICK_NAME.matcher(nickName).matches();
	}

	public static boolean validationUserPassword(String password) {
		return password != null && USER_PASSWORD.matcher(password).matches();
	}

	/**
	 * 微博内容中的 @昵称、#话题# 和网址用高亮色显示
	 */
	public static CharSequence formatWeibo(String content, Context ctx) {
		if (content == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(content);
		Matcher matcher = WEIBO.matcher(content);
		// A topic runs from one # to the next, so "#a#b#" colors only "#a#". The remaining "b#"
		// has no closing mark.
		while (matcher.find()) {
			// A new span object is made for each match, because attaching the same span object
			// again moves it rather than adding a second span. Exclusive edges keep text typed
			// next to a match from taking its color.
			spannable.setSpan(new ForegroundColorSpan(WEIBO_HIGHLIGHT), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
