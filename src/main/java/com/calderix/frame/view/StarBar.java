/*
 * A horizontal 0 to 5 rating slider drawn entirely on the canvas. The drawables passed to
 * setupImageRes supply the thumb and the empty and full track, and nothing is drawn until they are
 * set. Layout takes the thumb size from the view's inner height. The track runs between the
 * centres of a thumb placed at each inner edge. A touch maps the finger's x position onto that
 * track, rounds it to the nearest score, stores it through setSelectedIndex and redraws. The
 * pressed flag, set on down and cleared on up or cancel, only picks which thumb image is drawn.
 */
package com.calderix.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分条, 0到5分: 点击或拖动选择, 滑块上写着分数
 */
public class StarBar extends View {
    /**
     * Highest score. Indices run from 0 to MAX inclusive, so the track has six stop positions.
     */
    private static final int MAX = 5;

    private Drawable thumbNormal, thumbPressed, progressEmpty, progressFull;
    private Paint mPaintText;
    /**
     * Current score, kept within 0..MAX by setSelectedIndex.
     */
    private int selectedIndex;
    private boolean pressed;

    public StarBar(Context context) {
        super(context);
        init();
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.WHITE);
        // Default text size in pixels, used until setupImageRes replaces it.
        mPaintText.setTextSize(30f);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置滑块(平时, 按下)和进度条(空, 满)的图片及分数文字大小
     */
    public void setupImageRes(int thumbNormalId, int thumbPressedId, int progressEmptyId, int progressFullId, int textSize) {
        thumbNormal = getContext().getDrawable(thumbNormalId);
        thumbPressed = getContext().getDrawable(thumbPressedId);
        progressEmpty = getContext().getDrawable(progressEmptyId);
        progressFull = getContext().getDrawable(progressFullId);
        mPaintText.setTextSize(textSize);
        // Layout is requested again because onMeasure depends on both the text size and the normal
        // thumb's intrinsic height.
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Clamps out-of-range input, e.g. -2 becomes 0 and 9 becomes 5; touches past either end of
        // the track land here.
        selectedIndex = Math.max(0, Math.min(MAX, index));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the larger of twice the text size and the normal thumb's intrinsic height,
        // plus vertical padding; e.g. text size 30 and a 48px thumb give 60.
        int height = (int) (mPaintText.getTextSize() * 2);
        if (thumbNormal != null) height = Math.max(height, thumbNormal.getIntrinsicHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int thumbSize() {
        // The thumb is a square as tall as the inner height, so its width also follows the view's
        // height.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float trackLeft() {
        // The track starts half a thumb in from the left padding, so the thumb at score 0 is not
        // clipped.
        return getPaddingLeft() + thumbSize() / 2f;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbSize() / 2f - trackLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbNormal == null) return;
        int size = thumbSize();
        int cy = getPaddingTop() + size / 2;
        int left = (int) trackLeft();
        // The thumb centre moves linearly with the score; e.g. score 3 on a 500px track starting
        // at x 30 gives 30 + 500 * 3 / 5 = 330.
        int thumbX = (int) (trackLeft() + trackWidth() * selectedIndex / MAX);
        // 进度条: 空的铺满, 满的到滑块
        progressEmpty.setBounds(left, cy - size / 6, (int) (trackLeft() + trackWidth()), cy + size / 6);
        progressEmpty.draw(canvas);
        progressFull.setBounds(left, cy - size / 6, thumbX, cy + size / 6);
        progressFull.draw(canvas);
        Drawable thumb = pressed ? thumbPressed : thumbNormal;
        thumb.setBounds(thumbX - size / 2, cy - size / 2, thumbX + size / 2, cy + size / 2);
        thumb.draw(canvas);
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        // Since ascent is negative, subtracting the average of ascent and descent centres the
        // digits vertically on cy.
        canvas.drawText(String.valueOf(selectedIndex), thumbX, cy - (fm.ascent + fm.descent) / 2, mPaintText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero or negative track width would break the division in the touch mapping below, so
        // such touches are declined.
        if (!isEnabled() || trackWidth() <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                pressed = true;
                // fall through: 按下处即选中
            case MotionEvent.ACTION_MOVE:
                // Maps x to the nearest score; e.g. a point 30% along the track gives round(1.5) =
                // 2.
                setSelectedIndex(Math.round((event.getX() - trackLeft()) / trackWidth() * MAX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // Returning true for the down event keeps the move and up events coming to this view.
        return true;
    }
}
