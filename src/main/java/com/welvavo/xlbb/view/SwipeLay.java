/*
 * Makes a FrameLayout row swipeable: onLayout places the action child just past the right edge,
 * and scrolling the row slides the content out and the action in. Touches pass through down() and
 * startDrag(). Once a leftward swipe passes the slop, onInterceptTouchEvent takes the gesture from
 * the children and onTouchEvent scrolls the row, clamped to between 0 and the action width. On
 * release the row snaps open or closed and reports the change through SwipListener.
 */
package com.welvavo.xlbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welvavo.xlbb.R;

/**
 * 侧滑的列表行: 内容item_left_lay占满一行, 操作item_right_lay在它右边, 向左滑动时露出
 */
public class SwipeLay extends FrameLayout {

    public interface SwipListener {
        // 开始滑动
        void start(SwipeLay view);

        // 操作已展开
        void opened(SwipeLay view);

        // 操作已收起
        void closed(SwipeLay view);
    }

    private SwipListener listener;
    private final int touchSlop;
    private float downX, downY;
    private int downScroll;
    /**
     * True from the moment the slop is crossed until UP or CANCEL; while it is true, the row keeps
     * the gesture from its children.
     */
    private boolean dragging;
    /**
     * Changed only in openActionView and closeActionView, so each callback fires once per real
     * change.
     */
    private boolean open;

    public SwipeLay(Context context) {
        this(context, null);
    }

    public SwipeLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(SwipListener listener) {
        this.listener = listener;
    }

    public boolean isActionViewOpen() {
        return open;
    }

    public void closeActionView() {
        // Resets the scroll even when already closed, so a partly dragged row snaps back.
        scrollTo(0, 0);
        if (open) {
            open = false;
            if (listener != null) listener.closed(this);
        }
    }

    private void openActionView() {
        scrollTo(actionWidth(), 0);
        if (!open) {
            open = true;
            if (listener != null) listener.opened(this);
        }
    }

    private int actionWidth() {
        View right = findViewById(R.id.item_right_lay);
        // Returns 0 when there is no action child or before layout; drags and opening then stay at
        // scroll 0.
        return right == null ? 0 : right.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 操作放在行的右边之外
        View action = findViewById(R.id.item_right_lay);
        if (action != null) {
            int width = right - left;
            // Places the action at x = row width, just out of view, keeping its vertical position;
            // scrolling by its width brings it in.
            action.layout(width, action.getTop(), width + action.getMeasuredWidth(), action.getBottom());
        }
        // Re-applies the scroll after layout so an open row stays fully open even if the action's
        // width changed.
        scrollTo(open ? actionWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
        }
        // Children get the touches until startDrag sets dragging, so taps inside the row still
        // work.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (dragging) {
                    // Offset = scroll at drag start plus leftward finger travel: starting at 0
                    // with the finger 30px left gives 30, clamped to 0..actionWidth.
                    int x = downScroll + (int) (downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(actionWidth(), x)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // 过了一半就展开, 否则收起
                    if (getScrollX() > actionWidth() / 2) {
                        openActionView();
                    } else {
                        closeActionView();
                    }
                }
                break;
        }
        // Consumes every event so the row keeps receiving MOVE and UP after DOWN.
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    /**
     * 横向移动超过touchSlop(向左, 或已展开时任意方向)即开始滑动
     */
    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Stays idle until horizontal travel exceeds both the slop and the vertical travel. A
        // rightward move on a closed row is ignored, since there is nothing to close.
        if (dragging || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)
                || (dx > 0 && getScrollX() == 0)) {
            return;
        }
        dragging = true;
        // Stops the parent, such as a scrolling list, from taking the gesture once the swipe has
        // begun.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) listener.start(this);
        // start可能已收起本行, 从当前位置开始跟随手指
        downX = ev.getX();
        downScroll = getScrollX();
    }
}
