/*
 * Adds and multiplies doubles through BigDecimal built from each value's decimal string, so
 * add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004.
 */
package com.zendetro.cd.util;

import java.math.BigDecimal;

/**
 * 精确的金额运算（BigDecimal）
 */
public class Arith {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return mul(Double.toString(v1), Double.toString(v2));
	}

	public static double mul(String v1, String v2) {
		return new BigDecimal(v1.trim()).multiply(new BigDecimal(v2.trim())).doubleValue();
	}
}
