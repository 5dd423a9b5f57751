/*
 * UI helpers: resource lookups through the framework's application context, display metrics,
 * hiding the soft keyboard, and a loading dialog that implements LoadingView.
 */
package com.selvirel.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvavo.xlbb.R;
import com.selvirel.framework.MyFramwork;
import com.selvirel.framework.view.LoadingView;

/**
 * 界面辅助类
 */
public class UIUtil {

	public static int getColor(int resId) {
		return MyFramwork.getAppContext().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return MyFramwork.getAppContext().getResources().getDrawable(resId);
	}

	public static String getString(int resId) {
		return MyFramwork.getAppContext().getResources().getString(resId);
	}

	/**
	 * 屏幕尺寸与密度
	 */
	public static DisplayMetrics getDisplaySize() {
		return MyFramwork.getAppContext().getResources().getDisplayMetrics();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		// Only the focused view supplies a window token to hide the keyboard from, so with nothing
		// focused the call is skipped.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 创建loading对话框
	 * @param context Activity
	 * @param cancelable 是否可按返回键取消
	 */
	public static LoadingView createLoadingView(Context context, boolean cancelable) {
		// Returned as LoadingView, so callers see only the show and hide operations.
		return new LoadingDialog(context, cancelable);
	}

	private static class LoadingDialog extends Dialog implements LoadingView {
		LoadingDialog(Context context, boolean cancelable) {
			super(context, R.style.loading_dialog);
			setContentView(R.layout.my_loading_dialog);
			setCancelable(cancelable);
			// Touching outside the dialog never dismisses it; only the back key can, and only when
			// cancelable is true.
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void showLoadingView() {
			// Show and hide both check isShowing first, so repeated calls do nothing extra.
			if (!isShowing()) {
				show();
			}
		}

		@Override
		public void hideLoadingView() {
			if (isShowing()) {
				dismiss();
			}
		}
	}
}
