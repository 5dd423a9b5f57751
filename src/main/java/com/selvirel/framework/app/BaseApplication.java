/*
 * Application base that initialises the framework on start, then calls the afterInject hook so
 * subclasses run only after that setup.
 */
package com.selvirel.framework.app;

import android.app.Application;

import com.selvirel.framework.MyFramwork;

/**
 * 基础Application，启动时初始化框架
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化框架（RequestManager, MyToast）
		MyFramwork.init(this);
		afterInject();
	}

	/**
	 * 框架初始化之后调用，子类可覆盖
	 */
	protected void afterInject() {
	}
}
