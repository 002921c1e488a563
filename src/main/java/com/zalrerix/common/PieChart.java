/*
 * Draws a pie chart in a custom View from an array handed to setData, which stores it and calls
 * invalidate so onDraw runs again. onDraw sums the values and fits a square, as wide as the view's
 * shorter side, in the view's centre. It then sweeps each slice in turn from the top, with colours
 * cycling through COLORS.
 */
package com.zalrerix.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie chart: one slice per value, each slice's angle its share of the total, in distinct
 * colours, starting at the top and going clockwise.
 */
public class PieChart extends View {

	private static final int[] COLORS = { Color.parseColor("#00897B"), Color.parseColor("#FB8C00"),
			Color.parseColor("#3949AB"), Color.parseColor("#E53935"), Color.parseColor("#8E24AA"),
			Color.parseColor("#7CB342"), Color.parseColor("#6D4C41"), Color.parseColor("#039BE5") };

	private float[] values = new float[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectF = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the values to draw, one slice each, and redraws the chart.
	 */
	public void setData(float[] values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (float value : values) {
			total += value;
		}
		// An empty array, or a total of zero or less, draws nothing. This also keeps the division
		// below from dividing by zero.
		if (total <= 0) {
			return;
		}

		float diameter = Math.min(getWidth(), getHeight());
		rectF.set((getWidth() - diameter) / 2f, (getHeight() - diameter) / 2f,
				(getWidth() + diameter) / 2f, (getHeight() + diameter) / 2f);

		float startAngle = -90;
		for (int i = 0; i < values.length; i++) {
			// Each slice's sweep is its share of 360 degrees. For values {1, 3} the sweeps are 90
			// and 270: the first runs from -90 to 0, and the second starts at 0. From the ninth
			// slice on, the colours repeat.
			float sweepAngle = 360 * values[i] / total;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
	}
}
