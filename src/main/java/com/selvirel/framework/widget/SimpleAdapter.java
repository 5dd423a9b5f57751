/*
 * Single-layout list adapter that binds rows through a ViewHolder stored in each row's tag. When
 * the no-data option is on and the list is null or empty, it reports one disabled row of view type
 * 1 showing the my_no_data layout. Otherwise rows use view type 0, so recycled placeholder views
 * and item views are kept apart.
 */
package com.selvirel.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvavo.xlbb.R;

import java.util.List;

/**
 * 单一布局的列表适配器，列表项由ViewHolder查找和绑定；列表为空时可显示my_no_data
 * @param <T>
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {
	protected Context context;
	private final int layoutId;
	private List<T> list;
	private boolean showNoDataView = true;

	public SimpleAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	/**
	 * 新建一个列表项的ViewHolder
	 */
	public abstract ViewHolder<T> getViewHolder();

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 列表为空时是否显示默认的无数据视图
	 */
	public void showDefaultNoDataView(boolean show) {
		this.showNoDataView = show;
		notifyDataSetChanged();
	}

	private boolean isNoData() {
		// The option is on by default, so an empty list shows the placeholder row until
		// showDefaultNoDataView(false) is called.
		return showNoDataView && (list == null || list.isEmpty());
	}

	@Override
	public int getCount() {
		if (isNoData()) {
			// One placeholder row instead of zero rows.
			return 1;
		}
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// The placeholder row has no data, so null is returned for it.
		return isNoData() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep placeholder views and item views in separate recycling pools.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isNoData() ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isNoData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isNoData()) {
			// A view recycled here is a placeholder, because the view types keep the two kinds
			// apart.
			return convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.my_no_data, parent, false);
		}
		ViewHolder<T> holder;
		if (convertView == null) {
			// A holder is created once per inflated row, finds its views, and is stored on the row
			// through the tag.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = getViewHolder();
			holder.onFindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder<T>) convertView.getTag();
		}
		// The position is passed before the data, so binding can use it.
		holder.onPositionChange(position);
		holder.onBindData(getItem(position));
		return convertView;
	}
}
