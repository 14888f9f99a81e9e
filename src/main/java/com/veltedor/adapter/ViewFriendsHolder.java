/*
 * Package-private view holder with the same three views plus a viewBtn text view per row.
 */
package com.veltedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of a people list for reuse when rows are recycled.
 */
class ViewFriendsHolder {
	ImageView imgage;
	TextView textName;
	TextView textKm;
	TextView viewBtn;
}
