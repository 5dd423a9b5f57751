/*
 * Runs one app-update download at a time and mirrors its progress in a single status-bar
 * notification. downloadNewVersion stores the caller's listener and the returned download info in
 * static fields. The nested callback reads those fields as the download starts, loads, is
 * cancelled, fails or succeeds. The texts and the auto-open flag are read only when each event
 * fires, so setNotifyText and openFileAfterDownload must be called before the event they should
 * affect. Any title still null is filled from a string resource at that point and then kept for
 * later downloads.
 */
package com.selvirel.framework.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.welvavo.xlbb.R;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.selvirel.framework.MyFramwork;
import com.selvirel.framework.download.DownloadInfo;
import com.selvirel.framework.download.DownloadManager;
import com.selvirel.framework.download.DownloadService;

import java.io.File;

/**
 * APPUPDATE
 */
public class UpdateUtil {

	/**
	 * One id for every notification posted here, so each update replaces the previous notification
	 * instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 180101141;

	private static DownloadManager downloadManager;
	private static DownloadInfo downloadInfo;
	private static UpdateListener listener;
	private static String ticker;
	private static String downloadTitle;
	private static String stopTitle;
	private static String failureTitle;
	private static String completeTitle;

	/**
	 * Set by openFileAfterDownload and cleared again once a successful download has opened the
	 * package.
	 */
	private static boolean autoOpenFile;

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载链接
	 * @param fileName
	 *            保存文件名
	 * @param savePath
	 *            保存路径
	 * @param listener
	 *            监听
	 * 
	 * @return ret
	 */
	public static DownloadInfo downloadNewVersion(String url, String fileName,
			String savePath, UpdateListener listener) {
		// While a download is waiting, started or loading, the call is ignored and the running
		// download's info is returned.
		if (!isDownloading()) {
			// Example: null becomes "app_update.apk", "v2" becomes "v2.apk", and "v2.apk" is kept
			// as it is.
			if (fileName == null) {
				fileName = "app_update.apk";
			} else {
				if (!fileName.endsWith(".apk")) {
					fileName += ".apk";
				}
			}
			UpdateUtil.listener = listener;
			UpdateUtil.downloadManager = DownloadService.getDownloadManager();
			try {
				// A new callback is created for each download, so each download gets its own
				// notification builder.
				UpdateUtil.downloadInfo = UpdateUtil.downloadManager
						.addNewDownload(url, fileName, savePath, true, true,
								new UpdateCallback());
			} catch (DbException e) {
				// A database error is only logged, so the value returned is whatever info was
				// stored before, which may be null.
				LogUtils.e(e.getMessage(), e);
			}
		}
		return UpdateUtil.downloadInfo;
	}

	/**
	 * 停止下载
	 */
	public static void stopDownload() {
		// Does nothing when no download was ever started or the last one has already ended.
		if (downloadInfo != null && isDownloading()) {
			downloadInfo.getHandler().cancel();
		}
	}

	/**
	 * 设置notification文字提示信息
	 * 
	 * @param ticker
	 *            开始下载时的提示
	 * @param downloadTitle
	 *            下载中的提示
	 * @param stopTitle
	 *            停止下载的提示
	 * @param failureTitle
	 *            下载失败时的提示
	 * @param completeTitle
	 *            下载完成时的提示
	 */
	public static void setNotifyText(String ticker, String downloadTitle,
			String stopTitle, String failureTitle, String completeTitle) {
		// Null arguments are allowed; each null text is replaced by a string resource when its
		// event fires.
		UpdateUtil.ticker = ticker;
		UpdateUtil.downloadTitle = downloadTitle;
		UpdateUtil.stopTitle = stopTitle;
		UpdateUtil.failureTitle = failureTitle;
		UpdateUtil.completeTitle = completeTitle;
	}

	/** 下载完成后自动打开文件 **/
	public static void openFileAfterDownload() {
		autoOpenFile = true;
	}

	/**
	 * 判断当前是否有下载
	 * 
	 * @return ret
	 */
	public static boolean isDownloading() {
		// No download yet, or any state other than these three, counts as idle, so a finished,
		// failed or cancelled download lets a new one start.
		boolean isDownloading = false;
		if (UpdateUtil.downloadInfo != null) {
			HttpHandler.State state = UpdateUtil.downloadInfo.getState();
			if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
					|| state == HttpHandler.State.LOADING) {
				isDownloading = true;
			}
		}
		return isDownloading;
	}

	/**
	 * May be null; each callback checks for null before calling it.
	 */
	public interface UpdateListener {
		public void onStop();

		public void onSuccess(File result);

		public void onFailure(HttpException exception, String errMsg);
	}

	/**
	 * 下载监听类
	 */
	static class UpdateCallback extends RequestCallBack<File> {

		/**
		 * Kept across events, so later updates reuse the icon and the title set earlier.
		 */
		private NotificationCompat.Builder builder;
		private Context context;
		private NotificationManager manager;

		/**
		 * Built as ongoing and not auto-cancelling so it cannot be swiped away while loading; each
		 * end state turns ongoing off.
		 */
		public UpdateCallback() {
			this.context = MyFramwork.getAppContext();
			this.builder = new NotificationCompat.Builder(this.context)
					.setSmallIcon(
							this.context.getApplicationInfo().icon)
					.setContentText("").setOngoing(true).setAutoCancel(false);
			this.manager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		@Override
		public void onStart() {
			if (UpdateUtil.downloadTitle == null) {
				UpdateUtil.downloadTitle = this.context.getResources()
						.getString(R.string.downloading_update);
			}
			if (UpdateUtil.ticker == null) {
				UpdateUtil.ticker = this.context.getResources().getString(
						R.string.start_download_update);
			}
			this.builder.setContentTitle(UpdateUtil.downloadTitle)
					.setTicker(UpdateUtil.ticker).setProgress(100, 0, false);
			this.manager.notify(NOTIFICATION_ID, this.builder.build());
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Rounds down: 3,500 of 10,000 bytes gives 100*3500/10000 = 35. An unknown or zero
			// total shows 0 instead of dividing by zero.
			int progress = total > 0 ? (int) (100 * current / total) : 0;
			String text = UpdateUtil.downloadInfo.getFileName() + " "
					+ this.context.getResources().getString(R.string.downloading)
					+ "... " + progress + "%";
			this.manager.notify(
					NOTIFICATION_ID,
					this.builder.setProgress(100, progress, false)
							.setContentText(text).build());
		}

		@Override
		public void onCancelled() {
			if (UpdateUtil.stopTitle == null) {
				UpdateUtil.stopTitle = this.context.getResources().getString(
						R.string.download_update_stoped);
			}
			String text = UpdateUtil.downloadInfo.getFileName() + " "
					+ this.context.getResources().getString(R.string.download_stoped);
			// A progress of (0, 0) removes the bar, and clearing ongoing lets the user dismiss the
			// notification.
			this.manager.notify(NOTIFICATION_ID, this.builder
					.setContentTitle(UpdateUtil.stopTitle).setContentText(text)
					.setProgress(0, 0, false).setOngoing(false).build());
			if (listener != null) {
				listener.onStop();
			}
		}

		@Override
		public void onFailure(HttpException exception, String errMsg) {
			if (UpdateUtil.failureTitle == null) {
				UpdateUtil.failureTitle = this.context.getResources().getString(
						R.string.download_update_failed);
			}
			String text = UpdateUtil.downloadInfo.getFileName() + " "
					+ this.context.getResources().getString(R.string.download_failed);
			this.manager.notify(NOTIFICATION_ID, this.builder
					.setContentTitle(UpdateUtil.failureTitle)
					.setContentText(text).setProgress(0, 0, false)
					.setOngoing(false).build());
			if (listener != null) {
				listener.onFailure(exception, errMsg);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Views the file as an Android package, which opens the installer. NEW_TASK is
			// required because it is started from the application context, not an activity.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(responseInfo.result),
					"application/vnd.android.package-archive");
			// With auto-open set, the installer starts at once and the notification is removed;
			// otherwise the notification stays and opens the installer when tapped.
			if (autoOpenFile) {
				this.context.startActivity(intent);
				this.manager.cancel(NOTIFICATION_ID);
				autoOpenFile = false;
			} else {
				if (UpdateUtil.completeTitle == null) {
					UpdateUtil.completeTitle = this.context.getResources()
							.getString(R.string.download_update_complete);
				}
				PendingIntent pendingIntent = PendingIntent.getActivity(
						this.context, 0, intent, 0);
				String text = UpdateUtil.downloadInfo.getFileName() + " "
						+ this.context.getResources().getString(R.string.download_complete);
				this.manager.notify(NOTIFICATION_ID, this.builder
						.setContentTitle(UpdateUtil.completeTitle)
						.setContentText(text).setProgress(0, 0, false)
						.setOngoing(false).setContentIntent(pendingIntent)
						.build());
			}
			// The listener hears of success in both branches.
			if (listener != null) {
				listener.onSuccess(responseInfo.result);
			}
		}
	}
}
