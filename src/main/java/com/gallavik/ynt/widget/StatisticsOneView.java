/*
 * Line chart drawn on a canvas. initValue sets the origin, axis lengths and tick spacing from the
 * view width, and stores the labels, legend names and data. onDraw then draws the axes with
 * arrowheads, a gridline and label per y value, a four-name legend, x ticks and labels, and one
 * polyline through dataArray with circle markers. initValue must run before the first draw,
 * because onDraw reads names without a null check. Canvas y grows downward, so values are placed
 * by subtracting from yPoint.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;

/**
 * 折线图
 */
public class StatisticsOneView extends View {

	private int xPoint = 0; // 原点的X坐标
	private int yPoint = 0; // 原点的Y坐标
	private int xLengh = 240; // x轴的长度
	private int yLengh = 320; // y轴的长度
	private int xScale = 2; // x轴刻度间的长度
	private int yScale = 2; // y轴刻度间的长度
	private String[] xLableArray;// X轴刻度
	private float[] yLableArray;// Y轴刻度
	private float[] dataArray;// 数据
	private float[] dataArray2;
	private float[] dataArray3;
	private float[] dataArray4;
	private String[] names;// 数据名称
	private int widthBorder = 40;// 横向的留白边距

	public StatisticsOneView(Context context) {
		super(context);
	}

	/**
	 * Places the origin widthBorder from the left and 400 down, with an x axis spanning the width
	 * minus both borders and a fixed 400-pixel y axis. ylables needs at least two entries, because
	 * getYDataPoint divides by ylables[1] and treats it as the step between labels counted from 0.
	 */
	public void initValue(int width, int yLengh_, String[] xlables,
			float[] ylables, float[] data, String[] names) {
		xPoint += widthBorder;
		yPoint = 400;
		xLengh = width - widthBorder * 2;
		yLengh = 400;

		LogUtil.LogE("123", "yLengh=" + yLengh);
		LogUtil.LogE("123", "yPoint=" + yPoint);

		// n labels divide the axis into n - 1 gaps, so five labels on 400 pixels give 97.
		xScale = getScale(xlables.length - 1, xLengh);// 刻度
		yScale = getScale(ylables.length - 1, yLengh);

		this.xLableArray = xlables;
		this.yLableArray = ylables;
		this.names = names;
		this.dataArray = data;

	}

	/**
	 * 获得刻度间的距离
	 * 
	 * @param number
	 *            刻度总数
	 * @param space
	 *            空间总长度
	 * @return 刻度间的距离
	 */
	private int getScale(int number, int space) {
		// Takes 10 pixels off the space, then divides with the remainder removed, which is floor
		// division: 400 with 4 gaps gives 390 - 2 = 388, then 97. Zero gaps or no space return 0,
		// which leaves every tick stacked on the origin.
		int result = 0;
		if (number > 0 && space > 0) {
			space -= 10;
			int divisor = space % number;
			result = (space - divisor) / number;
		}
		return result;
	}

	/**
	 * Maps a data value to a canvas y by counting steps of yLableArray[1] above yPoint, at yScale
	 * pixels per step.
	 */
	private float getYDataPoint(float pointValue) {
		float result = 0;
		double pxsize = (double) yScale / (double) yLableArray[1];
		float pxsize_int = (float) pxsize;
		float xiaoshu = pointValue % yLableArray[1];
		if (xiaoshu == 0) {
			// Exact multiples need no remainder, so 20 with a step of 10 and yScale 97 gives 400 -
			// 2 * 97 = 206.
			result = yPoint - (pointValue / yLableArray[1]) * yScale;
		} else {
			// Whole steps plus the remainder in pixels. With yScale 97, a step of 10 and a value of
			// 25: 400 - 2 * 97 - 9.7 * 5 = 157.5.
			result = yPoint - (int) (pointValue / yLableArray[1]) * yScale - pxsize_int
					* xiaoshu;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Of the paints below, paint draws the axes and x ticks, and paintText draws the grid and
		// labels. paint111 to paint444 draw the legend, paint11 draws the data line, and the two
		// circle paints draw the markers.
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setTextSize(12);

		Paint paint11 = new Paint();
		paint11.setStyle(Style.STROKE);
		paint11.setAntiAlias(true);
		paint11.setColor(getResources().getColor(R.color.orange));
		paint11.setStrokeWidth(4);

		Paint paint22 = new Paint();
		paint22.setStyle(Style.STROKE);
		paint22.setAntiAlias(true);
		paint22.setColor(getResources().getColor(R.color.blue));
		paint22.setStrokeWidth(4);

		Paint paint33 = new Paint();
		paint33.setStyle(Style.STROKE);
		paint33.setAntiAlias(true);
		paint33.setColor(getResources().getColor(R.color.red));
		paint33.setStrokeWidth(4);

		Paint paint44 = new Paint();
		paint44.setStyle(Style.STROKE);
		paint44.setAntiAlias(true);
		paint44.setColor(getResources().getColor(R.color.green));
		paint44.setStrokeWidth(4);

		Paint paint111 = new Paint();
		paint111.setStyle(Style.STROKE);
		paint111.setAntiAlias(true);
		paint111.setColor(getResources().getColor(R.color.orange));
		paint111.setStrokeWidth(2);
		paint111.setTextSize(20);

		Paint paint222 = new Paint();
		paint222.setStyle(Style.STROKE);
		paint222.setAntiAlias(true);
		paint222.setColor(getResources().getColor(R.color.blue));
		paint222.setStrokeWidth(2);
		paint222.setTextSize(20);

		Paint paint333 = new Paint();
		paint333.setStyle(Style.STROKE);
		paint333.setAntiAlias(true);
		paint333.setColor(getResources().getColor(R.color.red));
		paint333.setStrokeWidth(2);
		paint333.setTextSize(20);

		Paint paint444 = new Paint();
		paint444.setStyle(Style.STROKE);
		paint444.setAntiAlias(true);
		paint444.setColor(getResources().getColor(R.color.green));
		paint444.setStrokeWidth(2);
		paint444.setTextSize(20);

		// 文字黑色
		Paint paintText = new Paint();
		paintText.setStyle(Style.STROKE);
		paintText.setAntiAlias(true);
		paintText.setColor(Color.BLACK);
		paintText.setTextSize(12);

		Paint paint2 = new Paint();
		paint2.setStyle(Style.STROKE);
		paint2.setAntiAlias(true);
		paint2.setColor(getResources().getColor(R.color.blue));
		paint2.setTextSize(12);
		paint2.setStrokeWidth(3);

		Paint paintCircle = new Paint();
		paintCircle.setStyle(Style.STROKE);
		paintCircle.setAntiAlias(true);
		paintCircle.setColor(getResources().getColor(R.color.white));
		paintCircle.setTextSize(12);
		paintCircle.setStrokeWidth(2);
		paintCircle.setStyle(Style.FILL);

		Paint paintCircle2 = new Paint();
		paintCircle2.setStyle(Style.STROKE);
		paintCircle2.setAntiAlias(true);
		paintCircle2.setColor(getResources().getColor(R.color.black));
		paintCircle2.setStyle(Style.STROKE);

		// 画X轴、Y轴坐标线
		canvas.drawLine(xPoint, yPoint, xPoint + xLengh, yPoint, paint);// X轴
		canvas.drawLine(xPoint + xLengh - 6, yPoint - 5, xPoint + xLengh,
				yPoint, paint);
		canvas.drawLine(xPoint + xLengh - 6, yPoint + 5, xPoint + xLengh,
				yPoint, paint);

		canvas.drawLine(xPoint, yPoint, xPoint, yPoint - yLengh, paint);// Y轴
		canvas.drawLine(xPoint + 5, yPoint - yLengh + 6, xPoint, yPoint
				- yLengh, paint);
		canvas.drawLine(xPoint - 5, yPoint - yLengh + 6, xPoint, yPoint
				- yLengh, paint);

		// Gridline i sits yScale * i above the origin, with its label 30 pixels left of the y
		// axis.
		for (int i = 0; yLableArray != null && i < yLableArray.length; i++) {
			canvas.drawLine(xPoint, yPoint - yScale * i, xPoint + xLengh,
					yPoint - yScale * i, paintText);// Y轴刻度线
			canvas.drawText(String.valueOf(yLableArray[i]), xPoint - 30, yPoint
					- yScale * i + 3, paintText);// Y轴坐标
		}

		// 图例
		canvas.drawText(names[0], 30, yPoint + 40, paint111);
		canvas.drawText(names[1], 200, yPoint + 40, paint222);
		canvas.drawText(names[2], 30, yPoint + 80, paint333);
		canvas.drawText(names[3], 200, yPoint + 80, paint444);

		// The x labels also drive the data, so values past the last label are not drawn.
		for (int i = 0; xLableArray != null && i < xLableArray.length; i++) {

			canvas.drawLine(xPoint + xScale * i, yPoint - 3, xPoint + xScale
					* i, yPoint, paint);// X轴刻度线
			canvas.drawText(xLableArray[i], xPoint + xScale * i - 16,
					yPoint + 15, paintText);// X轴坐标

			if (dataArray != null && dataArray.length > 0
					&& i < dataArray.length) {

				float point = getYDataPoint(dataArray[i]);

				// A value whose y comes out exactly 0 draws neither its marker nor the segment
				// leading on from it.
				if (point != 0) {
					// A segment runs to the next value only when one exists, so the last point
					// gets only a marker.
					if (dataArray.length > i + 1) {
						canvas.drawLine(xPoint + xScale * i,
								getYDataPoint(dataArray[i]), xPoint + xScale
										* (i + 1),
								getYDataPoint(dataArray[i + 1]), paint11);

					}
					// White fill first, then a black outline at the same spot, drawn after both
					// segments meeting there so the marker covers their ends.
					canvas.drawCircle(xPoint + xScale * i, point, 3,
							paintCircle);
					canvas.drawCircle(xPoint + xScale * i, point, 3,
							paintCircle2);

				}
			}

		}
	}

}
