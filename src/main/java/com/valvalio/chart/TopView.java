/*
 * Draws the header strip above the chart: a title on the left and two legend labels, each next to
 * a square in the blue or red colour that the chart uses for in-package and over-package flow.
 * Each size is a multiple of element, one eightieth of the screen width. initData replaces the
 * field defaults, so the constructor calls it after storing the screen size and before any draw.
 */
package com.valvalio.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valvalio.main.flowassistant.R;

public class TopView extends View {

	public static int SCREEN_WIDTH = 0; // 记录屏幕宽度
	public static int SCREEN_HEIGHT = 0; // 记录屏幕高度

	private Paint paint; //画笔
	private float element; //元素大小
	private float TEXT_SIZE; // 字体大小
	private float BLUE_START_X = 0;
	private float BLUE_START_Y = 14;
	private float RED_START_X = 358;
	private float RED_START_Y = BLUE_START_Y;
	private float WIDTH = 15;

	private float TEXT_Y;

	public TopView(Context context, int width, int height) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		SCREEN_HEIGHT = height;
		SCREEN_WIDTH = width;
		initData();
	}

	/**
	 * 上方文字
	 */
	private void drawText(Canvas canvas) {
		//text
		paint.setColor(0xFF000000);
		paint.setTextSize(TEXT_SIZE);
		
		// With element 9 the legend labels start at 396 and 594, just right of the blue and red
		// squares.
		canvas.drawText("流量使用情况", element * 4, TEXT_Y, paint);	
		canvas.drawText("套餐流量", element * 44, TEXT_Y, paint);	
		canvas.drawText("超标流量", element * 66, TEXT_Y, paint);	

		//blue
		paint.setColor(getResources().getColor(R.color.blue));
		canvas.drawRect(BLUE_START_X, BLUE_START_Y, BLUE_START_X + WIDTH,
				BLUE_START_Y + WIDTH, paint);
		//red
		paint.setColor(getResources().getColor(R.color.red));
		canvas.drawRect(RED_START_X, RED_START_Y, RED_START_X + WIDTH,
				RED_START_Y + WIDTH, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		setBackgroundColor(getResources().getColor(R.color.bartopbackground));
		drawText(canvas);
	}

	private void initData() {
		// The division is done on ints before the float store, so element is whole; with width 720
		// it is 9, text is 27, the blue square is at x 351 and the red one at 549, both 18 wide at
		// y 27, and the text baseline is 45.
		element = SCREEN_WIDTH / 80;
		TEXT_SIZE = element * 3;
		BLUE_START_X = (SCREEN_WIDTH / 2) - element;
		WIDTH = element * 2;
		BLUE_START_Y = element * 3;
		TEXT_Y = element * 5;	
		RED_START_X = element * 61;
		RED_START_Y = BLUE_START_Y;
	}  
}
