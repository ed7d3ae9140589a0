/*
 * Static console logging helpers: log prints only while enableLog is true, and logException always
 * prints. logConsumeTime reports the gap between the last setTime_start and setTime_end calls.
 */
package com.valvalio.tools.utils;

public class Debug {
	public static boolean enableLog = false;

	public Debug() {
	}

	public static void log(String string) {
		if (enableLog)
			System.out.println("asiainfo=log==>" + string);
	}

	public static void logException(String string) {
		System.out.println("asiainfo=log==>Exception:" + string);
	}

	private static long time_start;

	private static long time_end;

	/**
	 * Call setTime_start and then setTime_end before this. It goes through log, so nothing prints
	 * while enableLog is false.
	 */
	public static void logConsumeTime(String logTitle) {
		log(logTitle + "： " + (time_end - time_start) + "ms");
	};

	public static boolean isEnableLog() {
		return enableLog;
	}

	public static void setEnableLog(boolean enableLog) {
		Debug.enableLog = enableLog;
	}

	public static void setTime_start() {
		Debug.time_start = System.currentTimeMillis();
	}

	public static void setTime_end() {
		Debug.time_end = System.currentTimeMillis();
	}

}
