/*
 * Hashes the UTF-8 bytes of s with MD5 and writes each byte as two lowercase hex digits, which
 * always gives 32 characters.
 */
package com.zendetro.cd.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：UTF-8 字节的摘要，32 位小写十六进制。
 */
public class MD5Util {

	public static String string2MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				int v = b & 0xff;
				// toHexString drops leading zeros, so byte 0x0a would otherwise become "a" and
				// shorten the result.
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
