/*
 * Supplies WheelView rows for each integer from minValue to maxValue. Each row is a TextView
 * showing the value, formatted if a format is given, with the label appended. A cached view that
 * is already a TextView is reused, so a redraw only changes its text.
 */
package com.selvirel.framework.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮的数据: minValue到maxValue, 可按format格式化, 后面跟着label(如"年")
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label;
	private final DataSetObservable observable = new DataSetObservable();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An out-of-range index returns null; WheelView asks for in-range indices here and skips
		// null rows when drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is minValue, e.g. minValue 1990 and index 5 give 1995. A format such as "%02d"
		// makes 7 read "07".
		int value = minValue + index;
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		// The label is appended with no separator.
		return textView(cachedView, label != null ? text + label : text);
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// A row with empty text keeps the same height as real items where a non-cyclic wheel runs
		// past its ends.
		return textView(cachedView, "");
	}

	private TextView textView(View cachedView, String text) {
		TextView view;
		// A reused TextView keeps the styling from when it was created; only its text is replaced.
		if (cachedView instanceof TextView) {
			view = (TextView) cachedView;
		} else {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			view.setTextColor(Color.parseColor("#333333"));
			// Padding is in pixels, not dp.
			view.setPadding(0, 10, 0, 10);
		}
		view.setText(text);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
