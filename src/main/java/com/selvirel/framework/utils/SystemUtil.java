/*
 * System queries: network state through the application context held by the framework, and whether
 * a package is installed.
 */
package com.selvirel.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvirel.framework.MyFramwork;

/**
 * 系统辅助类
 */
public class SystemUtil {

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetActive() {
		ConnectivityManager manager = (ConnectivityManager) MyFramwork.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 是否安装了该包名的应用
	 */
	public static boolean isApkInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
