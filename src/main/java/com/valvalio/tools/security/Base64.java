/*
 * Wraps java.util.Base64, encoding with the basic alphabet and no line breaks.
 */
package com.valvalio.tools.security;

import java.io.UnsupportedEncodingException;

/**
 * 标准 Base64 编解码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Uses the MIME decoder, which skips line separators and characters outside the Base64
	 * alphabet.
	 */
	public static byte[] decode(String s) throws UnsupportedEncodingException {
		return java.util.Base64.getMimeDecoder().decode(s.getBytes("UTF-8"));
	}

}
