package com.selvirel.framework.utils;

/**
 * 尺寸换算辅助类
 */
public class DisplayUtil {

	/**
	 * sp转px
	 * @param spValue sp值
	 * @param fontScale DisplayMetrics.scaledDensity
	 * @return px
	 */
	public static int sp2px(float spValue, float fontScale) {
		// Adding 0.5 rounds to nearest for non-negative values: 15 sp at 1.5 gives 22.5 + 0.5,
		// which becomes 23.
		return (int) (spValue * fontScale + 0.5f);
	}
}
