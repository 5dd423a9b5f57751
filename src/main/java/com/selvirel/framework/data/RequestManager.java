/*
 * Holds one shared Volley request queue and image loader, both created by init. Every other method
 * uses them, so init must run first. Requests are tagged as they are submitted, so a caller can
 * cancel its own batch with cancelAll.
 */
package com.selvirel.framework.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列与图片加载器
 */
public class RequestManager {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	/**
	 * 初始化
	 * @param context 上下文
	 * @param imageCache 图片缓存，为null时使用内存缓存
	 */
	public static void init(Context context, ImageLoader.ImageCache imageCache) {
		requestQueue = Volley.newRequestQueue(context);
		if (imageCache == null) {
			// The default cache size is an eighth of the heap limit in bytes, to match sizeOf,
			// which counts bytes per bitmap; e.g. a 256MB limit gives 32MB.
			imageCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
		}
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}

	public static void addRequest(Request<?> request, Object tag) {
		// The tag is set before queuing so that cancelAll(tag) can find the request.
		request.setTag(tag);
		requestQueue.add(request);
	}

	/**
	 * 取消该标签的所有请求，null标签不对应任何请求
	 */
	public static void cancelAll(Object tag) {
		if (tag != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/** 内存图片缓存 */
	private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Entries are weighed in bytes, so maxSize is a byte budget rather than an entry
			// count.
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
