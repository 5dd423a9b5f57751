/*
 * Static helpers for the app's background services and reminder times: checking, starting and
 * stopping services, cancelling the alarm aimed at UploadNotionService, and finding the earliest
 * upcoming trigger among stored Notion records. getTime(Context) folds each record through
 * getTime(type, time, ...), which uses getOnWeek and getNum for weekday types.
 */
package com.welvavo.xlbb.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Notion;
import com.welvavo.xlbb.service.UploadNotionService;
import com.welvavo.xlbb.service.UploadService;
import com.selvirel.framework.utils.MyLog;
import com.selvirel.framework.utils.TimeUtil;

import java.util.List;

public class ServiceUtil {

	/*** 判断service服务是否运行 ***/
	public static boolean isServiceRunning(Context context, String service_name) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services are checked, and any class name that contains
		// service_name counts as a match.
		List<ActivityManager.RunningServiceInfo> se = activityManager
				.getRunningServices(50);
		if (se != null && se.size() >= 1) {
			for (int i = 0; i < se.size(); i++) {
				if (se.get(i).service.getClassName().contains(service_name)) {
					isRunning = true;
					break;
				}
			}
			Log.i("ServiceUtil-AlarmManager", service_name + " isRunning =  "
					+ isRunning);
			return isRunning;
		} else {
			return false;
		}
	}

	public static void invokeTimerService(Context context) {
		Intent intent = new Intent(context, UploadService.class);
		context.startService(intent);
	}

	/**
	 * 取消 闹钟服务
	 * 
	 * @param context
	 */
	public static void cancelAlarmManager(Context context) {
		MyLog.i("cancelAlarmManager to start");
		Intent myIntent = new Intent(context, UploadNotionService.class);
		myIntent.setAction(Constants.NOTION_SERVICE_ACTION);
		// The action and request code 0 must equal those the alarm was set with, because
		// AlarmManager.cancel only removes alarms whose intent is equal.
		PendingIntent sender = PendingIntent.getService(context,
				0, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.cancel(sender);
	}

	/**
	 * 停止服务
	 * 
	 * @param context
	 */
	public static void stopService(Context context, String servicename,
			Class<?> srvclass) {
		if (isServiceRunning(context, servicename)) {
			context.stopService(new Intent(context, srvclass));
		}
	}

	public static Long getTime(Context context) {
		// Only times later than now plus 3 seconds count as upcoming.
		Long onTime = System.currentTimeMillis() + 3000;
		Long inTime = TimeUtil.getDayTime();
		Long minTime = 0L;
		Long time;
		List<Notion> list = DBUtil.get(context);
		if (list == null || list.size() == 0)
			return minTime;
		for (int i = 0; i < list.size(); i++) {
			Notion notion = list.get(i);
			time = getTime(notion.getType(), notion.getTime(), onTime, inTime);
			// A zero result means nothing upcoming and never replaces a minimum already found, so
			// results 0, 500, 300 leave 300. The method returns 0 when nothing lies ahead.
			if (minTime == 0) {
				minTime = time;
			} else if (minTime > time) {
				if (time != 0) {
					minTime = time;
				}
			}
		}
		return minTime;
	}

	public static Long getTime(String type, String time, Long onTime,
			Long inTime) {
		String weeks[] = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
		Long dayTime = DateUtils.DAY_IN_MILLIS;
		int week = TimeUtil.getWeek();
		Long times = null;
		// "one" holds an absolute time. The other types hold an offset added to inTime, which is
		// rolled a day or a week ahead when it has already passed.
		if ("one".equals(type)) {
			times = Long.parseLong(time);
		} else if ("every".equals(type)) {
			times = inTime + Long.parseLong(time);
			if (times < onTime) {
				times = inTime + dayTime + Long.parseLong(time);
			}
		} else {
			// 不存在该类型直接返回0；
			int onweek = getOnWeek(weeks, type);
			if (onweek == 0)
				return 0L;
			int num = getNum(week, onweek);
			times = inTime + Long.parseLong(time) + dayTime * num;
			if (times < onTime) {
				times = inTime + dayTime * (num + 7) + Long.parseLong(time);
			}
		}
		// A one-shot time that has already passed ends up here as 0.
		if (times == null || times <= onTime)
			times = 0L;
		return times;
	}

	public static int getNum(int week, int onweek) {
		int num = 0;
		if (onweek > week) {
			num = onweek - week;

		} else if (week > onweek) {
			// 跨周计算，星期日之后回到星期一
			int temp = week;
			int num2 = 0;
			while (true) {
				if (temp != onweek) {
					num2++;
					temp++;
					if (temp > 7) {
						temp = 1;
					}
				} else {
					num = num2;
					break;
				}
			}
		}
		return num;
	}

	public static int getOnWeek(String weeks[], String type) {
		int onweek = 0;
		for (int i = 0; i < weeks.length; i++) {
			// mon maps to 1 through sun to 7, and an unknown or null type gives 0.
			if (weeks[i].equals(type)) {
				onweek = i + 1;
				break;
			}
		}
		return onweek;
	}
}
