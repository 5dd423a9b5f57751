/*
 * Detects a Meizu device from the build brand, and converts a fixed 48 dp bar height into pixels
 * using the display density.
 */
package com.selvirel.framework.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 屏幕自适应辅助类
 * 
 */
public class ScreenAapiveUtils {
	
	/**
	 * 是否是魅族手机
	 * @return
	 */
	public static boolean isMeiZu(){
		String brand = Build.BRAND;
		return !StringUtil.isNull(brand) && "Meizu".equals(brand);
	}
	
	/**
	 * 获取魅族手机smartbar的高度
	 * @param context
	 * @return
	 */
	public static int getSmartBarHeight(Context context) {
		final int SMART_BAR_HEIGHT = 48;    	    	
		DisplayMetrics dm = UIUtil.getDisplaySize();
		// The 0.5 rounds to the nearest pixel: a density of 3.0 gives 48*3+0.5=144.5, which
		// truncates to 144.
		return (int) (dm.density * SMART_BAR_HEIGHT + 0.5f);
	}
}
