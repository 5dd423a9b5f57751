// Replaces com.lidroid.xutils.BitmapUtils: shows a picture fetched from a URL, decoded off the main thread.
// Pictures are fetched anew each time: no disk cache is kept, so cachePath is not used.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes each fetched picture at full size and keeps no memory cache, where xUtils scales
 * pictures to a maximum size and caches them in memory; a path starting with / or assets/ fails to
 * load here, since only URLs are opened.
 */
public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "bitmap");
		thread.setDaemon(true);
		return thread;
	});

	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	/** The latest request per view: a list row reused for another picture drops the answer of the earlier one. */
	private final Map<View, Object> latest = new WeakHashMap<>();
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context, String cachePath) {
		this.context = context.getApplicationContext();
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		Object request = new Object();
		latest.put(container, request);
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			Bitmap bitmap = fetch(uri);
			main.post(() -> {
				if (latest.get(container) != request) {
					return;
				}
				latest.remove(container);
				if (bitmap != null) {
					// Every success is reported as loaded from URI with a default display config,
					// since nothing here is cached.
					callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
				} else {
					Drawable failed = loadFailedImage == 0 ? null : context.getDrawable(loadFailedImage);
					callBack.onLoadFailed(container, uri, failed);
				}
			});
		});
	}

	private static Bitmap fetch(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
