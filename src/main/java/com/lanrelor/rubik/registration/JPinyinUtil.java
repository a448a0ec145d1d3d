/*
 * Static helpers over the jpinyin library for simplified conversion, a Chinese-first-character
 * check and pinyin initials. Each one treats null or blank input as no input and returns null or
 * false.
 */
package com.lanrelor.rubik.registration;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class JPinyinUtil {

	/**
	 * 获取汉字字符串的简体表示
	 */
	public static String convertToSimplified(String hanzi) {
		if (hanzi == null || "".equals(hanzi.trim())) {
			return null;
		}
		return ChineseHelper.convertToSimplifiedChinese(hanzi);
	}

	/**
	 * 判断第一个符号是否是汉字
	 */
	public static boolean isChinese(String str) {
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		char c = str.charAt(0);
		return ChineseHelper.isChinese(c);
	}

	/**
	 * 获取汉字的拼音
	 */
	public static String toPinyin(String hanzi) {
		if (hanzi == null || "".equals(hanzi.trim())) {
			return null;
		}
		try {
			// Short pinyin is the initial letter of each character's pinyin.
			return PinyinHelper.getShortPinyin(hanzi);
		} catch (PinyinException e) {
			// The checked PinyinException is rethrown unchecked, with the offending input as the
			// message.
			throw new IllegalArgumentException(hanzi, e);
		}
	}
}
