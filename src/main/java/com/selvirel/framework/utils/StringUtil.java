/*
 * Small string helpers: blank checks for strings and text views, trimmed input, and two-digit zero
 * padding.
 */
package com.selvirel.framework.utils;

import android.widget.TextView;

/**
 * 字符串辅助类
 */
public class StringUtil {

	/**
	 * 是否为null或空白
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 输入框内容是否为空白
	 */
	public static boolean isNull(TextView view) {
		return isNull(view.getText().toString());
	}

	/**
	 * 输入框去掉首尾空白后的内容
	 */
	public static String getInput(TextView view) {
		return view.getText().toString().trim();
	}

	/**
	 * 补足两位，如7为"07"
	 */
	public static String getNumString(int i) {
		// Values of 10 and above are returned unchanged, e.g. 123 stays "123".
		return i < 10 ? "0" + i : "" + i;
	}
}
