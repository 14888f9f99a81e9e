/*
 * A RelativeLayout with only the inflation constructor, so it can be declared in XML layouts. It
 * adds no behaviour of its own.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The sliding frame some screens keep a static reference of.
 */
public class BidirSlidingLayout extends RelativeLayout {
	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
