/*
 * Blocks swipe paging by refusing both to intercept and to handle touches. The pager changes page
 * only when code tells it to, and the children still receive their touches.
 */
package com.welvavo.xlbb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 统计页的ViewPager: 只由Frg_Maps和Frg_Spider的箭头翻页, 手指滑动不翻页
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
