/*
 * Encrypts strings with DES in CBC mode plus Base64, and reverses the process. get3DESEncrypt
 * zero-pads the UTF-8 bytes to a multiple of 8, encrypts them with an 8-byte key built from SPKEY
 * and an IV of eight zero bytes, Base64-encodes the result and strips line breaks. get3DESDecrypt
 * Base64-decodes and decrypts with the same key and IV, then trims the result. Failures are
 * printed, and the string methods then return an empty string.
 */
package com.valvalio.tools.security;

import com.valvalio.tools.utils.Debug;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
	/**
	 * Key text shared by both string wrappers; its bytes are copied into an 8-byte key, so more
	 * than 8 bytes makes the copy throw.
	 */
	public static String SPKEY = "";

	public Encrypt() {
	}

	/**
	 * DES加密，返回二进制
	 * 
	 * @param src
	 *            明文
	 * @param enKey
	 * @return
	 */
	public byte[] EncryptDES(byte[] src, byte[] enKey) {
		byte[] encryptedData = null;
		try {
			Key sKey = new SecretKeySpec(enKey, "DES");
			// NoPadding requires the input length to be a multiple of 8, which is why the input is
			// padded by hand below.
			Cipher cp = Cipher.getInstance("DES/CBC/Nopadding");
			// 向量偏移量
			byte[] biv = new byte[8];
			IvParameterSpec iv = new IvParameterSpec(biv);
			cp.init(Cipher.ENCRYPT_MODE, sKey, iv);

			// 加密字符串到8的整数倍
			byte[] resMisdn = new byte[src.length % 8 != 0 ? (src.length / 8 + 1) * 8
					: src.length];
			// The unfilled tail stays zero, e.g. 13 input bytes go into a 16-byte buffer, while 16
			// bytes stay 16.
			System.arraycopy(src, 0, resMisdn, 0, src.length);
			// 加密
			encryptedData = cp.doFinal(resMisdn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	/**
	 * 加密、BASE64编码及过滤
	 * 
	 * @param src
	 *            明文
	 * @return
	 */
	public String get3DESEncrypt(String src) {
		String requestValue = "";
		try {
			byte[] enKey = new byte[8];
			System.arraycopy(SPKEY.getBytes(), 0, enKey, 0, SPKEY.getBytes().length);
			byte[] src2 = src.getBytes("UTF-8"); 
			// 加密
			byte[] encryptedData = EncryptDES(src2, enKey);
			// BASE64forAndroid编码
			String base64String = getBase64Encode(encryptedData);
			// 过滤
			String base64Encrypt = filter(base64String);
			requestValue = base64Encrypt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}

	/**
	 * 通过ASCII码去除换行和回车字符
	 * 
	 * @param input
	 *            输入
	 */
	private String filter(String input) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			int asc = input.charAt(i);
			if (asc != 10 && asc != 13)
				sb.append(input.subSequence(i, i + 1));
		}
		String output = new String(sb);
		return output;
	}

	/**
	 * BASE64forAndroid编码
	 * 
	 * @param src
	 *            二进制带编码数据
	 * @return
	 */
	private String getBase64Encode(byte[] src) {
		String requestValue = "";
		try {
			// DEFAULT mode inserts line breaks into longer output, which filter then removes.
			byte[] data = android.util.Base64.encode(src, android.util.Base64.DEFAULT);
			requestValue = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}

	/**
	 * 解密
	 * 
	 * @param debase64
	 *            Base64解码后的密文
	 * @param spKey
	 * @return
	 */
	public String deCrypt(byte[] debase64, String spKey) {
		String strDe = "";
		try {
			byte[] enKey = new byte[8];
			// A shorter key is zero-filled to 8 bytes; a longer one throws, and the method returns
			// "".
			System.arraycopy(spKey.getBytes(), 0, enKey, 0,
					spKey.getBytes().length);
			Key sKey = new SecretKeySpec(enKey, "DES");
			// 解密的算法DES补码方式为Nopadding
			Cipher cp = Cipher.getInstance("DES/CBC/Nopadding");
			byte[] biv = new byte[8];
			IvParameterSpec iv = new IvParameterSpec(biv);
			cp.init(Cipher.DECRYPT_MODE, sKey, iv);
			// 解密
			byte[] ciphertext = cp.doFinal(debase64);
			// trim strips the zero padding added during encryption, and also any leading or
			// trailing whitespace of the original text.
			strDe = new String(ciphertext).trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strDe;
	}

	/**
	 * 先BASE64解码，再解密
	 * 
	 * @param src
	 *            带解密密文
	 * @return
	 */
	public String get3DESDecrypt(String src) {
		String requestValue = "";
		try {
			// 先BASE64转码
			byte[] base64DValue = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
			// 解密
			requestValue = this.deCrypt(base64DValue, SPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}

	private static void log(String text) {
		Debug.log(text);
	}

	// 测试代码
	public static void main(String[] args) {
		// Round trip: encrypts passwd, logs the result, then decrypts it back.
		Encrypt test = new Encrypt();
		// 服务密码加密
		String passwd = "";
		log("要加密的密码:  " + passwd);
		String reValue = test.get3DESEncrypt(passwd).trim().intern();
		log("" + reValue);
		log("解密后的密码原文：" + test.get3DESDecrypt(reValue));
	}
}
