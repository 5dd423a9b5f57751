package com.selvirel.framework.app;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.selvirel.framework.exception.UncaughtExceptionHandler;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.LoadingView;

/**
 * 基础Activity，页面继承此类。class for activity
 * 
 */
public abstract class BaseActivity extends Activity {
	protected LoadingView loadingView;

	/**
	 * 获取当前的loadingView
	 * @return
	 */
	public LoadingView getLoadingView() {
		// Created lazily on first request and reused afterwards; later calls return the same
		// instance.
		if(loadingView == null){
			loadingView = UIUtil.createLoadingView(this, false);
		}
		return loadingView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// add acitivity to acitivity list
		ActivityManager.onActivityCreate(this);
		// set/inflate content view
		setContentView(getLayoutRes());
		// inject view
		ViewUtils.inject(this);
		// do some inject other
		afterInject(savedInstanceState);
		
		// Each created page replaces the process-wide default handler, so the handler from the
		// most recently created activity wins.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
	}

	@Override
	public void onBackPressed() {
		// Only the back key removes this activity from ActivityManager here; other ways of
		// finishing do not reach this call.
		super.onBackPressed();
		// remove acitivity from acitivity list
		ActivityManager.onActivityDestroy(this);
	}

	/**
	 * 设置/加载内容视图，返回的是layout id, content view res id
	 * @return layoutid
	 */
	public abstract int getLayoutRes();	

	/**
	 * after inject view and other something
	 * @param savedInstanceState
	 */
	protected void afterInject(Bundle savedInstanceState) {}
	
}
