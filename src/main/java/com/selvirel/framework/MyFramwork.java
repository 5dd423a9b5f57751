/*
 * Holds the application context for the framework's static helpers: init stores the given context
 * and then initializes the request manager and the toast helper with it. Call init before
 * getAppContext or those helpers are used.
 */
package com.selvirel.framework;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.selvirel.framework.data.RequestManager;
import com.selvirel.framework.view.MyToast;

/**
 * 框架初始化接口
 * 
 */
public class MyFramwork {
	private static Context appContext;

	/**
	 * 初始化
	 * @param context 上下文
	 */
	public static void init(Context context) {
		init(context, null);
	}

	/**
	 * 初始化
	 * @param context 上下文
	 * @param imageCache imageLoader缓存实现
	 */
	public static void init(Context context, ImageLoader.ImageCache imageCache) {
		MyFramwork.appContext = context;
		// 初始化异步请求框架
		RequestManager.init(context, imageCache);
		// 初始化Toast
		MyToast.init(context);
	}

	/**
	 * Throws instead of returning null when init has not run yet, so a missing init fails at the
	 * first use.
	 */
	public static Context getAppContext() {
		if (appContext == null) {
			throw new IllegalStateException("MyFramwork not initialized");
		}
		return appContext;
	}

}
