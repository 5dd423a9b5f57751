/*
 * Thin wrappers that log debug and info messages under one fixed tag. String.valueOf turns a null
 * message into "null".
 */
package com.selvirel.framework.utils;

import android.util.Log;

/**
 * 日志辅助类
 */
public class MyLog {
	private static final String TAG = "MyLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
