/*
 * A picker wheel that draws its rows itself. The adapter supplies one view per row slot; these are
 * cached in rowViews, given a null parent, and drawn by translating the canvas. Row height is the
 * measured height divided by visibleItems, and the current item sits in the middle slot between
 * two lines. During a drag, doScroll folds each whole row crossed into currentItem. On release the
 * leftover offset is dropped, so the wheel snaps to the middle item. Listeners are told when a
 * drag starts and when it ends.
 */
package com.selvirel.framework.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvirel.framework.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮: 显示visibleItems行, 当前项在中间; 手指拖动滚动(循环的首尾相接), 松手时停在中间的一项
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	/**
	 * Index of the middle row's item, kept in range by setCurrentItem and doScroll.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	/**
	 * Set in onMeasure. It stays 0 until the view is measured, and while it is 0 drawing and touch
	 * are skipped.
	 */
	private int itemHeight;
	// 各行相对静止位置向下移动的像素, 总在半行之内
	private int scrollingOffset;
	private boolean isScrolling;
	/**
	 * Last y already applied. It advances only by the whole pixels used, so fractional movement
	 * carries over to the next move event.
	 */
	private float lastY;
	/**
	 * Row view cache, indexed by slot from the top. It grows lazily in rowView and is emptied when
	 * the adapter changes.
	 */
	private View[] rowViews = new View[0];
	private Paint linePaint;
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#5dcccc"));
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Cached rows came from the previous adapter, so the cache is dropped before any of them
		// is reused.
		rowViews = new View[0];
		// Re-checks the current index against the new item count.
		setCurrentItem(currentItem);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// With no adapter or no items there is nothing to check against, so currentItem is left as
		// is.
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps, e.g. index -1 of 10 gives 9; otherwise the index is clamped, e.g.
		// 12 of 10 gives 9.
		currentItem = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	// 第row行(0为最上面一个半露的行)显示第index项的View
	private View rowView(int row, int index) {
		// Grows the cache to visibleItems + 2 slots and keeps the views already cached.
		if (rowViews.length <= row) {
			View[] views = new View[visibleItems + 2];
			System.arraycopy(rowViews, 0, views, 0, Math.min(rowViews.length, views.length));
			rowViews = views;
		}
		int count = viewAdapter.getItemsCount();
		if (isCyclic && count > 0) {
			// A cyclic wheel wraps out-of-range indices, e.g. -2 of 10 becomes 8. A non-cyclic
			// wheel leaves them out of range, so the empty item is shown there.
			index = (index % count + count) % count;
		}
		// 各行由滚轮自己画, 不加入任何parent
		View view = index >= 0 && index < count ? viewAdapter.getItem(index, rowViews[row], null)
				: viewAdapter.getEmptyItem(rowViews[row], null);
		rowViews[row] = view;
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		if (viewAdapter != null) {
			View view = rowView(0, currentItem);
			if (view != null) {
				// Width and single-row height come from the current item's natural size, and the
				// wheel asks for that row height times visibleItems.
				view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				width = view.getMeasuredWidth();
				height = view.getMeasuredHeight() * visibleItems;
			}
		}
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
		// Row height comes from whatever height was granted, e.g. 300px over 5 rows gives 60.
		// Math.max guards against a zero count.
		itemHeight = getMeasuredHeight() / Math.max(1, visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || itemHeight == 0) {
			return;
		}
		// Draws rows beyond the visible half on each side, so rows sliding in during a drag are
		// already present; e.g. 5 visible items give i from -3 to 3.
		int half = visibleItems / 2 + 1;
		// Top edge of the middle row, which also fixes where the two lines go.
		int top = (getHeight() - itemHeight) / 2;
		for (int i = -half; i <= half; i++) {
			View view = rowView(i + half, currentItem + i);
			if (view == null) {
				continue;
			}
			// Each row gets the full width and exactly one row height before it is laid out and
			// drawn.
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// Row i is placed i rows from the middle row, shifted by the drag offset.
			canvas.translate(0, top + i * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 中间一项上下的线
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only whole pixels are applied; the fraction stays in the gap between lastY and the
			// finger.
			int delta = (int) (event.getY() - lastY);
			if (delta != 0) {
				lastY += delta;
				// The first nonzero move starts a scroll and notifies the listeners once.
				if (!isScrolling) {
					isScrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap without any movement ends here with no listener calls.
			if (isScrolling) {
				// 停在中间的一项
				isScrolling = false;
				scrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	// 向下拖动delta像素: 越过半行就换成相邻的一项为当前项
	private void doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Counts rows crossed, rounded to the nearest row. E.g. offset 35 with 60px rows gives
		// shift 1, leaves offset -25, and moves currentItem back by one.
		int shift = Math.round((float) scrollingOffset / itemHeight);
		int item = currentItem - shift;
		scrollingOffset -= shift * itemHeight;
		// A cyclic wheel wraps the new index. A non-cyclic wheel pins at the first or last item
		// and drops the offset, so its ends cannot be pulled past the middle.
		if (isCyclic) {
			item = (item % count + count) % count;
		} else if (item < 0 || (item == 0 && scrollingOffset > 0)) {
			// 不循环的停在首尾
			item = 0;
			scrollingOffset = 0;
		} else if (item > count - 1 || (item == count - 1 && scrollingOffset < 0)) {
			item = count - 1;
			scrollingOffset = 0;
		}
		currentItem = item;
		invalidate();
	}
}
