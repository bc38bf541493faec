/*
 * Passes every intercepted touch event to a GestureDetector. When the detector reports a single
 * tap up, the child under that event is reported as clicked, with its adapter position. A long
 * press reports the child under the press. The listener never intercepts, so the RecyclerView and
 * its children still handle every event.
 */
package com.garnovo.parent.view.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的单击、长按回调：按手势落点找到子项和它的位置
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private final GestureDetector detector;
	private final OnRecyclerViewItemListener listener;

	public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnRecyclerViewItemListener listener) {
		this.listener = listener;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes detector.onTouchEvent return true for the up event of a
				// tap, which is the click signal below.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					// getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child
					// that is not bound to an adapter position.
					listener.onRecyclerViewItemLongClick(child, recyclerView.getChildAdapterPosition(child));
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		boolean tap = detector.onTouchEvent(e);
		// The hit test uses the current event's coordinates, so a click goes to the row under the
		// lifted finger.
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if (tap && child != null) {
			listener.onRecyclerViewItemClick(child, rv.getChildAdapterPosition(child));
		}
		// Returning false lets the events keep flowing to the list and its children.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	public interface OnRecyclerViewItemListener {
		void onRecyclerViewItemClick(View view, int position);

		void onRecyclerViewItemLongClick(View view, int position);
	}
}
