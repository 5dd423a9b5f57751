/*
 * A custom Android view that draws a filled line chart: a y scale of evenly spaced values with
 * horizontal grid lines, then one point per data entry with its label beneath, joined into a
 * translucent filled area and an outline. Callers supply the scale through setLineValueAndSpacing
 * and the entries through addData, and each setter posts a redraw. onDraw recomputes the whole
 * layout from the current view size on every pass and records each column's x in touchPoint.
 * onTouchEvent and afterClick use those positions and widthSpace to turn a short tap into
 * clickedValue, which the next onDraw highlights once and then resets.
 */
package com.calderix.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 
 * 类名称：TrendView <br>
 * 类描述：自定义单复折线图 <br>
 * 
 */
public class TrendView extends View {

	/**
	 * 文本左右padding
	 */
	private final int TEXT_PADDING = 20;

	/**
	 * 基数values
	 */
	private int[] baseLineValue;

	/**
	 * y轴刻度间隔
	 */
	private int baseSpacing;

	/**
	 * Light grey stroke paint for the horizontal grid lines.
	 */
	private Paint mPaintLine;

	/**
	 * 数值文本
	 */
	private Paint mPaintText;

	/**
	 * 数据文本
	 */
	private Paint mPaintDataText;
	/**
	 * Paint for the value shown above a tapped point; it is left-aligned, so the text starts at
	 * the point's x.
	 */
	private Paint mPaintClickText;

	/** 覆盖曲线画笔 **/
	private Paint mPaintCoverPoint;

	/**
	 * 保存折线点
	 */
	private float[] touchPoint;

	/**
	 * Drawable resource id of the icon drawn beside a tapped value; -1 means no icon.
	 */
	private int resourceStar = -1;

	/**
	 * 间距
	 */
	private int widthSpace;

	/**
	 * 保存数据
	 */
	public final ArrayList<TrendValue> data = new ArrayList<TrendView.TrendValue>();

	/**
	 * Press position of the current tap; touchDownX of -1 means no tap is in progress, and
	 * touchDownY is only read while it is not -1.
	 */
	private float touchDownX = -1;

	private float touchDownY = -1;

	/**
	 * 保存点击后的值
	 */
	private int clickedValue = -1;

	public TrendView(Context context) {
		super(context);
		init();
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintLine.setColor(Color.parseColor("#cecece"));
		mPaintLine.setStyle(Style.STROKE);
		mPaintText = new Paint();
		mPaintText.setColor(Color.BLACK);
		mPaintText.setStyle(Style.FILL);
		mPaintText.setStrokeWidth(2);
		mPaintText.setTextSize(35);
		mPaintText.setTextAlign(Align.CENTER);

		mPaintDataText = new Paint();
		mPaintDataText.setColor(Color.BLACK);
		mPaintDataText.setStyle(Style.FILL);
		mPaintDataText.setStrokeWidth(2);
		mPaintDataText.setTextSize(25);
		mPaintDataText.setTextAlign(Align.CENTER);

		mPaintClickText = new Paint();
		mPaintClickText.setColor(Color.BLACK);
		mPaintClickText.setTextAlign(Align.LEFT);
		mPaintClickText.setTextSize(25);
		mPaintDataText.setStyle(Style.FILL);

		mPaintCoverPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintCoverPoint.setTextSize(30);
		mPaintCoverPoint.setTextAlign(Align.CENTER);
		mPaintCoverPoint.setColor(Color.parseColor("#805dcccc"));
		mPaintCoverPoint.setStrokeWidth(2);

		// 默认y轴12个刻度，间隔为5
		setLineValueAndSpacing(12, 5);

	}

	/**
	 * 
	 * setStarRes:设置图标，当数据没有点击时默认不显示<br>
	 * 
	 * @param starId
	 *            图标id
	 */
	public void setStarRes(int starId) {
		resourceStar = starId;
	}

	/**
	 * 
	 * addData:添加数据<br>
	 * 
	 * @param newData
	 *            传入数据对象
	 */
	public void addData(ArrayList<TrendValue> newData) {
		// Old data is always cleared and a redraw posted, so an empty list clears the chart.
		data.clear();
		if (!newData.isEmpty()) {
			data.addAll(newData);
		}
		this.postInvalidate();
	}

	/**
	 * 
	 * setNameTextSize:设置y轴数值字体大小<br>
	 * 
	 * @param nameSize
	 *            字体大小
	 */
	public void setNameTextSize(int nameSize) {
		mPaintText.setTextSize(nameSize);
		this.postInvalidate();
	}

	/**
	 * 
	 * setDataTextSize:设置数据字体大小<br>
	 * 
	 * @param nameSize
	 *            字体大小
	 */
	public void setDataTextSize(int nameSize) {
		mPaintDataText.setTextSize(nameSize);
		// The clicked-value paint shares this size, so tapped values match the labels.
		mPaintClickText.setTextSize(nameSize);
		this.postInvalidate();
	}

	/**
	 * 
	 * setDataTextColor:设置数据字体颜色<br>
	 * 
	 * @param dataColor
	 *            字体颜色（16进制）
	 */
	public void setDataTextColor(int dataColor) {
		mPaintDataText.setColor(dataColor);
		this.postInvalidate();
	}

	/**
	 * 
	 * setNameTextColor:设置y轴数值字体颜色<br>
	 * 
	 * @param nameColor
	 *            字体颜色（16进制）
	 */
	public void setNameTextColor(int nameColor) {
		mPaintText.setColor(nameColor);
		this.postInvalidate();
	}

	/**
	 * 
	 * setCoverPointColor:设置曲线色值<br>
	 * 
	 * @param coverColor
	 *            色值（16进制）
	 */
	public void setCoverPointColor(int coverColor) {
		mPaintCoverPoint.setColor(coverColor);
		this.postInvalidate();
	}

	/**
	 * 
	 * setLineValueAndSpacing:设置y轴y个数及间距<br>
	 * 
	 * @param value
	 *            y轴y个数
	 * @param spacing
	 *            间距
	 */
	public void setLineValueAndSpacing(int value, int spacing) {
		// Builds the y scale 0, spacing, 2*spacing and so on; the defaults 12 and 5 give 0..55.
		// value must be at least 1, since index 0 is written here and onDraw reads the last
		// element.
		baseLineValue = new int[value];
		baseSpacing = spacing;
		int size = baseLineValue.length;
		int currentValue = baseLineValue[0] = 0;
		for (int i = 1; i < size; i++) {
			currentValue = currentValue + baseSpacing;
			baseLineValue[i] = currentValue;
		}
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 最底部的数据
		FontMetrics fm = mPaintText.getFontMetrics();
		// The top tick value, 55 with the defaults; its text width sizes the label column.
		int maxvalue = baseLineValue[baseLineValue.length - 1];
		int valueWidth = (int) mPaintText.measureText(String.valueOf(maxvalue));// 计算最底部的值占用宽度
		int valueHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int vWidth = getWidth();
		int vHeight = getHeight();
		// 底部占用高度
		int bottomHeight = vHeight * 1 / 6;
		// 线条间隔
		int lineHeight = (vHeight - bottomHeight) / baseLineValue.length;
		// Width left for grid lines after the label column and three paddings; for a width of 1000
		// and valueWidth 40: 1000-40-20-20-40-20 = 860.
		int lineWidth = vWidth - 2 * TEXT_PADDING - valueWidth / 2
				- TEXT_PADDING - valueWidth - TEXT_PADDING;
		// 画X刻度轴和text
		int size = baseLineValue.length;
		// Centre x of the y labels, matching the centred text alignment.
		int vX = TEXT_PADDING + valueWidth / 2;
		for (int i = 0; i < size; i++) {
			// The bottom sixth is kept for x labels; for a height of 600, bottomHeight is 100 and
			// lineHeight is 500/12 = 41, so tick 0 sits at y 500 and tick 11 at 49.
			int vY = vHeight - bottomHeight - i * lineHeight;
			// Adding a third of the text height lowers the baseline so the number sits roughly
			// centred on its grid line.
			canvas.drawText(baseLineValue[i] + "", vX, valueHeight / 3 + vY,
					mPaintText);
			canvas.drawLine(vX + valueWidth + TEXT_PADDING, vY, vX + valueWidth
					+ TEXT_PADDING + lineWidth, vY, mPaintLine);
		}

		// end Y轴画尺和text
		size = data.size();
		if (size != 0) {
			// 计算X刻度线条
			// X轴线条长度平分为：size + 1 份
			widthSpace = lineWidth / (size + 1);
			// 保存轴坐标点：tmEndX为数组下标，tmEndY为数据区底部高度
			int tmEndX = 0;
			int tmEndY = vHeight - bottomHeight;

			// Layout: start point (first column, bottom), one pair per entry, bottom under the
			// last column, then back at the start; 2*(size+3) floats, so 14 for four entries.
			float[] pts = new float[2 * (size + 3)];
			pts[tmEndX] = vX + valueWidth + TEXT_PADDING + widthSpace;
			pts[tmEndX + 1] = vHeight - bottomHeight;

			float lastX = pts[0];
			// 初始化点击判定数组
			touchPoint = new float[data.size()];
			// 绘制时间label及竖线轴
			for (int i = 0; i < size; i++) {

				// Column i sits (i+1) column widths right of the grid start, so columns stay clear
				// of both ends; column 0 shares its x with the start point.
				lastX = vX + valueWidth + TEXT_PADDING + (i + 1) * widthSpace;
				touchPoint[i] = lastX;
				// 最后一个特殊处理
				if (i == size - 1) {
					// 保存画笔初始颜色
					int color = mPaintDataText.getColor();
					// The last label is drawn in the cover colour with a circle outline around it.
					mPaintDataText.setColor(mPaintCoverPoint.getColor());
					canvas.drawText(data.get(i).label, lastX, tmEndY
							+ valueHeight + TEXT_PADDING, mPaintDataText);
					mPaintDataText.setStyle(Style.STROKE);
					canvas.drawCircle(lastX, tmEndY + valueHeight
							+ TEXT_PADDING - valueHeight / 3, Math.min(
							widthSpace / 2, valueHeight), mPaintDataText);
					mPaintDataText.setStyle(Style.FILL);
					// The data paint is shared by every label, so its style and colour are
					// restored.
					mPaintDataText.setColor(color);
				} else {
					canvas.drawText(data.get(i).label, lastX, tmEndY
							+ valueHeight + TEXT_PADDING, mPaintDataText);
				}
				// 倒推计算Y坐标
				float y = tmEndY - data.get(i).value
						* (vHeight - bottomHeight) / (baseSpacing + maxvalue);
				// y scales value over baseSpacing+maxvalue using integer division first; value 30
				// with chart height 500 and the default scale gives 30*500/60 = 250, so y = 250.
				pts[tmEndX + 2] = lastX;
				pts[tmEndX + 3] = y;
				tmEndX += 2;
			}
			// The tapped column's label gets a filled circle in the cover colour with white text
			// on top.
			if (clickedValue != -1) {
				for (int i = 0; i < size; i++) {
					if (clickedValue == i) {
						int cx = vX + valueWidth + TEXT_PADDING + (i + 1)
								* widthSpace;
						// 保存画笔初始颜色
						int color = mPaintDataText.getColor();
						mPaintDataText.setColor(mPaintCoverPoint.getColor());
						canvas.drawCircle(cx, tmEndY + valueHeight
								+ TEXT_PADDING - valueHeight / 3, Math.min(
								widthSpace / 2, valueHeight), mPaintDataText);
						mPaintDataText.setColor(Color.WHITE);
						canvas.drawText(data.get(i).label, cx, tmEndY
								+ valueHeight + TEXT_PADDING, mPaintDataText);
						mPaintDataText.setColor(color);
					}
				}
			}
			// 填充数据区域position
			// 辅助点
			pts[2 + tmEndX] = lastX;
			// Bottom corner under the last column, so the filled area drops back to the axis.
			pts[3 + tmEndX] = vHeight - bottomHeight;
			// 辅助点
			pts[4 + tmEndX] = pts[0];
			pts[5 + tmEndX] = pts[1];
			// end填充数据区域position

			// 绘制曲线
			mPaintCoverPoint.setStyle(Style.FILL);
			// setAlpha overrides the colour's own alpha, giving a translucent fill.
			mPaintCoverPoint.setAlpha(100);

			// 填充颜色
			Path p = new Path();
			int i = 0;
			// Java evaluates arguments left to right, so the first i++ reads x and the second
			// reads y.
			p.moveTo(pts[i++], pts[i++]);
			// 必须i++实时变化。
			for (int k = 0; k < size; k++) {
				p.lineTo(pts[i++], pts[i++]);
			}
			p.lineTo(pts[i++], pts[i++]);
			p.lineTo(pts[i++], pts[i++]);
			p.lineTo(pts[0], pts[1]);
			p.close();
			canvas.drawPath(p, mPaintCoverPoint);
			// end填充颜色

			// 填充曲线
			mPaintCoverPoint.setStyle(Style.STROKE);
			// The outline pass uses full alpha and the same closed path, so it also traces the
			// bottom edge.
			mPaintCoverPoint.setAlpha(255);
			p.reset();
			i = 0;
			p.moveTo(pts[i++], pts[i++]);
			// 必须i++实时变化。
			for (int k = 0; k < size; k++) {
				p.lineTo(pts[i++], pts[i++]);
			}
			p.lineTo(pts[i++], pts[i++]);
			p.lineTo(pts[i++], pts[i++]);
			p.close();
			canvas.drawPath(p, mPaintCoverPoint);
			mPaintCoverPoint.setStyle(Style.STROKE);
			// end填充曲线

			// 画折点
			Paint paintW = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintW.setStyle(Style.FILL);
			paintW.setColor(Color.WHITE);
			for (int k = 0, se = 2; k < size; k++, se++) {
				// Inside the call, se++ selects x and the following pts[se] selects y; the loop's
				// se++ then moves on to the next pair.
				canvas.drawCircle(pts[se++], pts[se], 7, paintW);
			}
			for (int k = 0, se = 2; k < size; k++, se++) {
				canvas.drawCircle(pts[se++], pts[se], 7, mPaintCoverPoint);
			}

			if (clickedValue != -1) {
				int se = 2;
				FontMetrics fmclick = mPaintClickText.getFontMetrics();
				int hClick = (int) Math.ceil(fmclick.descent - fmclick.ascent);
				for (int k = 0; k < size; k++, se += 2) {
					if (clickedValue == k) {
						float cX = pts[se];
						float cY = pts[se + 1];
						// The icon bitmap is decoded again on every highlighted draw.
						if (resourceStar != -1) {
							Bitmap smallStar = BitmapFactory.decodeResource(this.getResources(), resourceStar);
							canvas.drawText(String.valueOf(data.get(k).value), cX, cY - 20,
									mPaintClickText);
							// Icon placed left of the value text and centred on the text's middle
							// height.
							canvas.drawBitmap(smallStar, cX - smallStar.getWidth(),
									cY - 20 - hClick / 3 - smallStar.getHeight() / 2, null);
						} else {
							canvas.drawText(String.valueOf(data.get(k).value), cX, cY - 20,
									mPaintClickText);
						}
					}
				}
				// Cleared so the highlight shows for this draw only; any later redraw shows no
				// highlight.
				clickedValue = -1;
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until a draw with data has filled touchPoint.
		if (touchPoint != null && touchPoint.length > 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				// Returning true claims the gesture so the move and up events arrive here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (touchDownX != -1) {
					// Movement in any direction larger than one column width cancels the tap.
					if (Math.abs(event.getX() - touchDownX) > widthSpace
							|| Math.abs(event.getY() - touchDownY) > widthSpace) {
						touchDownX = -1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The tap counts when both axes moved less than one column width.
				if (touchDownX != -1
						&& Math.abs(event.getX() - touchDownX) < widthSpace
						&& Math.abs(event.getY() - touchDownY) < widthSpace) {
					afterClick();
					touchDownX = -1;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				touchDownX = -1;
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	private void afterClick() {
		// 判定为点击了哪一个折线点
		for (int i = 0; i < touchPoint.length; i++) {
			// Each column owns a band of widthSpace centred on its x, using integer half width;
			// with widthSpace 172 the band is x±86. The first matching column wins.
			if (touchPoint[i] - widthSpace / 2 < touchDownX
					&& touchPoint[i] + widthSpace / 2 > touchDownX) {
				clickedValue = i;
				break;
			}
		}
		// A redraw is posted only when a column was hit.
		if (clickedValue != -1) {
			this.postInvalidate();
		}
	}

	/**
	 * One chart entry: value is plotted against the y scale, and label is drawn under its column.
	 */
	public static class TrendValue {
		public TrendValue(int value, String label) {
			this.value = value;
			this.label = label;
		}

		public int value;
		public String label;
	}

}
