/*
 * Fragment base that inflates the layout named by getLayoutRes and binds annotated fields through
 * ViewUtils.inject. It then calls afterInject, so subclasses can use the bound views. It also
 * builds a non-cancelable loading view lazily when asked.
 */
package com.selvirel.framework.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.LoadingView;

/**
 * 基础Fragment（support v4），页面继承此类
 */
public abstract class BaseFragmentV4 extends Fragment {
	protected LoadingView loadingView;

	/**
	 * 获取当前的loadingView
	 * @return
	 */
	public LoadingView getLoadingView() {
		// The loading view is built from the host activity on first request, so the fragment must
		// be attached by then.
		if (loadingView == null) {
			loadingView = UIUtil.createLoadingView(getActivity(), false);
		}
		return loadingView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutRes(), container, false);
		// inject view
		ViewUtils.inject(this, view);
		afterInject(savedInstanceState);
		return view;
	}

	/**
	 * 设置/加载内容视图，返回的是layout id
	 * @return layout id
	 */
	public abstract int getLayoutRes();

	/**
	 * after inject view and other something
	 * @param savedInstanceState
	 */
	protected void afterInject(Bundle savedInstanceState) {
	}
}
