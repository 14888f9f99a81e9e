/*
 * Adds no behaviour; it is a TosGallery under another name.
 */
package com.veltedor.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮: the wheel pickers' TosGallery.
 */
public class WheelView extends TosGallery {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
