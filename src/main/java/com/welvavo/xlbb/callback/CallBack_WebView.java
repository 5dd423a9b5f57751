package com.welvavo.xlbb.callback;

import android.webkit.WebView;

/**
 * This is an abstract class, not an interface, so a lambda cannot implement it and implementers
 * cannot extend another class.
 */
public abstract class CallBack_WebView {

	public abstract void send(WebView wv);
	
}
