/*
 * Runs once each time it is started. It builds a notification from a custom RemoteViews layout
 * whose tap opens MainActivity, posts it, calls ServiceUtil.invokeTimerService, and then stops
 * itself.
 */
package com.welvavo.xlbb.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welvavo.xlbb.MainActivity;
import com.welvavo.xlbb.R;
import com.welvavo.xlbb.utils.ServiceUtil;

/**
 * 提醒时间到时显示通知，然后让 UploadService 设置下一次提醒
 */
public class UploadNotionService extends Service {
	/**
	 * A fixed id means each new reminder replaces the previous notification instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notifacation);
		views.setImageViewResource(R.id.image, R.drawable.icon);
		views.setTextViewText(R.id.title, getString(R.string.app_name));
		views.setTextViewText(R.id.text, "宝宝的任务时间到了，快去完成吧");
		PendingIntent open = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// The custom layout replaces the standard content; auto-cancel removes the notification
		// once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("宝宝的任务时间到了")
				.setContent(views)
				.setContentIntent(open)
				.setAutoCancel(true);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
		ServiceUtil.invokeTimerService(this);
		// stopSelf(startId) stops the service only if no newer start has arrived; START_NOT_STICKY
		// keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
