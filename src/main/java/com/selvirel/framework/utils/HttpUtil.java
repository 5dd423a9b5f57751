package com.selvirel.framework.utils;

import android.annotation.SuppressLint;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.selvirel.framework.data.FastJsonRequest;
import com.selvirel.framework.data.RequestManager;
import com.selvirel.framework.exception.NetWorkNotActiveError;
import com.selvirel.framework.view.LoadingView;

/**
 * 
 * http请求辅助类
 *
 * 
 */
public class HttpUtil {
	/**
	 * 默认图片显示id
	 */
	private static int defaultImageResId = 0;
	
	/**
	 * 错误图片显示id
	 */
	private static int errorImageResId = 0; 
	
	private HttpUtil() {
		
	}
	
	/**
	 * 执行GET请求, 请求参数的值不允许为null
	 * @param url 请求链接地址
	 * @param params 封装请求参数
	 * @param clazz 目标类
	 * @param listener 成功监听器
	 * @param loadingView 显示loading的view,可以为null
	 * @param errorListener 错误监听器
	 * @param tag 标签，用于标识请求对象，多个请求是用相同的标签表明是一个批次的请求
	 */
	public static <T> void get(String url, Object params, Class<?> clazz,Response.Listener<T> listener,
			LoadingView loadingView,Response.ErrorListener errorListener, Object tag){
		request(Request.Method.GET, url, params, clazz, listener, loadingView, errorListener, tag);
	}
	
	/**
	 * 执行POST请求, 请求参数的值不允许为null
	 * @param url 请求链接地址
	 * @param params 封装请求参数
	 * @param clazz 目标类
	 * @param listener 成功监听器
	 * @param loadingView 显示loading的view,可以为null
	 * @param errorListener 错误监听器
	 * @param tag 标签，用于标识请求对象，多个请求是用相同的标签表明是一个批次的请求
	 */
	public static <T> void post(String url, Object params, Class<?> clazz,Response.Listener<T> listener,
			LoadingView loadingView,Response.ErrorListener errorListener, Object tag){
		request(Request.Method.POST, url, params, clazz, listener, loadingView, errorListener, tag);
	}
	
	/**
	 * 执行PUT请求, 请求参数的值不允许为null
	 * @param url 请求链接地址
	 * @param params 封装请求参数
	 * @param clazz 目标类
	 * @param listener 成功监听器
	 * @param loadingView 显示loading的view,可以为null
	 * @param errorListener 错误监听器
	 * @param tag 标签，用于标识请求对象，多个请求是用相同的标签表明是一个批次的请求
	 */
	public static <T> void put(String url, Object params, Class<?> clazz,Response.Listener<T> listener,
			LoadingView loadingView,Response.ErrorListener errorListener, Object tag){
		request(Request.Method.PUT, url, params, clazz, listener, loadingView, errorListener, tag);
	}
	
	/**
	 * 执行DELETE请求, 请求参数的值不允许为null
	 * @param url 请求链接地址
	 * @param params 封装请求参数
	 * @param clazz 目标类
	 * @param listener 成功监听器
	 * @param loadingView 显示loading的view,可以为null
	 * @param errorListener 错误监听器
	 * @param tag 标签，用于标识请求对象，多个请求是用相同的标签表明是一个批次的请求
	 */
	public static <T> void delete(String url, Object params, Class<?> clazz,Response.Listener<T> listener,
			LoadingView loadingView,Response.ErrorListener errorListener, Object tag){
		request(Request.Method.DELETE, url, params, clazz, listener, loadingView, errorListener, tag);
	}
	
	@SuppressLint("NewApi")
	private static <T> void request(int method,String url, Object params, Class<?> clazz,Response.Listener<T> listener, 
			LoadingView loadingView,Response.ErrorListener errorListener, Object tag){
		// A null or empty URL is reported through errorListener and nothing is sent; errorListener
		// must then be non-null.
		if(url == null || "".equals(url)){
			errorListener.onErrorResponse(new VolleyError("request parameter is not supported for \"null\""));
		}else{
			if(!SystemUtil.isNetActive()){
				errorListener.onErrorResponse(new NetWorkNotActiveError());
			}else{
				// Constructing the request shows loadingView immediately.
				FastJsonRequest<T> request = new FastJsonRequest<T>(method, url, params, clazz, listener, loadingView, errorListener);
				RequestManager.addRequest(request, tag);
			}
		}
	}
	
	/**
	 * 加载指定的图片
	 * @param url 图片链接地址
	 * @param imageView 图片显示容器
	 */
	public static void loadImage(String url,ImageView imageView) {
		loadImage(url, imageView, defaultImageResId, errorImageResId);
	}
	
	/**
	 * Here the error image is always 0, not the static errorImageResId.
	 */
	public static void loadImage(String url,ImageView imageView,int defaultImageResId) {
		loadImage(url, imageView, defaultImageResId, 0);
	}
	
	/**
	 * 加载指定的图片
	 * @param url 图片链接地址
	 * @param imageView 图片显示容器，无默认图片
	 * @param defaultImageResId 默认的图片显示id
	 * @param errorImageResId 加载图片失败后显示错误的图片id
	 */
	public static void loadImage(String url,ImageView imageView,int defaultImageResId,int errorImageResId) {
		MyLog.d("HttpUtil1 loadImage url = "+url);
		// Only non-empty http or https URLs with a target view are loaded; anything else is
		// silently skipped, and the view keeps its current image.
		if(!StringUtil.isNull(url) && imageView != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))){
			ImageLoader imageLoader = RequestManager.getImageLoader();
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,defaultImageResId,errorImageResId);
			imageLoader.get(url, imageListener);
		}
	}

	public static int getDefaultImageResId() {
		return defaultImageResId;
	}

	public static void setDefaultImageResId(int defaultImageResId) {
		HttpUtil.defaultImageResId = defaultImageResId;
	}

	public static int getErrorImageResId() {
		return errorImageResId;
	}

	public static void setErrorImageResId(int errorImageResId) {
		HttpUtil.errorImageResId = errorImageResId;
	}
	
}
