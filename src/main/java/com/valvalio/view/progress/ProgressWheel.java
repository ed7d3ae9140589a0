/*
 * Draws a faint full ring with a quarter-circle arc over it, inset by half the stroke so that
 * neither is clipped at the edges. spin starts a redraw loop: each onDraw moves the arc 10 degrees
 * and asks for the next frame 16 ms later.
 */
package com.valvalio.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate wheel: an arc turning round a faint circle while spinning.
 */
public class ProgressWheel extends View {
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bounds = new RectF();
	private boolean isSpinning = false;
	private int progress = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp converted to pixels, e.g. 8 px at density 2.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(stroke);
		rimPaint.setColor(0x33000000);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(stroke);
		barPaint.setColor(Color.parseColor("#FF8800"));
	}

	/** 开始转动 */
	public void spin() {
		isSpinning = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = barPaint.getStrokeWidth() / 2;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth()
				- getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		// Canvas angles start at three o'clock, so subtracting 90 puts progress 0 at twelve; at
		// progress 90 the arc sweeps from angle 0 to 90.
		canvas.drawArc(bounds, progress - 90, 90, false, barPaint);
		if (isSpinning) {
			progress = (progress + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
