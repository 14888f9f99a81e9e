/*
 * Draws a dark grey track over the whole view, then a light blue fill from the left. progress is
 * volatile, and setProgress redraws through postInvalidate.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 减脂进度条: a bar filled to progress percent; setProgress may be called from any thread.
 */
public class DietProgressView extends View {
	private volatile int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DietProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.parseColor("#52E5FF"));
		// Progress above 100 fills the whole bar; e.g. 45 on a 200-pixel view fills 90 pixels.
		canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100f, getHeight(), paint);
	}
}
