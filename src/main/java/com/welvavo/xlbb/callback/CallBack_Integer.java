package com.welvavo.xlbb.callback;

/**
 * One abstract method taking a primitive int, so a null value cannot be passed.
 */
public interface CallBack_Integer {
	public void send(int i);
}
