// Replaces com.lidroid.xutils.http.HttpHandler: one request or download running on a worker thread, its state, and cancel().
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one GET or POST request, or one file download, on a shared pool of daemon threads over
 * HttpURLConnection, and posts each RequestCallBack answer to the main looper. xUtils works
 * differently: HttpUtils creates the handler, the request goes through Apache HttpClient, and
 * failed requests can be retried. Here the static send and download start the request themselves,
 * and each request gets a single attempt.
 */
public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "http");
		thread.setDaemon(true);
		return thread;
	});

	private final Handler main = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> callBack;
	private State state = State.WAITING;
	private HttpURLConnection connection;

	private HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public static HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			int timeout, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<>(callBack);
		POOL.execute(() -> handler.run(method, url, params, timeout, null, false, false));
		return handler;
	}

	public static HttpHandler<File> download(String url, File target, boolean autoResume, boolean autoRename,
			int timeout, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<>(callBack);
		POOL.execute(() -> handler.run(HttpRequest.HttpMethod.GET, url, null, timeout, target, autoResume, autoRename));
		return handler;
	}

	public synchronized State getState() {
		return state;
	}

	/** Stops the request; onCancelled follows on the main thread unless it had already ended. */
	public void cancel() {
		HttpURLConnection open;
		synchronized (this) {
			if (!moveTo(State.CANCELLED)) {
				return;
			}
			open = connection;
		}
		if (open != null) {
			open.disconnect();
		}
		main.post(callBack::onCancelled);
	}

	/** Moves to a new state unless the request has already ended. */
	private synchronized boolean moveTo(State next) {
		if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
			return false;
		}
		state = next;
		return true;
	}

	@SuppressWarnings("unchecked")
	private void run(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout, File target,
			boolean autoResume, boolean autoRename) {
		if (!moveTo(State.STARTED)) {
			return;
		}
		main.post(callBack::onStart);
		HttpURLConnection conn = null;
		try {
			long offset = autoResume && target.exists() ? target.length() : 0;
			conn = open(method, url, params, timeout, offset);
			synchronized (this) {
				if (state == State.CANCELLED) {
					return;
				}
				connection = conn;
			}
			int code = conn.getResponseCode();
			Object result;
			if (code == HttpURLConnection.HTTP_PARTIAL || (code < 300 && code >= 200)) {
				if (!moveTo(State.LOADING)) {
					return;
				}
				if (target == null) {
					try (InputStream in = conn.getInputStream()) {
						result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				} else {
					result = save(conn, target, code == HttpURLConnection.HTTP_PARTIAL ? offset : 0, autoRename);
				}
			} else if (code == 416 && offset > 0) {
				// the range asked for starts at the end: the file is already whole
				result = target;
			} else {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			if (moveTo(State.SUCCESS)) {
				ResponseInfo<T> info = new ResponseInfo<>((T) result);
				main.post(() -> callBack.onSuccess(info));
			}
		} catch (Exception e) {
			HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			if (moveTo(State.FAILURE)) {
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params,
			int timeout, long offset) throws IOException {
		List<Map.Entry<String, Object>> list = params == null ? List.of() : params.params;
		boolean multipart = list.stream().anyMatch(p -> p.getValue() instanceof File);
		String query = multipart ? "" : encode(list);
		if (method == HttpRequest.HttpMethod.GET && !query.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		if (offset > 0) {
			conn.setRequestProperty("Range", "bytes=" + offset + "-");
		}
		if (method == HttpRequest.HttpMethod.POST) {
			conn.setDoOutput(true);
			if (multipart) {
				writeMultipart(conn, list);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(query.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return conn;
	}

	private static String encode(List<Map.Entry<String, Object>> list) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> p : list) {
			Object value = p.getValue() == null ? "" : p.getValue();
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
		}
		return query.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, List<Map.Entry<String, Object>> list)
			throws IOException {
		String boundary = "----form" + Long.toHexString(System.nanoTime());
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, Object> p : list) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
				if (p.getValue() instanceof File file) {
					head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream";
				}
				out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (p.getValue() instanceof File file) {
					Files.copy(file.toPath(), out);
				} else if (p.getValue() != null) {
					out.write(p.getValue().toString().getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Writes the body to target after offset bytes already there, reporting progress by whole percents. */
	private File save(HttpURLConnection conn, File target, long offset, boolean autoRename) throws IOException {
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : offset + length;
		File dir = target.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		long current = offset;
		long percent = -1;
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, offset > 0)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				if (getState() == State.CANCELLED) {
					throw new IOException("cancelled");
				}
				out.write(buffer, 0, n);
				current += n;
				// Progress is posted each time the whole percent of a known total changes. Nothing
				// is reported for uploads or for a body without a Content-Length. xUtils instead
				// limits onLoading by the callback's rate in milliseconds, and it also reports
				// upload progress with isUploading set to true.
				if (total > 0 && current * 100 / total != percent) {
					percent = current * 100 / total;
					long done = current;
					main.post(() -> {
						if (getState() != State.CANCELLED) {
							callBack.onLoading(total, done, false);
						}
					});
				}
			}
		}
		String disposition = conn.getHeaderField("Content-Disposition");
		int at = disposition == null ? -1 : disposition.indexOf("filename=");
		if (autoRename && at >= 0) {
			String name = disposition.substring(at + 9).split(";")[0].trim().replace("\"", "");
			File renamed = new File(dir, new File(name).getName());
			if (!name.isEmpty() && target.renameTo(renamed)) {
				return renamed;
			}
		}
		return target;
	}
}
