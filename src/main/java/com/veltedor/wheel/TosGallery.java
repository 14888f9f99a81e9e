/*
 * Turns a ListView into a picker. It listens to its own scroll state, pads itself in onLayout so
 * any row can sit in the centre, and keeps its own selection index, which setSelection updates and
 * getSelectedItemPosition reports. Settle is the only path to the listener and is reached either
 * from a tap or from the scroll going idle.
 */
package com.veltedor.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A vertical list whose chosen row is the one in its middle: padding of half its height lets the
 * first and last rows reach the middle; when a drag or fling ends, or a row is tapped, that row
 * is moved to the middle and its OnEndFlingListener is told.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {
	public interface OnEndFlingListener {
		String onEndFling(TosGallery v);
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	private OnEndFlingListener endFlingListener;
	/**
	 * Only setSelection changes this, so during a drag it still holds the last settled row.
	 */
	private int selection;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		// Rows must be drawn inside the padding, or the first and last rows would be clipped when
		// centred.
		setClipToPadding(false);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		endFlingListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return selection;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		super.setSelection(position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Row height is taken from the first child. For example, a 300 px list with 60 px rows
		// gets 120 px above and below, so the first row spans 120 to 180 and is centred on 150.
		int pad = getChildCount() == 0 ? getPaddingTop() : (getHeight() - getChildAt(0).getHeight()) / 2;
		// setSelection below asks for another layout, which finds the padding already equal and
		// stops there.
		if (pad != getPaddingTop()) {
			// half the height less half a row above and below, so that every row can reach the
			// middle; measured again for the list to take the padding, then the chosen row is
			// laid out in the middle
			setPadding(0, pad, 0, pad);
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			setSelection(selection);
			super.onLayout(false, l, t, r, b);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Settle runs before the click listeners, so they already see the tapped row as selected.
		Settle(position);
		return super.performItemClick(view, position, id);
	}

	private void Settle(int position) {
		setSelection(position);
		if (endFlingListener != null)
			endFlingListener.onEndFling(this);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the end of a scroll counts; drag and fling states are ignored.
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0)
			return;
		int middle = getHeight() / 2;
		int nearest = 0;
		// Picks the visible child whose centre is nearest the list's centre; on a tie the upper
		// child is kept.
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(getChildAt(i).getTop() + getChildAt(i).getHeight() / 2 - middle) < Math
					.abs(getChildAt(nearest).getTop() + getChildAt(nearest).getHeight() / 2 - middle))
				nearest = i;
		}
		// Child indices count from the first visible row, so the adapter position adds
		// getFirstVisiblePosition().
		Settle(getFirstVisiblePosition() + nearest);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
