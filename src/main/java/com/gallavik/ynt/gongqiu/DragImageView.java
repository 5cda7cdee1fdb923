/*
 * An ImageView that handles touches itself. Two fingers zoom around their midpoint, and one finger
 * pans once the image is zoomed in. A touch that never moved is forwarded as a click to the parent
 * view. The first zoom or pan copies the current image matrix and switches the scale type to
 * MATRIX; from then on, scale tracks the total zoom.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView：两指缩放（1 到 4 倍），放大后一指拖动；单击交给外层页面。
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX, lastY, lastDist;
	private boolean moved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int w) {
		screen_W = w;
	}

	public void setScreen_H(int h) {
		screen_H = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(event);
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Skips zooming while the starting pinch distance is 10 pixels or less, which avoids
			// dividing by a near-zero distance.
			if (event.getPointerCount() >= 2 && lastDist > 10f) {
				float dist = distance(event);
				// Clamps the total zoom to the range 1 to 4, then converts it into a step. For
				// example, at scale 3 a pinch that doubles the distance asks for 6, which is
				// clamped to 4, so the factor is 4/3.
				float factor = Math.max(1f, Math.min(4f, scale * dist / lastDist)) / scale;
				scale *= factor;
				ensureMatrix();
				matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastDist = dist;
			} else if (scale > 1f) {
				ensureMatrix();
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				moved = true;
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
			// 单击交给外层页面（看图页单击关闭）
			if (!moved && getParent() instanceof android.view.View) {
				((android.view.View) getParent()).performClick();
			}
			break;
		default:
			break;
		}
		// Always consumes the event, so the later moves of the gesture keep arriving here.
		return true;
	}

	private void ensureMatrix() {
		// Copying the current matrix before switching keeps the image where the previous scale
		// type drew it.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	private static float distance(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
