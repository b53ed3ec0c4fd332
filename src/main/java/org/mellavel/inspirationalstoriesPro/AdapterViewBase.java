/*
 * Base for views that show the items of an Adapter and keep one of them selected. It holds the
 * selection (current, and pending with its row id), the item counts before and after the
 * latest change, and the sync state that lets a layout find a row again after its data changed or
 * its state was restored.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterViewBase<T extends Adapter> extends ViewGroup {

	int itemCount;
	int oldItemCount;
	int selectedPosition = -1;
	int nextSelectedPosition = -1;
	long nextSelectedRowId = Long.MIN_VALUE;

	/**
	 * Adapter position of the first child view.
	 */
	int firstPosition;

	/**
	 * Set when the adapter's data changed; the next measure or layout calls handleDataChange.
	 */
	boolean dataChanged;

	/**
	 * With needSync set, handleDataChange selects the row with syncRowId, or else syncPosition.
	 */
	boolean needSync;
	long syncRowId = Long.MIN_VALUE;
	int syncPosition;
	int syncMode;

	public AdapterViewBase(Context context) {
		super(context);
	}

	public AdapterViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract View getSelectedView();

	public abstract void setSelection(int position);

	public abstract int getCount();

	public int getSelectedItemPosition() {
		return nextSelectedPosition;
	}

	public long getSelectedItemId() {
		return nextSelectedRowId;
	}

	private long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		return (adapter == null || position < 0 || position >= adapter.getCount()) ? Long.MIN_VALUE
				: adapter.getItemId(position);
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	/**
	 * Called after itemCount is replaced: a selection past the new end moves to the last item,
	 * or to -1 when there is none.
	 */
	void onItemCountChanged() {
		if (nextSelectedPosition >= itemCount) {
			setNextSelectedPositionInt(itemCount - 1);
		}
		if (selectedPosition >= itemCount) {
			setSelectedPositionInt(itemCount - 1);
		}
	}

	/**
	 * Brings the selection in line with the adapter's current data: the synced row when a sync
	 * is pending, else the pending position, kept inside the items.
	 */
	void handleDataChange() {
		int position = -1;
		if (itemCount > 0) {
			position = nextSelectedPosition;
			if (needSync) {
				position = syncPosition;
				T adapter = getAdapter();
				for (int i = 0; i < itemCount; i++) {
					if (adapter.getItemId(i) == syncRowId) {
						position = i;
						break;
					}
				}
			}
			position = Math.max(0, Math.min(position, itemCount - 1));
		}
		needSync = false;
		setNextSelectedPositionInt(position);
		setSelectedPositionInt(position);
	}

	/**
	 * With no items there is nothing to show or focus.
	 */
	void updateEmptyView() {
		boolean empty = itemCount == 0;
		setFocusable(!empty);
		if (empty) {
			removeAllViewsInLayout();
			invalidate();
		}
	}

	/**
	 * Keeps itemCount in step with the adapter and asks for a new layout on every change.
	 */
	class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			dataChanged = true;
			oldItemCount = itemCount;
			itemCount = getAdapter().getCount();
			onItemCountChanged();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			oldItemCount = itemCount;
			itemCount = 0;
			onItemCountChanged();
			updateEmptyView();
			requestLayout();
		}
	}
}
