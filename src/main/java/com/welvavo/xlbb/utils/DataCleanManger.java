/*
 * Measures and empties directories recursively. getFolderSize sums file lengths at every depth and
 * returns 0 when the directory cannot be listed. cleanInternalCache deletes everything inside the
 * app cache directory but keeps the directory itself.
 */
package com.welvavo.xlbb.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存的大小和清除
 */
public class DataCleanManger {

	/**
	 * 文件夹内所有文件的字节数
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * 清空应用的缓存目录
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children go first, because File.delete does not remove a directory that
					// still has contents.
					deleteContents(f);
				}
				f.delete();
			}
		}
	}
}
