package com.zendetro.base.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidatorUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
	/** 字母与数字组成 */
	private static final Pattern LETTERS_DIGITS = Pattern.compile("^[A-Za-z0-9]+$");

	/** 手机号 */
	public static boolean validMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	/** 15 或 18 位身份证号 */
	public static boolean validIdCard(String s) {
		return s != null && ID_CARD.matcher(s).matches();
	}

	/** 字母与数字组成 */
	public static boolean validName(String s) {
		return s != null && LETTERS_DIGITS.matcher(s).matches();
	}
}
