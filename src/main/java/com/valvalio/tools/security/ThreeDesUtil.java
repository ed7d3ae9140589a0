/*
 * Builds one DESede encrypting cipher from a key string and turns each plaintext into Base64
 * ciphertext.
 */
package com.valvalio.tools.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding) 加密，密钥取 key 字符串的前 24 字节，结果 Base64 编码
 */
public class ThreeDesUtil {

	private final Cipher cipher;

	public ThreeDesUtil(String key) {
		try {
			// The key's UTF-8 bytes must number at least 24; a shorter key makes the constructor
			// throw IllegalArgumentException.
			DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
			cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Synchronized because every call shares one stateful Cipher; doFinal resets it afterwards so
	 * it can be reused.
	 */
	public synchronized String getEncString(String plain) {
		try {
			return Base64.encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
