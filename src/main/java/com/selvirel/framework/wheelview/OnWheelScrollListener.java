/*
 * Tells a listener when a wheel starts and stops scrolling.
 */
package com.selvirel.framework.wheelview;

/**
 * @see WheelView
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
