/*
 * Builds a chart view for one weather page. execute turns twelve stored strings into two number
 * arrays and wraps them in a ChartView that is full width and 160 dp high. onDraw scales both
 * lines to one shared range so the high and low curves line up.
 */
package com.gallavik.ynt.weather.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 温度图表：该页城市六天的最高、最低气温折线（数据在以页码命名的偏好文件里的 Tmax1..6、Tmin1..6）。
 */
public class AverageTemperatureChart {
	private static final int DAYS = 6;

	public View execute(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(position), Context.MODE_PRIVATE);
		double[] max = new double[DAYS];
		double[] min = new double[DAYS];
		for (int i = 0; i < DAYS; i++) {
			// A missing key reads as "0" and unparsable text becomes 0, so a page with no saved
			// data draws flat lines.
			max[i] = parse(sp.getString("Tmax" + (i + 1), "0"));
			min[i] = parse(sp.getString("Tmin" + (i + 1), "0"));
		}
		ChartView v = new ChartView(context, max, min);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (160 * context.getResources().getDisplayMetrics().density)));
		return v;
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 两条折线和各点的温度 */
	public static class ChartView extends View {
		final double[] max, min;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, double[] max, double[] min) {
			super(context);
			this.max = max;
			this.min = min;
			paint.setStrokeWidth(3);
			paint.setTextSize(24);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double hi = com.gallavik.ynt.weather.util.Util.findMax(max);
			double lo = com.gallavik.ynt.weather.util.Util.findMin(min);
			// Equal bounds would divide by zero below. Widening hi to lo + 1 puts a value equal to
			// lo on the bottom edge.
			if (hi == lo) {
				hi = lo + 1;
			}
			float w = getWidth(), h = getHeight(), pad = 30;
			draw(canvas, max, Color.rgb(255, 140, 0), hi, lo, w, h, pad);
			draw(canvas, min, Color.rgb(30, 144, 255), hi, lo, w, h, pad);
		}

		private void draw(Canvas c, double[] t, int color, double hi, double lo, float w, float h, float pad) {
			paint.setColor(color);
			float step = w / t.length;
			float px = 0, py = 0;
			for (int i = 0; i < t.length; i++) {
				// Each point sits at the centre of its own column. With w = 600 and six values, x
				// = 50, 150, ..., 550.
				float x = step * i + step / 2;
				// hi maps to pad and lo maps to h - pad. For example, with hi 30, lo 10, h 200 and
				// pad 30, a value of 20 gives 30 + 140·10/20 = 100.
				float y = (float) (pad + (h - 2 * pad) * (hi - t[i]) / (hi - lo));
				if (i > 0) {
					c.drawLine(px, py, x, y, paint);
				}
				c.drawCircle(x, y, 5, paint);
				// The (int) cast truncates, so 23.7 is labelled 23°. The label sits just left of
				// and above its point.
				c.drawText((int) t[i] + "°", x - 12, y - 10, paint);
				px = x;
				py = y;
			}
		}
	}
}
