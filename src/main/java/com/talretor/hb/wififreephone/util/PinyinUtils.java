/*
 * Converts Chinese text to toneless pinyin, one syllable per character, and offers the helpers
 * that Contact's pinyin fields are built from. Examples are joining syllables, checking whether a
 * name starts with a letter or Chinese character, and trimming.
 */
package com.talretor.hb.wififreephone.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinyinUtils {

	/**
	 * Shared by every call; it is configured once in the static block before any conversion.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		// Syllables come without tone marks, and ü is written as v.
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 每个字一个拼音；不是汉字的字符原样（小写）保留。null 得 null。
	 */
	public static String[] toPinyinArray(String text) {
		if (text == null) {
			return null;
		}
		String[] result = new String[text.length()];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyin = null;
			try {
				// pinyin4j gives null for characters that are not Chinese; a failure is printed
				// and treated the same way.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A character with several readings takes the first one; "张A" gives ["zhang", "a"].
			result[i] = (pinyin != null && pinyin.length > 0) ? pinyin[0] : String.valueOf(c).toLowerCase();
		}
		return result;
	}

	/**
	 * Expects a non-null array; ["zhang", "a"] joins to "zhanga" with no separator.
	 */
	public static String joinPinyin(String[] pinyins) {
		StringBuilder sb = new StringBuilder();
		for (String pinyin : pinyins) {
			sb.append(pinyin);
		}
		return sb.toString();
	}

	/**
	 * 空串，或首字符既不是字母也不是汉字时为 true
	 */
	public static boolean startsWithNonLetter(String text) {
		if (text == null || text.length() == 0) {
			return true;
		}
		char c = text.charAt(0);
		// Only ASCII letters and characters from U+4E00 to U+9FA5 count, so "1abc" or "@x" gives
		// true.
		return !((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
				|| (c >= '\u4e00' && c <= '\u9fa5'));
	}

	/**
	 * 去掉首尾空白；null 得 null
	 */
	public static String normalize(String text) {
		return text == null ? null : text.trim();
	}
}
