/*
 * Formats an int as two digits with a leading zero when it is below ten; for example, 7 gives "07"
 * and 12 gives "12".
 */
package com.selvirel.framework.utils;

/**
 * Integer简单操作辅助类
 * 
 */
public class IntegerUtil {
	
	public static String getStringByInt(int i){
		return i >= 10 ? ""+i:("0"+i);
	}
}
