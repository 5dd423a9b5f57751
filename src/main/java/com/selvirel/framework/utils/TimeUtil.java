/*
 * Date helpers: format and parse with a pattern, today's midnight, a Monday-first weekday, and
 * zodiac and star-sign lookups from fixed tables. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.selvirel.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间辅助类
 */
public class TimeUtil {
	private static final String[] ZODIACS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	/**
	 * The thirteenth entry repeats the first, so December dates on or after the boundary day map
	 * to index 12.
	 */
	private static final String[] ASTROS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中下一个星座开始的日子 */
	private static final int[] ASTRO_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 当前时间按格式输出
	 */
	public static String getString(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 毫秒时间按格式输出
	 */
	public static String getString(String format, long time) throws ParseException {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * 按格式解析时间
	 */
	public static Date getTime(String format, String str) throws ParseException {
		return new SimpleDateFormat(format).parse(str);
	}

	/**
	 * 今天零点的毫秒时间
	 */
	public static Long getDayTime() {
		// Uses the default time zone, so the result is local midnight.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 今天星期几：1星期一 .. 7星期日
	 */
	public static int getWeek() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers the days Sunday 1 to Saturday 7. Shifting by one and mapping Sunday to
		// 7 gives Monday 1 through Sunday 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 农历年的生肖，如2024为龙
	 */
	public static String getZodiac(int lunarYear) {
		// Year 4 lines up with the first table entry, and the double modulo keeps negative years
		// in range; e.g. 2024 gives (2020 % 12 + 12) % 12 = 4, the fifth entry.
		return ZODIACS[((lunarYear - 4) % 12 + 12) % 12];
	}

	/**
	 * 公历月日的星座，如3月21日为白羊座
	 */
	public static String getAstro(int month, int day) {
		// A day before the month's boundary day keeps the sign at index month - 1; otherwise it
		// moves on to index month. E.g. March 21 has boundary 21, is not before it, and gives
		// index 3.
		return ASTROS[day < ASTRO_DAYS[month - 1] ? month - 1 : month];
	}
}
