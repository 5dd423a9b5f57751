package com.welvavo.xlbb.callback;

/**
 * One abstract method, so a lambda or method reference can implement it.
 */
public interface CallBack_String {
	public void send(String s);
}
