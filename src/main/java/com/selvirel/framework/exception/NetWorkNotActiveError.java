/*
 * Error passed to the error listener when the device has no active network.
 */
package com.selvirel.framework.exception;

import com.android.volley.VolleyError;

/**
 * 网络无法连接
 * 
 */
public class NetWorkNotActiveError extends VolleyError {
	private static final long serialVersionUID = 7279523205425079144L;
	
}
