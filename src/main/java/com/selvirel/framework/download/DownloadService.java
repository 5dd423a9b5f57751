/*
 * Lazily creates one shared DownloadManager. The method is synchronized, so concurrent first calls
 * still get the same instance.
 */
package com.selvirel.framework.download;

/**
 * 提供唯一的DownloadManager
 */
public class DownloadService {
	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
}
