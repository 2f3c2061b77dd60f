/*
 * Keeps one horizontal scroll offset in pixels and rebuilds all children on every layout pass. The
 * current children go to a recycle queue, the offset is clamped to the content, and adapter views
 * are created and placed only for the visible positions. Scrolls and taps arrive through a
 * GestureDetector: a scroll changes the offset and requests layout, and a tap maps its x to a
 * child. Adapter changes trigger a relayout, and an invalidation also resets the offset to 0.
 */
package com.listviewhorizon;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayDeque;

/**
 * A horizontal strip of the adapter's items, each cell as wide as the strip is high. It scrolls
 * with a finger and reports a tapped item through setOnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * mScrollX is the pixel offset of the strip's left edge; mFirstPosition is the adapter
	 * position of child 0 and is set in onLayout.
	 */
	private int mScrollX, mFirstPosition;
	private final ArrayDeque<View> mRecycled = new ArrayDeque<View>();
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mScrollX = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down is required, or the detector does not pass on the later scroll
				// and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Clamped only at 0 here; the upper bound depends on the item count and the width,
				// so onLayout applies it.
				mScrollX = Math.max(0, mScrollX + (int) distanceX);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Children are added in adapter order starting at mFirstPosition, so child
						// index i maps to this position.
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
		mRecycled.clear();
		removeAllViewsInLayout();
		// Resets the scroll offset and requests a layout for the new adapter.
		mObserver.onInvalidated();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every pass moves all children to the queue before adding views back, so views of
		// positions that scrolled away are handed to getView for reuse.
		for (int i = 0; i < getChildCount(); i++) mRecycled.add(getChildAt(i));
		removeAllViewsInLayout();
		int size = bottom - top, width = right - left;
		if (mAdapter == null || size <= 0) return;
		// Example: 10 items 100 high in a strip 350 wide: the content is 1000, so mScrollX is at
		// most 650. With mScrollX at 250, the first position is 2 and starts at x = -50, and
		// positions 2 to 5 are laid out before x reaches 350.
		mScrollX = Math.min(mScrollX, Math.max(0, mAdapter.getCount() * size - width));
		mFirstPosition = mScrollX / size;
		int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		for (int position = mFirstPosition, x = position * size - mScrollX; position < mAdapter.getCount()
				&& x < width; position++, x += size) {
			View child = mAdapter.getView(position, mRecycled.poll(), this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(spec, spec);
			child.layout(x, 0, x + size, size);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
