package com.selvirel.framework.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载管理
 */
public class DownloadManager {

	/**
	 * 新建下载
	 * @param url 下载链接
	 * @param fileName 保存文件名
	 * @param savePath 保存目录
	 * @param autoResume 断点续传
	 * @param autoRename 按服务器给出的文件名重命名
	 * @param callback 下载回调
	 * @return 下载任务
	 */
	public DownloadInfo addNewDownload(String url, String fileName, String savePath,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		DownloadInfo info = new DownloadInfo(fileName);
		// The target is savePath joined with fileName. With autoRename the saved name may differ
		// from the name kept in info.
		String target = new File(savePath, fileName).getAbsolutePath();
		// The download begins right away. The returned handler is the only way to control it.
		info.setHandler(new HttpUtils().download(url, target, autoResume, autoRename, callback));
		return info;
	}
}
