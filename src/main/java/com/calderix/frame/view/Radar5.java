/*
 * Draws a five-axis radar chart as a custom Android view. It paints a shaded pentagon with spokes
 * and four inner rings, and when exactly five points are set it adds a translucent polygon of
 * their scores with a name and score label outside each vertex. addData replaces the point list,
 * and the setters restyle the shared Paint objects; each posts a redraw. onDraw recomputes the
 * radius and center from the current view size and stores them in fields that createPath,
 * createPathData and drawText read, so those helpers rely on onDraw setting them first.
 */
package com.calderix.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import static java.lang.Math.PI;

/**
 * 话题分析  ,5边形
 */
public class Radar5 extends View {
    /**
     * One axis of the chart. score is plotted on a 0 to 10 scale where 10 reaches the outer
     * pentagon, while scoreLabel is drawn only as text and need not match score.
     */
    public static class RadarPoint {  // 雷达图上点
        public String name;
        public String scoreLabel;
        public float score;

        public RadarPoint(String name, String scoreLabel, float score) {
            this.name = name;
            this.scoreLabel = scoreLabel;
            this.score = score;
        }
    }

    /**
     * These paints are created once in init and reused on every draw. createPathData changes the
     * style and alpha of mPaintCoverPoint during each draw, and onDraw resets the stroke width of
     * mPaintLine each time.
     */
    private Paint mPaintLine, mPaintBg, mPaintText, mPaintCoverPoint, mPaintScore; //分别是画线的笔,画文本的笔、画雷达点颜色的笔
    /**
     * Pixels subtracted from the label offsets, which pulls each label slightly toward the chart.
     */
    private final int TEXT_PADDING = 5; //此属性指示文本框的边界和文本之间的间距。
    private final ArrayList<RadarPoint> data = new ArrayList<RadarPoint>();
    /**
     * Outer pentagon radius in pixels, recomputed on every onDraw from the current view size.
     */
    private int radarWidth;
    private int xCenter;
    private int yCenter;

    public Radar5(Context context) {
        super(context);
        init();
    }

    public Radar5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Radar5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setColor(Color.parseColor("#cecece"));
        mPaintLine.setStyle(Paint.Style.STROKE);

        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBg.setColor(Color.parseColor("#f4f4f4"));

        mPaintText = new Paint();
        mPaintText.setColor(Color.BLACK);
        mPaintText.setTextSize(35f);
        mPaintText.setTextAlign(Paint.Align.CENTER);

        mPaintScore = new Paint();
        mPaintScore.setColor(Color.parseColor("#5dcccc"));
        mPaintScore.setTextSize(30f);
        mPaintScore.setTextAlign(Paint.Align.CENTER);

        mPaintCoverPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCoverPoint.setColor(Color.parseColor("#805dcccc"));
    }

    /**
     * 给雷达的五个点添加数据
     *
     * @param newData 要添加的数据
     */
    public void addData(ArrayList<RadarPoint> newData) {
        // The old points are cleared before the size check, so passing a list whose size is not 5
        // leaves the chart showing only its grid. postInvalidate only queues a redraw, so the
        // drawing that follows sees the points added below.
        data.clear();
        postInvalidate();
        if (newData.isEmpty() || newData.size() != 5) return;
        data.addAll(newData);
    }

    /**
     * 设置文字大小
     *
     * @param nameSize 要设置的文字大小
     */
    public void setNameTextSize(int nameSize) {
        mPaintText.setTextSize(nameSize);
        postInvalidate();
    }

    /**
     * 设置文字颜色
     *
     * @param nameColor 要设置的文字颜色
     */
    public void setNameTextColor(int nameColor) {
        mPaintText.setColor(nameColor);
        postInvalidate();
    }

    /**
     * 设置分数大小
     *
     * @param scoreSize 要设置的分数大小
     */
    public void setScoreTextSize(int scoreSize) {
        mPaintScore.setTextSize(scoreSize);
        postInvalidate();
    }

    /**
     * 设置分数颜色
     *
     * @param scoreColor 要设置的分数颜色
     */
    public void setScoreTextColor(int scoreColor) {
        mPaintScore.setColor(scoreColor);
        postInvalidate();
    }

    /**
     * 设置覆盖雷达点的颜色
     *
     * @param coverColor 要设置的颜色
     */
    public void setCoverPointColor(int coverColor) {
        mPaintCoverPoint.setColor(coverColor);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A third of the shorter side, in integer steps: for a 600 by 900 view, 600*2=1200,
        // /3=400, /2=200, so the outer pentagon has radius 200 and the chart spans about 400
        // pixels.
        radarWidth = Math.min(getWidth(), getHeight()) * 2 / 3 / 2;
        xCenter = getWidth() / 2;
        yCenter = getHeight() / 2;
        //在画布上绘制背景
        canvas.drawPath(createPath(radarWidth, false), mPaintBg);
        // The background fill is drawn first so the lines stay on top of it. The spokes (whose
        // path also repeats the outline) use a 1 pixel stroke, and the outer outline is then drawn
        // again at 2 pixels.
        mPaintLine.setStrokeWidth(1);
        canvas.drawPath(createPath(radarWidth, true), mPaintLine);
        mPaintLine.setStrokeWidth(2);
        canvas.drawPath(createPath(radarWidth, false), mPaintLine);
        //绘制价值的内部星星
        canvas.drawPath(createPath(radarWidth * 4 / 5, false), mPaintLine);
        canvas.drawPath(createPath(radarWidth * 3 / 5, false), mPaintLine);
        canvas.drawPath(createPath(radarWidth * 2 / 5, false), mPaintLine);
        canvas.drawPath(createPath(radarWidth * 1 / 5, false), mPaintLine);

        // Scores and labels read indices 0 to 4, so they are drawn only when exactly five points
        // are present.
        if (data.size() == 5) {
            createPathData(canvas);
            drawText(canvas);
        }

    }

    /**
     * 绘制文本
     *
     * @param canvas 要显示的画布
     */
    protected void drawText(Canvas canvas) {
        // getFontMetrics 获取默认的fontmetrics结构
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        //数学.上限:返回大于或等于最小的整数
        int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The line heights of both paints set the vertical spacing: the score line sits one
        // name-line height below each name.
        Paint.FontMetrics fmScore = mPaintScore.getFontMetrics();
        int fontScoreHeight = (int) Math.ceil(fmScore.descent - fmScore.ascent);

        //1 文本的上边缘
        canvas.drawText(data.get(0).name, xCenter,
                yCenter - radarWidth - fontHeight - fontScoreHeight + TEXT_PADDING, mPaintText);
        // The top label stacks name over score above vertex 0. The score baseline is one
        // score-line height above the vertex less padding, and the name baseline is one name-line
        // height higher still; both paints center their text on xCenter.
        canvas.drawText(data.get(0).scoreLabel, xCenter,
                yCenter - radarWidth - fontScoreHeight + TEXT_PADDING, mPaintScore);

        // Labels for vertices 1 to 4 are placed in the same direction as their vertex, at distance
        // dnw, which is the name width plus the radius minus padding. Longer names are therefore
        // pushed farther out, which keeps the centered text clear of the pentagon; with a 70 pixel
        // name and radius 200, dnw is 265.
        int dnw = (int) mPaintText.measureText(data.get(1).name) + radarWidth - TEXT_PADDING; //文本宽度=雷达【1】所在点的名
        // Uses the same angle formula as createPath: with k=1, sin 72° is about 0.951 and cos 72°
        // about 0.309, which puts this label left of center and slightly above it.
        float dtx = xCenter - (float) (dnw * Math.sin(PI * 2 * 1 / 5)); //1 文本的左边缘
        float dty = yCenter - (float) (dnw * Math.cos(PI * 2 * 1 / 5));
        canvas.drawText(data.get(1).name, dtx, dty, mPaintText);
        // The score text goes one name-line height below the name baseline, at the same x.
        canvas.drawText(data.get(1).scoreLabel, dtx, fontHeight + dty, mPaintScore);
        //2 文本的左边缘
        dnw = (int) mPaintText.measureText(data.get(2).name) + radarWidth - TEXT_PADDING;
        dtx = xCenter - (float) (dnw * Math.sin(PI * 2 * 2 / 5));
        dty = yCenter - (float) (dnw * Math.cos(PI * 2 * 2 / 5));
        canvas.drawText(data.get(2).name, dtx, dty, mPaintText);
        canvas.drawText(data.get(2).scoreLabel, dtx, fontHeight + dty, mPaintScore);
        //3 文本的右边缘
        dnw = (int) mPaintText.measureText(data.get(3).name) + radarWidth - TEXT_PADDING;
        dtx = xCenter - (float) (dnw * Math.sin(PI * 2 * 3 / 5));
        dty = yCenter - (float) (dnw * Math.cos(PI * 2 * 3 / 5));
        canvas.drawText(data.get(3).name, dtx, dty, mPaintText);
        canvas.drawText(data.get(3).scoreLabel, dtx, fontHeight + dty, mPaintScore);
        //4 文本的右边缘
        dnw = (int) mPaintText.measureText(data.get(4).name) + radarWidth - TEXT_PADDING;
        dtx = xCenter - (float) (dnw * Math.sin(PI * 2 * 4 / 5));
        dty = yCenter - (float) (dnw * Math.cos(PI * 2 * 4 / 5));
        canvas.drawText(data.get(4).name, dtx, dty, mPaintText);
        canvas.drawText(data.get(4).scoreLabel, dtx, fontHeight + dty, mPaintScore);
    }

    /**
     * 绘制背景星星路径
     *
     * @param radius         五角星路径半径
     * @param linkCenterFlag true=创造星内部线路
     */
    protected Path createPath(float radius, boolean linkCenterFlag) {
        int index = 0;
        // Six x,y pairs: the five vertices plus the top vertex repeated, so the outline ends where
        // it started.
        float[] points = new float[12];
        //1 x,y坐标的要点
        points[index++] = xCenter;
        points[index++] = yCenter - radius;
        //2
        points[index++] = xCenter - (float) (radius * Math.sin(PI * 2 * 1 / 5));
        // Each vertex k lies at angle 2πk/5 from the top. Because x subtracts the sine, k=1 and
        // k=2 fall on the left and k=3 and k=4 on the right, so the vertices run counterclockwise.
        points[index++] = yCenter - (float) (radius * Math.cos(PI * 2 * 1 / 5));
        //3
        points[index++] = xCenter - (float) (radius * Math.sin(PI * 2 * 2 / 5));
        points[index++] = yCenter - (float) (radius * Math.cos(PI * 2 * 2 / 5));
        //4
        points[index++] = xCenter - (float) (radius * Math.sin(PI * 2 * 3 / 5));
        points[index++] = yCenter - (float) (radius * Math.cos(PI * 2 * 3 / 5));
        //5
        points[index++] = xCenter - (float) (radius * Math.sin(PI * 2 * 4 / 5));
        points[index++] = yCenter - (float) (radius * Math.cos(PI * 2 * 4 / 5));
        //链接的起点
        points[index++] = xCenter;
        points[index++] = yCenter - radius;

        Path path = new Path();
        path.moveTo(points[0], points[1]);

        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.lineTo(points[8], points[9]);
        path.lineTo(points[10], points[11]);

        // With the flag set, five separate subpaths run from the center to each vertex to form the
        // spokes. The fill call in onDraw passes false, so the spokes never change the shaded
        // area.
        if (linkCenterFlag) {
            path.moveTo(xCenter, yCenter);
            path.lineTo(points[0], points[1]);
            path.moveTo(xCenter, yCenter);
            path.lineTo(points[2], points[3]);
            path.moveTo(xCenter, yCenter);
            path.lineTo(points[4], points[5]);
            path.moveTo(xCenter, yCenter);
            path.lineTo(points[6], points[7]);
            path.moveTo(xCenter, yCenter);
            path.lineTo(points[8], points[9]);
        }
        path.close();
        return path;
    }

    /**
     * 创建数据半径
     *
     * @param canvas 要绘制到画布上的路径
     */
    protected void createPathData(Canvas canvas) {
        int index = 0;
        float[] points = new float[12];

        points[index++] = xCenter;
        // Each vertex lies score*radarWidth/10 from the center: a score of 7 with radius 200 lands
        // 140 pixels out. Scores above 10 extend past the outer pentagon, and negative ones flip
        // to the opposite side of the center.
        points[index++] = yCenter - data.get(0).score * radarWidth / 10;
        //1
        points[index++] = xCenter - (float) (data.get(1).score * radarWidth / 10 * Math.sin(PI * 2 * 1 / 5));
        points[index++] = yCenter - (float) (data.get(1).score * radarWidth / 10 * Math.cos(PI * 2 * 1 / 5));
        //2
        points[index++] = xCenter - (float) (data.get(2).score * radarWidth / 10 * Math.sin(PI * 2 * 2 / 5));
        points[index++] = yCenter - (float) (data.get(2).score * radarWidth / 10 * Math.cos(PI * 2 * 2 / 5));
        //3
        points[index++] = xCenter - (float) (data.get(3).score * radarWidth / 10 * Math.sin(PI * 2 * 3 / 5));
        points[index++] = yCenter - (float) (data.get(3).score * radarWidth / 10 * Math.cos(PI * 2 * 3 / 5));
        //4
        points[index++] = xCenter - (float) (data.get(4).score * radarWidth / 10 * Math.sin(PI * 2 * 4 / 5));
        points[index++] = yCenter - (float) (data.get(4).score * radarWidth / 10 * Math.cos(PI * 2 * 4 / 5));
        //closure
        points[index++] = xCenter;
        points[index++] = yCenter - data.get(0).score * radarWidth / 10;
        //fill cover point
        mPaintCoverPoint.setStyle(Paint.Style.FILL);
        // Alpha 100 makes the fill translucent whatever alpha the cover color was given, and the
        // outline below is drawn at 255, fully opaque. The alpha of the color set in init or
        // through setCoverPointColor is therefore overwritten on every draw.
        mPaintCoverPoint.setAlpha(100);
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.lineTo(points[8], points[9]);
        path.lineTo(points[10], points[11]);
        path.close();
        canvas.drawPath(path, mPaintCoverPoint);
        //stroke
        mPaintCoverPoint.setStyle(Paint.Style.STROKE);
        mPaintCoverPoint.setAlpha(255);
        // The reset clears the fill path so the same points can be reused for the stroke outline.
        path.reset();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.lineTo(points[8], points[9]);
        path.lineTo(points[10], points[11]);
        path.close();
        canvas.drawPath(path, mPaintCoverPoint);

        //vertex points
        mPaintCoverPoint.setStyle(Paint.Style.FILL);

        // Five filled dots of radius 5 mark the score vertices; the repeated sixth point needs no
        // dot.
        canvas.drawCircle(points[0], points[1], 5, mPaintCoverPoint);
        canvas.drawCircle(points[2], points[3], 5, mPaintCoverPoint);
        canvas.drawCircle(points[4], points[5], 5, mPaintCoverPoint);
        canvas.drawCircle(points[6], points[7], 5, mPaintCoverPoint);
        canvas.drawCircle(points[8], points[9], 5, mPaintCoverPoint);

        // A white ring of radius 6 and stroke width 2 is drawn around each dot, which sets it
        // apart from the fill and the grid lines.
        Paint paintW = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintW.setStyle(Paint.Style.STROKE);
        paintW.setColor(Color.WHITE);
        paintW.setStrokeWidth(2);
        canvas.drawCircle(points[0], points[1], 6, paintW);
        canvas.drawCircle(points[2], points[3], 6, paintW);
        canvas.drawCircle(points[4], points[5], 6, paintW);
        canvas.drawCircle(points[6], points[7], 6, paintW);
        canvas.drawCircle(points[8], points[9], 6, paintW);
    }

}
