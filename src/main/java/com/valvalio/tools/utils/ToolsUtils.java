/*
 * Reads device and network details through Android system services, and writes byte arrays to
 * files. On failure, these helpers print the stack trace or return an empty string rather than
 * throw.
 */
package com.valvalio.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 手机信息与文件工具
 */
public class ToolsUtils {

	/**
	 * [0] 手机型号, [1] 系统版本, [2] 客户端版本号(versionName, 取不到为"")
	 */
	public static String[] getPhoneInfo(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new String[] { Build.MODEL, Build.VERSION.RELEASE, version == null ? "" : version };
	}

	/**
	 * 本机第一个非回环 IPv4 地址，没有则为""
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in the system's interface order, or ""
			// if none exists.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 无 READ_PHONE_STATE 权限时为""
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may return null, which is reported as "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getMac(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static void writeData2SDcard(String dir, String fileName, byte[] data) {
		File folder = new File(dir);
		// Creates any missing parent folders and then overwrites the file; I/O errors are only
		// printed.
		folder.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
