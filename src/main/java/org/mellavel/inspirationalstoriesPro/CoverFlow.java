/*
 * The home screen's cover carousel. Every adapter view is laid out in one row with the selected
 * cover in the middle and the others beside it, spacing pixels apart (a negative spacing makes
 * neighbours overlap, the selected one drawn on top). Dragging moves the row with the finger and
 * lets go on the nearest cover, a fling moves the selection on, and a tap on a side cover selects
 * it. Every change of selection is reported to the OnImageSelectedListener.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CoverFlow extends CoverAbsSpinner {

	public interface OnImageSelectedListener {
		void onImageSelected(int position);
	}

	private int spacing;
	private OnImageSelectedListener imageSelectedListener;

	/**
	 * Horizontal shift of the whole row while it is dragged, in pixels.
	 */
	private int dragOffset;
	private boolean flung;
	private final GestureDetector gestureDetector;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				flung = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				dragOffset -= (int) distanceX;
				layoutCovers();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flung = true;
				int steps = (int) (-velocityX / 1500);
				if (steps == 0) {
					steps = velocityX < 0 ? 1 : -1;
				}
				selectCover(selectedPosition + steps);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = pointToPosition((int) e.getX(), (int) e.getY());
				if (position >= 0) {
					selectCover(position);
				}
				return true;
			}
		});
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	public void setOnImageSelectedListener(OnImageSelectedListener listener) {
		imageSelectedListener = listener;
	}

	public void setSelectedItem(int position, boolean animate) {
		selectPosition(position, animate);
	}

	/**
	 * Moves the selection delta covers on from the current one and reports the new position.
	 */
	@Override
	void scrollToOffset(int delta, boolean animate) {
		int position = selectedPosition + delta;
		setSelectedPositionInt(position);
		dragOffset = 0;
		layoutCovers();
		if (imageSelectedListener != null) {
			imageSelectedListener.onImageSelected(position);
		}
	}

	private void selectCover(int position) {
		position = Math.max(0, Math.min(position, itemCount - 1));
		dragOffset = 0;
		// A new position is laid out by scrollToOffset; the same one only drops the drag offset.
		if (position == nextSelectedPosition) {
			layoutCovers();
		} else {
			setSelectedPosition(position, true);
		}
	}

	private int coverStep() {
		View selected = getSelectedView();
		return (selected == null ? 0 : selected.getWidth()) + spacing;
	}

	private int nearestPosition() {
		int step = coverStep();
		return step <= 0 ? selectedPosition : selectedPosition - Math.round((float) dragOffset / step);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
			selectCover(nearestPosition());
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (dataChanged) {
			handleDataChange();
			dataChanged = false;
		}
		layoutCovers();
	}

	/**
	 * Places every adapter view in a row around the selected one, shifted by dragOffset.
	 */
	private void layoutCovers() {
		if (adapter == null || getWidth() == 0) {
			return;
		}
		blockLayoutRequests = true;
		removeAllViewsInLayout();
		firstPosition = 0;
		int selected = Math.max(selectedPosition, 0);
		int centre = getWidth() / 2 + dragOffset;
		for (int position = 0; position < itemCount; position++) {
			View child = recycler.getScrapView(position);
			if (child == null) {
				child = adapter.getView(position, null, this);
			}
			if (child == null) {
				continue;
			}
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, params, true);
			measureChild(child, lastWidthMeasureSpec, lastHeightMeasureSpec);
			int width = child.getMeasuredWidth();
			int left = centre - width / 2 + (position - selected) * (width + spacing);
			int top = spinnerPadding.top;
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
		}
		blockLayoutRequests = false;
		invalidate();
	}

	/**
	 * Draws the covers from both ends towards the selected one, so it comes last and on top.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int selected = selectedPosition - firstPosition;
		if (selected < 0 || selected >= childCount || i < selected) {
			return i;
		}
		return childCount - 1 - (i - selected);
	}
}
