/*
 * Draws count dots in a horizontal row centred in the view, with the dot at the selected index
 * white and the rest gray. setCount and setSeletion each store a value and trigger a redraw. The
 * dot radius and gap scale with screen density.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 焦点图下方的圆点：count 个，第 seleted 个高亮。
 */
public class FlowIndicator extends View {
	private int count;
	/**
	 * An index outside 0..count-1 leaves every dot gray.
	 */
	private int seleted = 0;
	private float radius;
	private float space;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context) {
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		// A 3 dp radius with a 6 dp gap; at density 2 these become 6 px and 12 px.
		radius = 3 * d;
		space = 6 * d;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the size is exact, the width fits the dots plus padding. With density 2 and count
		// 3: 3*2*6 + 2*12 + 1 = 61 px. Math.max keeps a zero count from subtracting a gap.
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * space + 1);
		int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * 2 * radius + Math.max(count - 1, 0) * space;
		// Centres the whole row horizontally and moves to the first dot's centre. Padding plays no
		// part in drawing.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * (2 * radius + space), y, radius, paint);
		}
	}
}
