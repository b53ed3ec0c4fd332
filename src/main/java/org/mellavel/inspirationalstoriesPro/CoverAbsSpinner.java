/*
 * Provides a base adapter view for a spinner-style widget that shows items from a SpinnerAdapter
 * and tracks one selected position, using fields inherited from AdapterViewBase. Its measured size
 * comes from the selected item's view, plus padding that is never smaller than the configured
 * defaults. Views are kept in a recycle bin keyed by adapter position, so the view built during
 * measuring can be reused by subclass layout. Selection changes go through setSelectedPosition,
 * which calls the subclass's scrollToOffset with layout requests blocked. The selected id and
 * position survive instance state saving, and restoring them sets the sync flags so the next
 * layout reselects that row.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public abstract class CoverAbsSpinner extends AdapterViewBase<SpinnerAdapter> {

	/**
	 * Created on first use by pointToPosition and then reused, so repeated hit tests do not
	 * allocate.
	 */
	private Rect hitRect;

	SpinnerAdapter adapter;

	// Overrides the padding provided by the view
	int defaultPaddingLeft = 0;
	/**
	 * These defaults act as minimums: onMeasure uses whichever is larger, the view's own padding
	 * or the default.
	 */
	int defaultPaddingTop = 0;
	int defaultPaddingRight = 0;
	int defaultPaddingBottom = 0;

	/**
	 * Recomputed at the start of every onMeasure from the current padding and the defaults.
	 */
	Rect spinnerPadding = new Rect();

	/**
	 * While set, layout requests are ignored, e.g. while views are being
	 * placed or their layout params are assigned.
	 */
	boolean blockLayoutRequests;

	/**
	 * Record the measure specs passed to the latest onMeasure call.
	 */
	int lastHeightMeasureSpec;
	int lastWidthMeasureSpec;

	/**
	 * Holds scrap views keyed by adapter position, not by view type.
	 */
	RecycleBin recycler = new RecycleBin();

	private DataSetObserver dataSetObserver;

	/**
	 * Common code for different constructor flavors
	 */
	private void initSpinner() {
		// setWillNotDraw(false) is needed because a ViewGroup skips its own drawing by default.
		setFocusable(true);
		setWillNotDraw(false);
	}

	/**
	 * Called when a child without layout params is added in layout, and by onMeasure; the result
	 * is always full width and wrap-content height.
	 */
	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		/*
		 * Remember that this is independent of the the layout params specified
		 * in XML; this is called by addViewInLayout
		 */
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return itemCount;
	}

	/**
	 * @see AbsSpinner#getSelectedView()
	 */
	@Override
	public View getSelectedView() {
		// The child index is the adapter position minus firstPosition; null is returned when the
		// list is empty or nothing is selected.
		if (itemCount > 0 && selectedPosition >= 0) {
			return getChildAt(selectedPosition - firstPosition);
		} else {
			return null;
		}
	}

	/**
	 * Jump directly to a specific item in the adapter data.
	 */
	@Override
	public void setSelection(int position) {
		// Only records the pending position; the requested layout is what moves the selection.
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	/**
	 * Selects the given position, animating only if requested and the
	 * position is already on screen.
	 */
	public void selectPosition(int position, boolean skipFirstAnimation) {
		// The move is animated only when skipFirstAnimation is true and the position lies among
		// the visible children. For example, with firstPosition at 3 and 4 children, positions 3
		// to 6 count as visible.
		boolean invokeOnItemSelected = false;

		if (skipFirstAnimation && firstPosition <= position
				&& position <= firstPosition + getChildCount() - 1) {
			invokeOnItemSelected = true;
		}

		setSelectedPosition(position, invokeOnItemSelected);
	}

	abstract void scrollToOffset(int delta, boolean animate);

	/**
	 * Unregisters from the previous adapter and clears its views, then registers an observer on
	 * the new adapter. It selects position 0 when the new adapter has items, or -1 when it is
	 * empty or null.
	 */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {

		// Remove the old adapter
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}

		// Set up the new adapter
		this.adapter = adapter;

		nextSelectedPosition = -1;
		nextSelectedRowId = Long.MIN_VALUE;

		if (this.adapter != null) {
			// The old count is saved before itemCount is replaced, ahead of the onItemCountChanged
			// call.
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			onItemCountChanged();
			dataSetObserver = new AdapterViewBase.AdapterDataObserver();
			this.adapter.registerDataSetObserver(dataSetObserver);

			// Select the first item, if there is one.
			int position = itemCount > 0 ? 0 : -1;

			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);

			if (itemCount == 0) {
				// Nothing selected
				updateEmptyView();
			}

		} else {
			onItemCountChanged();
			resetList();
			// Nothing selected
			updateEmptyView();
		}

		requestLayout();
	}

	/**
	 * Override to prevent spamming ourselves with layout requests as we place
	 * views
	 * 
	 * @see android.view.View#requestLayout()
	 */
	@Override
	public void requestLayout() {
		// Requests made while blockLayoutRequests is set are dropped entirely, not queued.
		if (!blockLayoutRequests) {
			super.requestLayout();
		}
	}

	/**
	 * Maps a point to the adapter position of the visible child under it, or
	 * -1 if there is none.
	 */
	public int pointToPosition(int x, int y) {
		// Children are checked from last to first, so when hit rectangles overlap, the later child
		// wins; invisible children are never matched.
		Rect frame = hitRect;
		if (frame == null) {
			hitRect = new Rect();
			frame = hitRect;
		}

		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return -1;
	}

	/**
	 * @return the measured height of the child
	 */
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	/**
	 * @return the measured width of the child
	 */
	int getChildWidth(View child) {
		return child.getMeasuredWidth();
	}

	/**
	 * Recycler that remembers which adapter position each scrap view belongs
	 * to
	 */
	class RecycleBin {
		/** Scrap views lookup */
		private SparseArray<View> scrapViews = new SparseArray<View>();

		/**
		 * Puts a view to be reused
		 * 
		 * @param position
		 *            The adapter position corresponding to this view
		 * @param v
		 *            Scrap view.
		 */
		public void put(int position, View v) {
			// A second put for the same position replaces the earlier view.
			scrapViews.put(position, v);
		}

		/**
		 * Gets a scrap view for the position. If a scrap view exists, it is
		 * removed from the bin and returned for reuse.
		 * 
		 * @param position
		 *            The position to get a view for
		 * @return A previously-staged view for reuse. Remember you will need to
		 *         populate it. Returns null if there is no view to reuse.
		 */
		View getScrapView(int position) {
			// A view is handed out only once; it is deleted from the bin when returned.
			View result = scrapViews.get(position);
			if (result != null) {
				scrapViews.delete(position);
			}
			return result;
		}

		/**
		 * Clears this bin.
		 */
		void clear() {
			// Each stored view is passed to removeDetachedView before the array is emptied.
			SparseArray<View> scrap = scrapViews;
			final int count = scrap.size();
			for (int i = 0; i < count; i++) {
				final View view = scrap.valueAt(i);
				if (view != null) {
					removeDetachedView(view, true);
				}
			}
			scrap.clear();
		}

	}

	/**
	 * Recycle all active views.
	 */
	void recycleAllViews() {

		// Child i is filed under position firstPosition+i; the children stay attached, since this
		// only records them.
		final int childCount = getChildCount();
		final RecycleBin recycleBin = recycler;

		// All views go in recycler
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);

			int index = firstPosition + i;
			recycleBin.put(index, v);
		}
	}

	/**
	 * Clears pending data and sync flags, removes all children, and sets both the current and next
	 * selection to -1.
	 */
	void resetList() {
		dataChanged = false;
		needSync = false;

		removeAllViewsInLayout();

		// Clear all layout records and recycle the views
		nextSelectedPosition = -1;
		nextSelectedRowId = Long.MIN_VALUE;

		setSelectedPositionInt(-1);
		setNextSelectedPositionInt(-1);

		invalidate();
	}

	/**
	 * Each padding side is the larger of the view's padding and its default; for example, a left
	 * padding of 4 with a default of 10 uses 10. The preferred size is the measured selected view
	 * plus padding, or padding alone when there is none, raised to the suggested minimums and then
	 * resolved against the specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize;
		int childWidth = 0;
		int childHeight = 0;
		int itemHeight = 0;
		int itemWidth = 0;

		/*
		 * Apply padding. We do this every time we remeasure in case the user
		 * changed these. It's not expensive to do.
		 */
		spinnerPadding.left = getPaddingLeft() > defaultPaddingLeft ? getPaddingLeft()
				: defaultPaddingLeft;
		spinnerPadding.top = getPaddingTop() > defaultPaddingTop ? getPaddingTop()
				: defaultPaddingTop;
		spinnerPadding.right = getPaddingRight() > defaultPaddingRight ? getPaddingRight()
				: defaultPaddingRight;
		spinnerPadding.bottom = getPaddingBottom() > defaultPaddingBottom ? getPaddingBottom()
				: defaultPaddingBottom;

		if (dataChanged) {
			handleDataChange();
		}

		// Handle a height wrap
		int preferredHeight = 0;
		int preferredWidth = 0;
		boolean needsMeasuring = true;

		int selectedPosition = getSelectedItemPosition();
		if (selectedPosition >= 0 && adapter != null) {

			// Try looking in the recycler. (Maybe we were measured once
			// already)
			View view = recycler.getScrapView(selectedPosition);

			// Otherwise build one
			if (view == null) {
				// If the recycler has no view for the selected position, a new one is built by the
				// adapter, and it is then stored in the recycler for layout to reuse.
				view = adapter.getView(selectedPosition, null, this);
			}

			if (view != null) {
				// Put in recycler for re-measuring and/or layout
				recycler.put(selectedPosition, view);
			}

			if (view != null) {

				if (view.getLayoutParams() == null) {
					// setLayoutParams requests a layout, so requests are blocked around it to
					// avoid a layout pass from inside measuring.
					blockLayoutRequests = true;
					view.setLayoutParams(generateDefaultLayoutParams());
					blockLayoutRequests = false;
				}
				measureChild(view, widthMeasureSpec, heightMeasureSpec);

				childHeight = getChildHeight(view);
				itemHeight = childHeight + spinnerPadding.top
						+ spinnerPadding.bottom;

				childWidth = getChildWidth(view);
				itemWidth = childWidth + spinnerPadding.left
						+ spinnerPadding.right;

				preferredHeight = itemHeight;

				preferredWidth = itemWidth;
				needsMeasuring = false;
			}
		}

		// With no view to measure, the height is just the vertical padding; the width uses padding
		// only when the width mode is UNSPECIFIED, and otherwise starts from 0.
		if (needsMeasuring) {
			// No views -- just use padding
			preferredHeight = spinnerPadding.top + spinnerPadding.bottom;

			if (widthMode == MeasureSpec.UNSPECIFIED) {
				preferredWidth = spinnerPadding.left + spinnerPadding.right;
			}
		}

		preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
		preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());

		heightSize = resolveSize(preferredHeight, heightMeasureSpec);

		setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
				heightSize);

		lastHeightMeasureSpec = heightMeasureSpec;
		lastWidthMeasureSpec = widthMeasureSpec;
	}

	/**
	 * Only a non-negative saved id sets dataChanged and needSync, so the next layout pass resyncs
	 * to the saved row id and position with syncMode 0.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		if (ss.selectedId >= 0) {
			this.dataChanged = true;
			this.needSync = true;
			syncRowId = ss.selectedId;
			syncPosition = ss.selectedPosition;
			syncMode = 0;
			requestLayout();
		}
	}

	/**
	 * The position is saved only when there is a valid selected id; otherwise -1 is stored.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.selectedId = getSelectedItemId();

		if (ss.selectedId >= 0) {
			ss.selectedPosition = getSelectedItemPosition();
		} else {
			ss.selectedPosition = -1;
		}

		return ss;
	}

	/**
	 * Moves the selection to the given position unless it is already the
	 * pending one.
	 */
	void setSelectedPosition(int position, boolean animate) {

		// Remember selected position
		if (position != nextSelectedPosition) {
			// Nothing happens when the position is already pending. Otherwise the delta is
			// measured from the current selection, for example from 2 to 5 gives 3, and layout
			// requests are blocked while the subclass scrolls.
			blockLayoutRequests = true;
			int delta = position - selectedPosition;
			setNextSelectedPositionInt(position);
			scrollToOffset(delta, animate);
			blockLayoutRequests = false;
		}
	}

	/**
	 * writeToParcel and the Parcel constructor must stay in the same order, a long followed by an
	 * int, or restored values will be misread.
	 */
	static class SavedState extends BaseSavedState {
		long selectedId;
		int selectedPosition;

		/**
		 * Constructor called from {@link CoverAbsSpinner#onSaveInstanceState()}
		 */
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in) {
			super(in);
			selectedId = in.readLong();
			selectedPosition = in.readInt();
		}

		@Override
		public String toString() {
			return "AbsSpinner.SavedState{"
					+ Integer.toHexString(System.identityHashCode(this))
					+ " selectedId=" + selectedId + " position="
					+ selectedPosition + "}";
		}

		/**
		 * The superclass state is written first, matching the super(in) read in the Parcel
		 * constructor.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(selectedId);
			out.writeInt(selectedPosition);
		}

		/**
		 * Used by the framework to rebuild SavedState from a Parcel through the private
		 * constructor.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * Every constructor path ends in initSpinner, so the focusable and drawing settings always
	 * apply.
	 */
	public CoverAbsSpinner(Context context) {
		super(context);
		initSpinner();
	}

	/**
	 * Delegates with a defStyle of 0, and so reaches initSpinner through the three-argument
	 * constructor.
	 */
	public CoverAbsSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSpinner();
	}
}
