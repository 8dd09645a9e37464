/*
 * Parses text to int or long after trimming, turning every failure into 0. It also has an
 * emptiness check.
 */
package com.talretor.hb.wififreephone.util;

/**
 * 数字解析：null、"" 或不是数字时得 0，不抛异常
 */
public class ParseUtils {

	public static int parseInt(String text) {
		try {
			// Trimming lets " 42 " parse as 42; a value out of int range, such as "3000000000",
			// fails and gives 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int toInt(String text) {
		return parseInt(text);
	}

	public static long toLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isEmpty(String text) {
		// Only null and "" count as empty; " " does not.
		return text == null || text.length() == 0;
	}
}
