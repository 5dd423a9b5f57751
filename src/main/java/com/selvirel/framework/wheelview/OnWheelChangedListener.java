/*
 * Tells a listener that a wheel's value changed from old to new.
 */
package com.selvirel.framework.wheelview;

/**
 * OnWheelChangedListener
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
