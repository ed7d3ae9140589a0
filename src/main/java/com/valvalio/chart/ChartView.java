/*
 * Draws a month-wide bar chart of daily flow against the package total. The constructor stores the
 * screen size, reads the current month and how many days it has, scales every size from the screen
 * width, then reads the package total and builds the bar drawer. onDraw paints the grid and date
 * labels first, then one bar per list entry. A bar is blue while the running sum stays within the
 * total and red once past it. The day that crosses the total is split into a blue part and a red
 * part.
 */
package com.valvalio.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valvalio.main.BusinessHandler;
import com.valvalio.main.flowassistant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartView extends View {
	
	/**
	 * Static and shared by all instances; each constructor call overwrites them.
	 */
	public static int SCREEN_WIDTH = 0; //记录屏幕宽度
	public static int SCREEN_HEIGHT = 0; //记录屏幕高度
	
	/* 装载数据列表 */
	private List<ChartData> listcd = new ArrayList<ChartData>();
	
	private Paint paint; // 画笔
	
	private Chart chart;
	
	private int width; // 图的宽
	/**
	 * Starts at 0 and is only raised by the max loops in drawBlue and drawRed, never reset, so
	 * bars scale to the largest flow seen in any draw of this view.
	 */
	private float max; // 最大值

	private int Y_START_AT_X = 40; // X轴起始位置
	private int X_START_AT_Y = 250; // Y轴终止位置
	private final int LINE_COLOR = getResources().getColor(R.color.line); // 坐标轴颜色
	private final int RED = getResources().getColor(R.color.red); // 套餐外流量
	private final int BLUE = getResources().getColor(R.color.blue); // 套餐内流量
	private final int BOTTOM = getResources().getColor(R.color.bartopbackground); // 背景颜色
	private final int ALPHA = 255; // 透明度

	private int X_amplitude = 70; // 点之间的X轴间距
	private int Y_amplitude = 50; // 点之间的Y轴间距
	private int TEXT_SIZE = 17; // 字体大小

	/**
	 * Set by initData to SCREEN_WIDTH / 80 with integer division; for width 720 it is 9, and the
	 * other sizes are multiples of it.
	 */
	private int element; // 元素大小
	private int day; // 每天
	private int month; // 月
	private int daysofmonth; // 每月几天
	
	/**
	 * Set when the field is initialized, before initData runs, while element is 0 and Y_amplitude
	 * is 50. initData sets it again from the scaled sizes.
	 */
	int top = element + Y_amplitude * 4;// 图表高度  = 开始位置 + Y间隔*4(共5个)
	
	float total; // 套餐总流量
	
	private String currentDate;
	private int year;
	
	/**
	 * Order matters: SCREEN_WIDTH must be set before initData reads it, and Chart is built after
	 * initData so it gets the scaled element instead of 0.
	 */
	public ChartView(Context context, int width, int height, List<ChartData> list) {
		super(context);
		SCREEN_HEIGHT = height;
		SCREEN_WIDTH = width;
		listcd = list;
		getdate();
		initData();
		total = getPackageTotal(); // 套餐总流量
		chart = new Chart(element);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void drawBottom() {
	}

	/**
	 * 画X轴和Y轴
	 */
	public void drawAxis(Canvas canvas) {
		paint.setColor(LINE_COLOR);
		int i;
		// Five horizontal grid lines one Y_amplitude apart; with element 9 and Y_amplitude 72 they
		// sit at y 9, 81, 153, 225 and 297, the last being the bars' baseline.
		for (i = 0; i < 5; i++) {
			paint.setColor(LINE_COLOR);
			canvas.drawLine(Y_START_AT_X, element + Y_amplitude * (i), daysofmonth * X_amplitude, element + Y_amplitude * (i),
					paint);
		}
		paint.setColor(BOTTOM);
		canvas.drawRect(0, element + Y_amplitude * 4, daysofmonth * X_amplitude + X_START_AT_Y, Y_amplitude * 5
				- element, paint); // 绘制滤色矩形图层
		// One vertical line and one month.day label per day; for day i the label starts at x1 =
		// 3*element + (i-1)*X_amplitude and the line is 2*element to its right, so with element 9
		// day 1 has its label at 27 and its line at 45.
		for (i = 1; i <= daysofmonth; i++) {
			paint.setColor(LINE_COLOR);
			int x1 = element * 3 + (i - 1) * X_amplitude;
			canvas.drawLine(x1 + element * 2, element, x1 + element * 2, X_START_AT_Y + element, paint);
			paint.setColor(0xFF000000);
			paint.setTextSize(TEXT_SIZE);
			canvas.drawText(month + "." + i, x1, Y_amplitude * 5 - element * 3, paint);
		}
	}
	
	/**
	 * 绘套餐内流量
	 */
	public void drawBlue(Canvas canvas) {
		paint.setColor(BLUE);
		paint.setAlpha(ALPHA);
		int temp = element * 3;
		int bottom = element + Y_amplitude * 4;
		width = element * 4;
		float j = 0;
		int i;
		//得到最大值
		for (i = 0; i < listcd.size(); i++) {
			float h = Float.parseFloat(listcd.get(i).getFlowOfDay());
			if(h > max){
				max = h;
			}
		}
		//从1号到当前天数
		for (i = 0; i < listcd.size(); i++) {
			float h = Float.parseFloat(listcd.get(i).getFlowOfDay()); //当前天数 = 流量
			j += h; // 1号-当前号 流量合计
			if (j <= total) {
				paint.setColor(BLUE);
				paint.setAlpha(ALPHA);
				// The tallest bar reaches 85% of top.
				chart.setH(h / max * top * 0.85f);
				chart.setX(X_amplitude * i + temp);
				chart.drawSelf(canvas, paint, bottom);
				paint.setColor(0xFF000000);
				paint.setAlpha(ALPHA);
				canvas.drawText(listcd.get(i).getFlowOfDay() + "M", X_amplitude * i + temp, bottom - h / max * top * 0.85f - element, paint); // 流量标注
			} else if (j - h < total && j > total) { // 超出套餐的那一天
				paint.setColor(BLUE);
				paint.setAlpha(ALPHA);
				// k is the part still within the package and k1 the overflow, both rounded to two
				// decimals; with a previous sum of 90, today's 25 and total 100, k is 10 and k1 is
				// 15.
				float k = (total - (j - h));
				k = (float) (Math.round(k * 100) / 100.0);
				chart.setH(k / max * top * 0.85f);
				chart.setX(X_amplitude * i + temp);
				chart.drawSelf(canvas, paint, bottom);
				paint.setColor(RED);
				paint.setAlpha(ALPHA);
				float k1 = (j - total);
				k1 = (float) (Math.round(k1 * 100) / 100.0);
				chart.setH(k1 / max * top * 0.85f);
				chart.setX(X_amplitude * i + temp);
				// The red part is based at the top of the blue part instead of at bottom, so it
				// sits above it.
				chart.drawSelf(canvas, paint, bottom - k / max * top * 0.85f);
				paint.setColor(0xFF000000);
				paint.setAlpha(ALPHA);
				// The in-package label goes 2*element below the top of the blue part, while the
				// overflow label goes above the whole bar.
				canvas.drawText(k + "M", X_amplitude * i + temp, bottom - k / max * top * 0.85f + element * 2, paint); // 套餐内流量标注
				canvas.drawText(k1 + "M", X_amplitude * i + temp, bottom - h / max * top * 0.85f - element, paint); // 套餐外流量标注
			} else {
				paint.setColor(RED);
				paint.setAlpha(ALPHA);
				chart.setH(h / max * top * 0.85f);
				chart.setX(X_amplitude * i + temp);
				chart.drawSelf(canvas, paint, bottom);
				paint.setColor(0xFF000000);
				paint.setAlpha(ALPHA);
				canvas.drawText(listcd.get(i).getFlowOfDay() + "M", X_amplitude * i + temp, bottom - h / max * top * 0.85f - element, paint); // 流量标注
			}
		}
	}
	
	/**
	 * 绘套餐外流量
	 */
	public void drawRed(Canvas canvas) {
		// Draws each entry's full bar in the BLUE colour with no comparison against total; onDraw
		// calls drawBlue, not this.
		paint.setColor(RED);
		paint.setAlpha(ALPHA);
		int temp = element * 3;
		int bottom = element + Y_amplitude * 4;
		width = element * 4;
		int i;
		for (i = 0; i < listcd.size(); i++) {
			float h = Float.parseFloat(listcd.get(i).getFlowOfDay());
			if(h > max){
				max = h;
			}
		}
		for (i = 0; i < listcd.size(); i++) {
			float h = Float.parseFloat(listcd.get(i).getFlowOfDay());
			paint.setColor(BLUE);
			paint.setAlpha(ALPHA);
			chart.setH(h / max * top * 0.85f);
			chart.setX(X_amplitude * i + temp);
			chart.drawSelf(canvas, paint, bottom);
			paint.setColor(0xFF000000);
			paint.setAlpha(ALPHA);
			canvas.drawText(listcd.get(i).getFlowOfDay() + "M", X_amplitude * i + temp, bottom - h / max * top * 0.85f - element, paint); // 流量标注
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		setBackgroundColor(getResources().getColor(R.color.barchartbackground));
		
		// Grid and labels are drawn first so the bars paint over them.
		drawAxis(canvas);
		drawBlue(canvas);
	}
	
	public void getdate() {
		Date date = new Date();
		/** * 创建SimpleDateFormat，格式 yyyy-M-d 表示年-月-日 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		
		// Formats the current date with unpadded month and day, then splits on "-" into year,
		// month (1 to 12) and day.
		currentDate = sdf.format(date);
		/* 我们分别用上面的方法得到：年月日并转换为int类型，便于下一步计算 */
		
		year = Integer.parseInt(currentDate.split("-")[0]); // 使用String的split方法，调用其数组，得到第[0]号元素（也就是年份）
		month = Integer.parseInt(currentDate.split("-")[1]); // 使用String的split方法，调用其数组，得到第[1]号元素（也就是月份）
		day = Integer.parseInt(currentDate.split("-")[2]); // 使用String的split方法，调用其数组，得到第[2]号元素（也就是日期）
		
		Calendar time = Calendar.getInstance();
		// clear() resets the other fields so only year and month decide the result; Calendar
		// months start at 0, hence month - 1, and the result is 28 to 31 days.
		time.clear();
		time.set(Calendar.YEAR, year);
		time.set(Calendar.MONTH, month - 1);
		daysofmonth = time.getActualMaximum(Calendar.DAY_OF_MONTH); // 当月天数
	}
	
	private void initData() {
		// With SCREEN_WIDTH 720: element 9, TEXT_SIZE 27, X_amplitude 108, Y_amplitude 72,
		// Y_START_AT_X 27, X_START_AT_Y 288 and top 297.
		element = (SCREEN_WIDTH / 80);
		TEXT_SIZE = element * 3;
		
		X_amplitude = element * 12;

		Y_amplitude = element * 8;
		Y_START_AT_X = element * 3;
		
		X_START_AT_Y = element * 32;
		top = element + Y_amplitude * 4;
		
	}
	
	/** 
     * 获取套餐总流量
     */
    private float getPackageTotal() {	
    	// Uses the first package item only, so an empty list throws; the substring spans the whole
    	// string, so the full text must parse as a float.
    	String total = BusinessHandler.getInstance().aPackageType.aListPackageItem.get(0).packageTotal;
    	return Float.parseFloat(total.substring(0, total.length())); 	
    }
}
