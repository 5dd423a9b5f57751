// Replaces com.lidroid.xutils.http.ResponseInfo: the result of a finished request (the body text, or the downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
