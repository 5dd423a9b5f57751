package com.selvirel.framework.exception;

import android.os.Build;

import com.welvavo.xlbb.utils.HttpUtil1;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.app.ActivityManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义异常捕获器
 * 
 */
public class UncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {

	/** The default handler from before the first page set this one (Android's ends the process). */
	private final java.lang.Thread.UncaughtExceptionHandler original;

	public UncaughtExceptionHandler() {
		java.lang.Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		original = current instanceof UncaughtExceptionHandler ? ((UncaughtExceptionHandler) current).original : current;
	}

	/**
	 * Posts the stack trace with OS version and model, finishes all activities, then hands the
	 * exception to the handler that was there before, which ends the process.
	 */
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter));
		String errormsg = stringWriter.toString();
		//获取安卓版本号
		String mobelversion = Build.VERSION.RELEASE;
		//手机型号
		String mobelmodel = Build.MODEL;
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "add");
		params.addBodyParameter("mobelmodel", mobelmodel);
		params.addBodyParameter("mobelversion", mobelversion);
		params.addBodyParameter("errormsg", errormsg);
		String url = "http://203.0.113.10/index.php/WebService/User/debug";
		// Passing null callbacks means the result of this post is ignored.
		HttpUtil1.post(url, params, null, null);
		//所有的Activty退出
		ActivityManager.finishAll();
		if (original != null) {
			original.uncaughtException(t, e);
		}
	}
}
