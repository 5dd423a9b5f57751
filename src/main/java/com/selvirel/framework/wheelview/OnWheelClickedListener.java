/*
 * Tells a listener which item index of a wheel was clicked.
 */
package com.selvirel.framework.wheelview;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
