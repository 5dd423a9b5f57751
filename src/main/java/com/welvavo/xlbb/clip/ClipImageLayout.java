/*
 * Shows a bitmap under a centered square frame, moves and zooms it by touch, and crops out what
 * the frame covers. The image's position lives in one Matrix: fit(), the touch handler and
 * keepCovering() change it, and onDraw() and clip() read it, so the saved crop matches the screen.
 * The frame is known only after onSizeChanged, so fit() runs both there and in setBitmap, and does
 * nothing until both the bitmap and the frame exist. Every drag or pinch step is followed by
 * keepCovering(), which rescales and shifts the image so no gap shows inside the frame.
 */
package com.welvavo.xlbb.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪: 正方形框下的图片可以拖动(单指)和缩放(双指), 图片始终盖满方框; clip()取出框内的部分
 */
public class ClipImageLayout extends View {

    /**
     * Maps bitmap pixels to view coordinates.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint mPaintBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPaintShade = new Paint();
    private final Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 20dp, so at density 3 this is 60px on each side.
     */
    private final int margin; // 方框左右的留白
    private Bitmap bitmap;
    /**
     * Previous pointer position and two-finger spread, updated on each MOVE so every step applies
     * only the change since the last event; lastDistance 0 means no pinch is in progress.
     */
    private float lastX, lastY, lastDistance;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        margin = (int) (20 * density);
        mPaintShade.setColor(Color.parseColor("#99000000"));
        mPaintBorder.setColor(Color.WHITE);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    /**
     * @return 方框内的图片, 边长为方框的边长
     */
    public Bitmap clip() {
        // The output size is the frame size truncated to whole pixels. Shifting the canvas by the
        // frame's top-left corner puts the frame at (0,0), so drawing with the same matrix
        // reproduces what the frame shows. Call only after layout and setBitmap, because before
        // layout the frame is empty.
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, mPaintBitmap);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080x1920 view with a margin of 60 gives side 960 and a frame from (60,480)
        // to (1020,1440).
        float side = Math.min(w, h) - 2 * margin;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    // 图片缩放到刚好盖满方框, 居中
    private void fit() {
        if (bitmap == null || frame.isEmpty()) return;
        // The larger ratio makes the short side fill the frame and the long side overflow: a
        // 2000x1000 bitmap in a 960 frame takes max(0.48, 0.96) = 0.96 and becomes 1920x960.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centers the scaled image on the frame: in the example the x offset is 540 - 1920/2 =
        // -420.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    // 缩放或拖动后, 让图片仍盖满方框
    private void keepCovering() {
        // Maps the bitmap's bounds through the current matrix to find where it now sits on screen.
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        // A pinch-in can leave the image smaller than the frame. Scaling about the frame center
        // restores the cover, and the bounds are then mapped again for the shift check below.
        if (r.width() < frame.width() || r.height() < frame.height()) {
            float scale = Math.max(frame.width() / r.width(), frame.height() / r.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
        }
        // Pulls any edge that has moved inside the frame back to the frame edge. Once the image is
        // at least frame-sized, at most one side per axis can be inside, so one offset per axis is
        // enough.
        float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, mPaintBitmap);
        }
        // 方框外变暗
        int w = getWidth(), h = getHeight();
        // Four strips: top and bottom are full width, left and right span only the frame's height,
        // so no area is darkened twice.
        canvas.drawRect(0, 0, w, frame.top, mPaintShade);
        canvas.drawRect(0, frame.bottom, w, h, mPaintShade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaintShade);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, mPaintShade);
        canvas.drawRect(frame, mPaintBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views when there is nothing to move.
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spread of the first two pointers becomes the base for the pinch ratios.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 留下的手指继续拖动
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each MOVE scales by the ratio to the previous spread, about the midpoint of the
                // first two fingers: a spread going from 200 to 220 zooms by 1.1.
                if (event.getPointerCount() > 1 && lastDistance > 0) {
                    float distance = distance(event);
                    float scale = distance / lastDistance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = distance;
                } else if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // Runs after either branch, so the frame stays covered whatever the gesture did.
                keepCovering();
                invalidate();
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
