// Replaces com.lidroid.xutils.util.LogUtils: error logging to android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg, Throwable tr) {
		// The tag is only the caller's simple class name; xUtils's LogUtils also adds the method
		// name and line number.
		String caller = new Throwable().getStackTrace()[1].getClassName();
		Log.e(caller.substring(caller.lastIndexOf('.') + 1), msg, tr);
	}
}
