/*
 * Schedules one wake-up alarm at the time ServiceUtil.getTime returns, starting
 * UploadNotionService when it fires; a time of zero or less cancels through ServiceUtil instead.
 * Each start reuses the same PendingIntent, so the new alarm replaces any pending one, and
 * destroying the service cancels it.
 */
package com.welvavo.xlbb.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.ServiceUtil;

/**
 * 按本地保存的提醒设置下一次闹钟，到时启动 UploadNotionService；停止服务时取消闹钟
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long time = ServiceUtil.getTime(this);
		if (time > 0) {
			Intent notion = new Intent(this, UploadNotionService.class);
			notion.setAction(Constants.NOTION_SERVICE_ACTION);
			PendingIntent sender = PendingIntent.getService(this, 0, notion,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. set() fires once, so
			// the next reminder needs another start of this service.
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
		} else {
			ServiceUtil.cancelAlarmManager(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		ServiceUtil.cancelAlarmManager(this);
		super.onDestroy();
	}
}
