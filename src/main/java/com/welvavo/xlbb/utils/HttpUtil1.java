/*
 * Wraps one shared HTTP client and one shared bitmap loader. get and the typed post parse the
 * response body into cls and pass the result to a CallBack_Class, while the string post hands the
 * raw body to a CallBack_String. Each request first checks the URL and the network; if either
 * check fails, it shows a toast and sends null, so callers must handle a null result. An optional
 * loading view is shown on start and hidden after the callback. server swaps the host prefix when
 * a system property is set.
 */
package com.welvavo.xlbb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Url;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.utils.SystemUtil;
import com.selvirel.framework.view.LoadingView;
import com.selvirel.framework.view.MyToast;

public class HttpUtil1 {
	/**
	 * Both clients are created lazily on first use and then shared. The bitmap loader keeps the
	 * cache directory of the context it first received.
	 */
	private static BitmapUtils bitmapUtils;
	private static HttpUtils httpUtils;
	
	//默认
	private static int defaultImageResId=-1;
	//失败
	private static int errorImageResId=-1;
	
	private static HttpUtils getInstance(){
		if(httpUtils==null){
			// Uses a 10-second timeout (10 × 1000 ms).
			httpUtils=new HttpUtils(10*1000);
		}
		return httpUtils;
	}
	
	private static BitmapUtils getInstance(Context context){
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context, context.getCacheDir().getAbsolutePath());
		}	
		return bitmapUtils;
	}

	/**
	 * 图片加载
	 * @param context
	 * @param uri
	 * @param img
	 * @param round true带圆角
	 */
	public static void loadImage(Context context,String uri,final ImageView img,final boolean round){
		// A null or empty uri, or a null view, returns silently.
		if (StringUtil.isNull(uri) || img == null) {
			return;
		}
		
		// Anything other than an http or https address, such as a local path, is ignored.
		if (!URLUtil.isHttpUrl(uri) && !URLUtil.isHttpsUrl(uri)) {
			return;
		}
		
		bitmapUtils=getInstance(context);
		// These settings go on the shared loader, so they also apply to later loads.
		if (HttpUtil1.getErrorImageResId() != -1) {
			bitmapUtils.configDefaultLoadFailedImage(HttpUtil1.getErrorImageResId());
		}
		if (HttpUtil1.getDefaultImageResId() != -1) {
			bitmapUtils.configDefaultLoadingImage(HttpUtil1.getDefaultImageResId());
		}
		
		bitmapUtils.display(img, uri, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// When round is true, the loaded bitmap is replaced with a rounded copy before it
				// is shown.
				if(round){
					container.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
				}else{
					container.setImageBitmap(bitmap);
				}
			}
	
			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			}
		});
		
	}
	
	/**
	 * GET请求
	 * @param url
	 * @param params
	 * @param loadingView
	 * @param callBack_Class
	 * @param cls
	 */
	public static <T> void get(String url, RequestParams params, final LoadingView loadingView, final CallBack_Class callBack_Class, final Class<?> cls){
		// callBack_Class must not be null, because these early exits and onFailure call it without
		// a check.
		if(url==null || "".equals(url)){
			MyToast.showBottom("请求连接已经失效");
			callBack_Class.send(null);
			return;
		}
		
		if(!SystemUtil.isNetActive()){
			MyToast.showBottom("当前网络不可用，请检查您的网络设置");
			callBack_Class.send(null);
			return;
		}
		
		httpUtils=getInstance();
		httpUtils.send(HttpRequest.HttpMethod.GET, server(url), params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				if(loadingView!=null){
					loadingView.showLoadingView();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				MyToast.showBottom("网络请求失败"+exception.getMessage());
				callBack_Class.send(null);
				if(loadingView!=null){
					loadingView.hideLoadingView();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The callback runs before the loading view is hidden.
				callBack_Class.send(JsonUtil.getEntityByJson(responseInfo.result, cls));
				if(loadingView!=null){
					loadingView.hideLoadingView();
				}
			}
		});
	}
	
	/**
	 * POST请求
	 * @param url
	 * @param params
	 * @param loadingView
	 * @param callBack_Class
	 * @param cls
	 */
	public static <T> void post(String url, RequestParams params, final LoadingView loadingView, final CallBack_Class callBack_Class, final Class<?> cls){
		if(url==null || "".equals(url)){
			MyToast.showBottom("请求连接已经失效");
			callBack_Class.send(null);
			return;
		}
		
		if(!SystemUtil.isNetActive()){
			MyToast.showBottom("当前网络不可用，请检查您的网络设置");
			callBack_Class.send(null);
			return;
		}
		
		httpUtils = getInstance();
		httpUtils.send(HttpRequest.HttpMethod.POST, server(url), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if (loadingView != null) {
							loadingView.showLoadingView();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showBottom("网络请求失败" + error.getMessage());
						callBack_Class.send(null);
						if (loadingView != null) {
							loadingView.hideLoadingView();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (callBack_Class != null) {
							callBack_Class.send(JsonUtil.getEntityByJson(
									responseInfo.result, cls));
						}

						if (loadingView != null) {
							loadingView.hideLoadingView();
						}
					}
				});
	}
	
	/**
	 * POST请求
	 * @param url
	 * @param params
	 * @param loadingView
	 * @param callBack_str
	 */
	public static void post(String url, RequestParams params, final LoadingView loadingView, final CallBack_String callBack_str){
		// callBack_str must not be null for an empty URL, because this exit calls it unguarded;
		// the later paths accept null.
		if(url==null || "".equals(url)){
			MyToast.showBottom("请求连接已经失效");
			callBack_str.send(null);
			return;
		}
		
		if(!SystemUtil.isNetActive()){
			MyToast.showBottom("当前网络不可用，请检查您的网络设置");
			if (callBack_str != null) {
				callBack_str.send(null);
			}
			return;
		}
		
		httpUtils = getInstance();
		httpUtils.send(HttpRequest.HttpMethod.POST, server(url), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if (loadingView != null) {
							loadingView.showLoadingView();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Every failure shows the same timeout toast, and the error's own message
						// is not displayed.
						MyToast.showBottom("网络请求超时");
						if (callBack_str != null) {
							callBack_str.send(null);
						}
						if (loadingView != null) {
							loadingView.hideLoadingView();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (callBack_str != null) {
							// The body is passed on unparsed; callers parse it and check its
							// status field.
							callBack_str.send(responseInfo.result);
						}

						if (loadingView != null) {
							loadingView.hideLoadingView();
						}
					}
				});
	}
	
	/**
	 * 系统属性 xlbb.server 设置时, 用它替换地址中的 Url.HOSTIP
	 */
	private static String server(String url) {
		// If the property is unset, or the url does not start with Url.HOSTIP, the url is returned
		// unchanged. Otherwise, with the property set to H, a url of Url.HOSTIP + "/a" becomes H +
		// "/a".
		String host = System.getProperty("xlbb.server");
		return host == null || !url.startsWith(Url.HOSTIP) ? url : host + url.substring(Url.HOSTIP.length());
	}

	public static int getDefaultImageResId() {
		return defaultImageResId;
	}

	public static void setDefaultImageResId(int defaultImageResId) {
		HttpUtil1.defaultImageResId = defaultImageResId;
	}

	public static int getErrorImageResId() {
		return errorImageResId;
	}

	public static void setErrorImageResId(int errorImageResId) {
		HttpUtil1.errorImageResId = errorImageResId;
	}
}
