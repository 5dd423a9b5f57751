// Replaces com.lidroid.xutils.HttpUtils: requests and downloads over java.net.HttpURLConnection, run off the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {
	private final int connTimeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	/** connTimeout: the connect and read timeout in milliseconds. */
	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** GET puts the params in the query; POST sends them form-urlencoded, or multipart when one is a file. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return HttpHandler.send(method, url, params, connTimeout, callBack);
	}

	/**
	 * Downloads url into the file target. autoResume continues a partial target with a Range request;
	 * autoRename renames the file to the name the server gives in Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return HttpHandler.download(url, new File(target), autoResume, autoRename, connTimeout, callBack);
	}
}
