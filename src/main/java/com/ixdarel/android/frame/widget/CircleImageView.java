/*
 * Clips the normal ImageView drawing to a circle, recomputed on every draw from the current size
 * and padding.
 */
package com.ixdarel.android.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills a circle with its picture (centre-cropped) and shows nothing outside it.
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		mClip.reset();
		// Example: a 120x80 view with padding 10 has 100x60 content, centre (60, 40) and radius
		// 30, so the circle fits the shorter side.
		mClip.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring around the clip keeps it from reaching later drawing on the same
		// canvas.
		int count = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
