/*
 * Records only the row pressed and the row released. No row moves on screen during the gesture,
 * and the DropListener does any reordering.
 */
package com.gallavik.ynt.weather.selectarea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可拖动排序的列表：按住一行拖到另一行松开，DropListener 收到起止位置。
 */
public class ListViewInterceptor extends ListView {
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	private int mDragPos = INVALID_POSITION;

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch outside any row gives INVALID_POSITION, which cancels a drop at either end.
		int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDragPos = pos;
			break;
		case MotionEvent.ACTION_UP:
			// Pressing row 1 and releasing on row 3 calls drop(1, 3) and consumes the event.
			// Releasing on the pressed row falls through to normal ListView handling, so a tap
			// still clicks.
			if (mDropListener != null && mDragPos != INVALID_POSITION && pos != INVALID_POSITION && pos != mDragPos) {
				mDropListener.drop(mDragPos, pos);
				mDragPos = INVALID_POSITION;
				return true;
			}
			mDragPos = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragPos = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
