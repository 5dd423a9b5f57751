/*
 * Draws two filled sine-wave layers that, after start(), ripple and flatten out over two seconds.
 * A ValueAnimator drives the shared progress field from 0 to 1 and invalidates on every frame.
 * onDraw turns progress into the phase, and drawWave turns it into the shrinking amplitude. Before
 * start() is called, progress is 1, so the surface is drawn flat at half height.
 */
package com.calderix.frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波: start()让水面起伏一次, 波浪逐渐平息
 */
public class WaveView extends View {
    private static final long DURATION = 2000;

    private Paint mPaintFront, mPaintBack;
    private final Path path = new Path();
    private ValueAnimator animator;
    private float progress = 1f; // 0 波浪刚起, 1 已平息

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaintFront = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFront.setColor(Color.parseColor("#5dcccc"));
        mPaintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBack.setColor(Color.parseColor("#805dcccc"));
    }

    /**
     * 播放一次水波动画
     */
    public void start() {
        // Restarting cancels the running animation, so the old animator stops writing progress.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Over the animation the phase turns through two full cycles (4π), so the waves travel
        // while they settle.
        float phase = (float) (progress * 4 * Math.PI);
        // The back layer is offset by half a cycle, so its crests sit under the front layer's
        // troughs. It is drawn first so the front layer covers it.
        drawWave(canvas, phase + (float) Math.PI, mPaintBack);
        drawWave(canvas, phase, mPaintFront);
    }

    // 水面在一半高处, 振幅随动画减小
    private void drawWave(Canvas canvas, float phase, Paint paint) {
        int w = getWidth(), h = getHeight();
        if (w == 0) return;
        // Amplitude starts at an eighth of the height and reaches 0 at progress 1; e.g. h 400 at
        // progress 0.5 gives 25px.
        float amplitude = h / 8f * (1 - progress);
        path.reset();
        // The path starts and ends at the bottom edge, so the area under the curve is filled.
        path.moveTo(0, h);
        // Samples every 4px. The 3π span across the width gives one and a half wavelengths.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, h / 2f + amplitude * (float) Math.sin(3 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
