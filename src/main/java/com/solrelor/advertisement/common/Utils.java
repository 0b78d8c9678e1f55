package com.solrelor.advertisement.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class Utils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" (local time) as 刚刚 / N分钟前 / N小时前 / N天前 (under 7 days) or the
	 * date; text that does not parse is returned unchanged.
	 */
	public static String friendly_time(String time) {
		if (time == null) {
			return null;
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return (minutes / 60) + "小时前";
		} else if (minutes < 60 * 24 * 7) {
			return (minutes / (60 * 24)) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
