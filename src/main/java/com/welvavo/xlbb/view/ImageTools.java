/*
 * Writes a Bitmap as PNG to a file, given either a directory and a name or a full path. It does
 * this only when external storage reports itself mounted and otherwise does nothing.
 */
package com.welvavo.xlbb.view;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageTools {

	/**
	 * 保存位图到本地
	 * 
	 * @param photoBitmap
	 * @param storePath
	 *            本地路径
	 * @param photoName
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String storePath,
			String photoName) {
		if (checkSDCardAvailable()) {
			File photoFile = new File(storePath, photoName);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				// With a null bitmap the file is still created or truncated and is left empty. PNG
				// is lossless, so the quality 100 has no effect.
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				// Removes the partial file when opening or compressing throws.
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					// If the stream could not be opened it is still null here, and the exception
					// from close is caught just below.
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 保存位图到本地
	 * 
	 * @param photoBitmap
	 * @param fullpath
	 *            本地路径
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String fullpath) {
		if (checkSDCardAvailable()) {

			File photoFile = new File(fullpath);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return
	 */
	public static boolean checkSDCardAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
}
