/*
 * Keeps one diet row's image and text views so recycled rows skip lookups.
 */
package com.veltedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewDietHolder {
	ImageView imgage;
	TextView textName;
	TextView textCalories;
}
