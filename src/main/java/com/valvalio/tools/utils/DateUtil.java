/*
 * Parses date strings, returning null instead of throwing on a parse failure.
 */
package com.valvalio.tools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按 pattern 解析，失败返回 null
	 */
	public static Date StringToDate(String s, String pattern) {
		try {
			// A new formatter is made on each call, so callers on different threads share no
			// formatter.
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
