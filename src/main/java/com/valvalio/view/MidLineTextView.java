/*
 * A TextView that draws a thin gray horizontal line across its vertical middle on top of the text,
 * which looks like a strikethrough.
 */
package com.valvalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中划线TextView
 * 
 */
public class MidLineTextView extends TextView {
	private Paint mPaint = new Paint();

	public MidLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#7a7a7a"));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing after super.onDraw puts the line over the text instead of under it.
		canvas.drawLine(0, getHeight() / 2, getWidth() - 1, getHeight() / 2,
				mPaint);
	}
}
