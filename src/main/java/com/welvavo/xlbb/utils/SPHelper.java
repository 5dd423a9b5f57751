/*
 * Wraps the private SharedPreferences file "xlbb" in static getters and setters. newInstance must
 * run first, because every other method reads the static sp field.
 */
package com.welvavo.xlbb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息和状态（SharedPreferences）
 */
public class SPHelper {
	private static SharedPreferences sp;

	public static void newInstance(Context context) {
		sp = context.getSharedPreferences("xlbb", Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存时返回 "-null"
	 */
	public static String getStringValue(String key) {
		return sp.getString(key, "-null");
	}

	public static void setStringValue(String key, String value) {
		// commit() writes synchronously and blocks the caller until the file is saved.
		sp.edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(String key) {
		return sp.getBoolean(key, false);
	}

	public static void setBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void clearData(String key) {
		sp.edit().remove(key).commit();
	}
}
