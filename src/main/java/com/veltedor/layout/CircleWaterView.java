/*
 * Strokes three white, anti-aliased, 4-pixel rings about the view's centre, using public fields
 * that callers change; a new frame needs an invalidate from them. Alphas run from 0 to 255 and
 * start at 180.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹: three rings around the centre, each with the radius and alpha its searcher sets.
 */
public class CircleWaterView extends View {
	public int innerCircle, innerCircle1, innerCircle2;
	public int iCircleTransparent = 180, iCircleTransparent1 = 180, iCircleTransparent2 = 180;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Ring(canvas, innerCircle, iCircleTransparent);
		Ring(canvas, innerCircle1, iCircleTransparent1);
		Ring(canvas, innerCircle2, iCircleTransparent2);
	}

	private void Ring(Canvas canvas, int radius, int alpha) {
		float density = getResources().getDisplayMetrics().density;
		paint.setAlpha(alpha);
		// The radius is in dp and scaled at each draw, e.g. 50 on a density-2 screen gives 100
		// pixels. One Paint is shared, and only its alpha is reset for each ring.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * density, paint);
	}
}
