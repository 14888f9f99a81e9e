/*
 * Callback that receives a scroll position expressed in ruler ticks.
 */
package com.veltedor.views;

/**
 * 食物页面滚动view的滚动监听
 */
public interface OnScrollListerner {
	public void optionScrollEvent(float step);

}
