/*
 * Caches the image and two text views of one add-food row for reuse.
 */
package com.veltedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewDietAddFoodHolder{
	ImageView imgage;
	TextView textName;
	TextView textCalories;
}
