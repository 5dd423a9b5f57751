/*
 * Shows short toasts with a custom layout near the bottom of the screen, using the context stored
 * by init. init must run before showBottom.
 */
package com.selvirel.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavo.xlbb.R;

/**
 * 自定义Toast
 */
public class MyToast {
	private static Context context;

	public static void init(Context context) {
		MyToast.context = context;
	}

	/**
	 * 在屏幕底部附近显示
	 * @param text 文字
	 */
	public static void showBottom(String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.my_toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				context.getResources().getDisplayMetrics().heightPixels / 8);
		toast.show();
	}
}
