package com.veltedor.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A vertical list that settles on the row nearest its middle when a fling ends, then tells its
 * OnEndFlingListener.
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
	private int selection;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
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

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0)
			return;
		int middle = getHeight() / 2;
		int nearest = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(getChildAt(i).getTop() + getChildAt(i).getHeight() / 2 - middle) < Math
					.abs(getChildAt(nearest).getTop() + getChildAt(nearest).getHeight() / 2 - middle))
				nearest = i;
		}
		selection = getFirstVisiblePosition() + nearest;
		if (endFlingListener != null)
			endFlingListener.onEndFling(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
