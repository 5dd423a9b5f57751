/*
 * Callbacks for the title bar's right button and back area.
 */
package com.selvirel.framework.view;

public interface TopViewClickListener {
	public void collectClickListener();

	public void backClickListener();
}
