/*
 * The header goes before and the footer after the inflated content, which must be the only child
 * declared and must be an AdapterView. Touches are watched but never intercepted, so the list
 * keeps scrolling while a pull starts a refresh. One refreshing flag serves both ends and blocks
 * any new pull until a Complete call clears it.
 */
package com.veltedor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pellevio.zerowatch.R;

/**
 * 下拉刷新/上拉加载: wraps one AdapterView between refresh_header and refresh_footer. Pulling
 * down at its top calls the header listener, pulling up at its end the footer listener; each
 * stays refreshing until its Complete call.
 */
public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private View header, footer;
	/**
	 * Y of the last press; every move is measured from it.
	 */
	private float downY;
	private boolean refreshing;
	/** A pull shorter than this many pixels is ignored. */
	private final int threshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 40 dp in pixels, e.g. 80 on a density-2 screen.
		threshold = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		// Index 0 pushes the content to index 1, where onInterceptTouchEvent looks for it.
		addView(header, 0);
		addView(footer);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			downY = e.getY();
		if (e.getAction() != MotionEvent.ACTION_MOVE || refreshing)
			return false;
		float dy = e.getY() - downY;
		AdapterView<?> list = (AdapterView<?>) getChildAt(1);
		// e.g. a press at y 300 that moves to 390 on density 2 gives 90, which exceeds 80. With
		// row 0 showing and a header listener set, the header refresh starts.
		if (dy > threshold && list.getFirstVisiblePosition() == 0 && headerListener != null) {
			refreshing = true;
			header.setVisibility(VISIBLE);
			headerListener.onHeaderRefresh(this);
		} else if (-dy > threshold && list.getLastVisiblePosition() >= list.getCount() - 1 && footerListener != null) {
			refreshing = true;
			footer.setVisibility(VISIBLE);
			footerListener.onFooterRefresh(this);
		}
		return false;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}
}
