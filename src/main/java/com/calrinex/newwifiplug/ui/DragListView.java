/*
 * Turns a press on a plug row into a move. onInterceptTouchEvent records the pressed row on
 * ACTION_DOWN, and onTouchEvent reorders through the adapter on ACTION_UP. plugAt maps a touch
 * point to a plug row and leaves out the add row.
 */
package com.calrinex.newwifiplug.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calrinex.newwifiplug.other.MacListAdapter;

/**
 * The plug list of the setting screen. While unlocked, a plug row dragged onto another plug row
 * moves there through MacListAdapter.update; the last row, the add row, neither moves nor takes a
 * plug. It starts locked, as the adapter starts in its normal mode.
 */
public class DragListView extends ListView {

	private boolean lock = true;
	/** where the last dragged row ended, -1 when nothing moved */
	private int dragPosition = -1;
	/**
	 * Position of the row pressed at ACTION_DOWN, and INVALID_POSITION outside a drag.
	 */
	private int dragItemId = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public int getDragPosition() {
		return dragPosition;
	}

	public void setDragPosition(int dragPosition) {
		this.dragPosition = dragPosition;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!lock && ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragItemId = plugAt(ev);
			// Returning true takes the gesture away from the row's own views. A press off the plug
			// rows goes on as normal.
			return dragItemId != INVALID_POSITION;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lock || dragItemId == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			int to = plugAt(ev);
			// A drop on the starting row, or off the plug rows, moves nothing.
			if (to != INVALID_POSITION && to != dragItemId) {
				((MacListAdapter) getAdapter()).update(dragItemId, to);
				dragPosition = to;
			}
			dragItemId = INVALID_POSITION;
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragItemId = INVALID_POSITION;
		}
		return true;
	}

	private int plugAt(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		// With two plugs and the add row, getCount is 3, so positions 0 and 1 pass and 2 does not.
		// A point between rows gives INVALID_POSITION (-1), which passes the bound but is already
		// the no-row value.
		return position < getCount() - 1 ? position : INVALID_POSITION;
	}
}
