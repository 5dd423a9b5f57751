/*
 * Wraps a Volley JSON request in three ways: a plain object becomes either the query string or a
 * JSON body, the response text is parsed by fastjson into a given class, and an optional loading
 * view stays visible from construction until a response, an error or a cancel arrives. The query
 * helper builds the URL before the request exists. The parse, deliver, error and cancel overrides
 * then take turns hiding the view on each way the request can end.
 */
package com.selvirel.framework.data;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.selvirel.framework.utils.MyLog;
import com.selvirel.framework.view.LoadingView;

import java.util.Map;

/**
 * 封装JSON请求，支持loading view，支持转fastJson
 *
 * 
 * @param <T>
 */
public class FastJsonRequest<T> extends JsonRequest<T> {
	private final Response.Listener<T> mListener;
	/**
	 * The class the response JSON is parsed into. It must match T, because the parse result is
	 * cast to T without a check.
	 */
	private final Class<?> mClazz;
	private final LoadingView mLoadingView;

	/**
	 * 封装请求参数
	 * 
	 * @param url
	 * @param data
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public FastJsonRequest(int method,String url, Object data, Class<?> clazz,
			Response.Listener<T> listener,LoadingView loadingView, Response.ErrorListener errorListener) {
		// A null data object sends no body; otherwise the object is serialized to JSON as the
		// request body, or, for GET and DELETE, which send no body, appended to the URL as its query.
		super(method,query(method, url, data), (data == null ? null : JSON.toJSONString(data)), listener,
				errorListener);
		// For GET the URL is logged instead of a body.
		MyLog.d("FastJsonRequest request body = "+(method == Method.GET?getUrl():(getBody() == null ? "null" : new String(getBody()))));
		mClazz = clazz;
		mListener = listener;
		mLoadingView = loadingView;
		if(mLoadingView != null){
			mLoadingView.showLoadingView();
		}
	}

	private static String query(int method, String url, Object data) {
		if (data == null || (method != Method.GET && method != Method.DELETE)) {
			return url;
		}
		StringBuilder query = new StringBuilder(url);
		// The data must convert to a JSON object, such as a bean or a map, for this cast to hold.
		for (Map.Entry<String, Object> entry : ((JSONObject) JSON.toJSON(data)).entrySet()) {
			query.append(query.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(entry.getKey()))
					.append('=').append(Uri.encode(String.valueOf(entry.getValue())));
		}
		return query.toString();
	}

    /**
     * Shorthand constructor for a GET request.
     */
    public FastJsonRequest(String url, Object data, Class<?> clazz,
                                Response.Listener<T> listener,LoadingView loadingView, Response.ErrorListener errorListener) {
        this(Method.GET,url,data,clazz,listener,loadingView,errorListener);
    }


	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Each "[]" in a response longer than five characters becomes null, so {"list":[]} is
			// parsed as {"list":null}.
			if(jsonString != null && jsonString.length() > 5){
				jsonString = jsonString.replace("[]", "null");
			}
			MyLog.d("FastJsonRequest parse response class = "+mClazz.getName()+" ,data = "+jsonString);
			// The response's cache headers are passed along so Volley can cache the result.
			return (Response<T>) Response.success(
					JSON.parseObject(jsonString, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any charset or parse failure is turned into a ParseError, which reaches
			// deliverError.
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Hides the loading view before the success listener runs.
	 */
	@Override
	protected void deliverResponse(T response) {
		if(mLoadingView != null){
			mLoadingView.hideLoadingView();
		}
		mListener.onResponse(response);
	}

	/**
	 * Runs the error listener through super first, then hides the view.
	 */
	@Override
	public void deliverError(VolleyError volleyError) {
		super.deliverError(volleyError);
		if(mLoadingView != null){
			mLoadingView.hideLoadingView();
		}
	}

	/**
	 * A cancelled request delivers neither a response nor an error, so the view is hidden here.
	 */
	@Override
	public void cancel() {
		super.cancel();
		if(mLoadingView != null){
			mLoadingView.hideLoadingView();
		}	
	}

}
