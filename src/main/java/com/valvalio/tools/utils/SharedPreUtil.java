/*
 * Stores and reads strings in one private preferences file, where a key that was never saved reads
 * as an empty string.
 */
package com.valvalio.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用键值存储(推送别名、广告信息等)，未保存的键返回""
 */
public class SharedPreUtil {

	private static final String SPName = "SharedPreUtil";

	public static void save(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
		// commit writes to disk before returning.
		sp.edit().putString(key, value).commit();
	}

	public static String query(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

}
