/*
 * True only for non-null text with a non-whitespace character, so " " counts as blank.
 */
package com.dormevio.zhiyue.android.utils;

public class StringUtils {
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
