/*
 * BaseAdapter over a replaceable list. The count is 0 while the list is null, and ids are
 * positions. setList and addList replace or extend the data and can notify the list view.
 */
package com.selvirel.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表适配器基类，子类实现getView
 * @param <T>
 */
public abstract class ArrayListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public ArrayListBaseAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Needs a non-null list; callers reach it only for positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		setList(list, true);
	}

	/**
	 * @param notify 是否刷新列表
	 */
	public void setList(List<T> list, boolean notify) {
		this.mList = list;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void setList(T[] array, boolean notify) {
		// Copies the array into a new ArrayList, so addList can append to it later.
		setList(new ArrayList<T>(Arrays.asList(array)), notify);
	}

	/**
	 * 追加到列表末尾
	 */
	public void addList(List<T> list, boolean notify) {
		// A null list is replaced by an empty one so appends always have a target; a null argument
		// appends nothing.
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		if (list != null) {
			mList.addAll(list);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	protected View inflate(Context context, int layoutId) {
		// Inflated without a parent, so layout params on the XML root are ignored.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
