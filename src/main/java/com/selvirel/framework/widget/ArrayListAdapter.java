/*
 * List adapter over a given list. Subclasses create a row view only when none is recycled, and set
 * then fills it on every call, so set must bind every field of the row.
 */
package com.selvirel.framework.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器：子类生成列表项视图并为其赋值
 * @param <T>
 */
public abstract class ArrayListAdapter<T> extends ArrayListBaseAdapter<T> {

	public ArrayListAdapter(Context context, List<T> list) {
		super(context);
		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Creation happens only for new rows; recycled views skip it.
			convertView = generateViewWithType(mContext, getItem(position), position);
		}
		set(mContext, convertView, position);
		return convertView;
	}

	/**
	 * 生成列表项视图
	 */
	public abstract View generateViewWithType(Context context, Object obj, int position);

	/**
	 * 给列表项赋值
	 */
	public abstract void set(Context ctx, View convertView, int position);
}
