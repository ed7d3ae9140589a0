/*
 * Formats Unix timestamps given in seconds, either as coarse elapsed time before now or as month,
 * day, hour and minute.
 */
package com.valvalio.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * 转化为相对时间
	 */
	public static String converTime(long timestamp) {
		String currentTime;
		long current = System.currentTimeMillis() / 1000;// 当前时间戳
		// The comparisons are strict: 7200 seconds gives 2 hours, exactly 3600 gives 60 minutes,
		// and 60 or less, including future times, gives the just-now text.
		long time = current - timestamp;// 时间差
		if (time > 60 * 60 * 24) {
			currentTime = (time / (60 * 60 * 24)) + "天前";
		} else if (time > 60 * 60) {
			currentTime = (time / (60 * 60)) + "小时前";
		} else if (time > 60) {
			currentTime = (time / 60) + "分钟前";
		} else {
			currentTime = "刚刚";
		}
		return currentTime;
	}

	public static String getStandardTime(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
	    Date date = new Date(timestamp * 1000);
		return format.format(date);
	}
}
