package com.valvalio.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One bar of ChartView: element * 4 wide, starting at x, h high above bottom.
 */
public class Chart {
	private int width;
	private float h;
	private int x;

	public Chart(int element) {
		width = element * 4;
	}

	public void setH(float h) {
		this.h = h;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void drawSelf(Canvas canvas, Paint paint, float bottom) {
		canvas.drawRect(x, bottom - h, x + width, bottom, paint);
	}
}
