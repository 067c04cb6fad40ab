/*
 * Draws a rounded rectangle over the whole view in the paint's colour. Each setter stores its
 * value and calls invalidate to redraw.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A thin coloured line with rounded ends.
 */
public class TopLineView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	/**
	 * With radius 0, the corners are square.
	 */
	private int radius = 0;

	public TopLineView(Context context) {
		super(context);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setLineColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bounds are recomputed on every draw so the shape follows size changes; for example,
		// a view 4 px high with radius 2 gets semicircular ends.
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(bounds, radius, radius, paint);
	}
}
