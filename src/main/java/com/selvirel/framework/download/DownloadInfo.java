/*
 * Pairs a file name with its download handle, which same-package code attaches after construction.
 * Until the handle is attached, getState reports null.
 */
package com.selvirel.framework.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个下载任务
 */
public class DownloadInfo {
	private final String fileName;
	private HttpHandler<File> handler;

	DownloadInfo(String fileName) {
		this.fileName = fileName;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	/**
	 * 下载状态，未开始时为null
	 */
	public HttpHandler.State getState() {
		return handler == null ? null : handler.getState();
	}

	public String getFileName() {
		return fileName;
	}
}
