/*
 * Contract for showing and hiding a loading indicator.
 */
package com.selvirel.framework.view;

public interface LoadingView {
	public void showLoadingView();

	public void hideLoadingView();
}
