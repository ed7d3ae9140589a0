package com.valvalio.tools.utils;

import android.text.TextUtils;

/**
 * 文本工具
 */
public class TextHelper {

	/**
	 * True for null as well as for an empty string.
	 */
	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

}
