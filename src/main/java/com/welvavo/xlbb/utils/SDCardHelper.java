/*
 * Resolves the external storage root and writes a byte array to a named file, creating the folder
 * first. Write errors are printed and not rethrown, so callers get no sign of failure.
 */
package com.welvavo.xlbb.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡的路径和文件保存
 */
public class SDCardHelper {

	public static String getSDCardAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 把数据保存到 dir 目录下的 fileName 文件
	 */
	public static void saveDataToSDCard(String dir, String fileName, byte[] data) {
		File folder = new File(dir);
		// The result is not checked: an existing folder is fine, and a failed create shows up as
		// an IOException when the stream is opened.
		folder.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
