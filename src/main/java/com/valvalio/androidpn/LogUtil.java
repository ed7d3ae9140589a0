/*
 * Builds a log tag from a fixed prefix, an underscore and the class's simple name.
 */
package com.valvalio.androidpn;

public class LogUtil {

	public static String makeLogTag(Class clzz) {
		return "Androidpn" + "_" + clzz.getSimpleName();
	}
}
