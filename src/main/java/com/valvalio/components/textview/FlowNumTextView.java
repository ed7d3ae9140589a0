/*
 * Draws a horizontal bar split into coloured segments, one for each entry of scaleList that is
 * neither zero nor NaN, each segment as wide as its scale times the measured view width.
 * setScaleList and setColorList must both be called before the first draw, and colorList is read
 * by the same index as scaleList. onDraw rebuilds the widths on every draw and passes each
 * segment, with a corner type, to drawStrip, which fills a rounded rectangle with the shared
 * mPaint. A bar is drawn only when zero to three entries are nonzero.
 */
package com.valvalio.components.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自画流量组件
 */
public class FlowNumTextView extends TextView {
	/**
	 * 所占比例
	 */
	private List<Float> scaleList;
	/**
	 * 颜色
	 */
	private List<Integer> colorList;
	private Paint mPaint;
	/**
	 * Used as both the x and y radius of every rounded corner.
	 */
	float radiiValue = (float) 60;//绘制条圆角
	private List<Float> controlWidthList;//各消费大小对应长度
	private List<Integer> valueList;//存在数据购物项
	public FlowNumTextView(Context context) {
		super(context);
	}

	public FlowNumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowNumTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		int viewW = getMeasuredWidth();	

		valueList = new ArrayList<Integer>();//存在数据购物项
		controlWidthList = new ArrayList<Float>();
		int count  = 0;
		int i = 0;
		// controlWidthList gets an entry for every scale, zeros included, so its indices line up
		// with scaleList and colorList, while valueList keeps only the indices of nonzero entries;
		// e.g. scales [0.5, 0, 0.3] at width 200 give widths [100, 0, 60] and valueList [0, 2].
		for (Float scale : scaleList) {//各比例转换为长度
			controlWidthList.add(scaleList.get(i) * viewW);
			if (Float.compare(scale, 0) != 0 && !Float.isNaN(scale)) {//各消费项相对比重
				count ++;
				valueList.add(i);
			}
			i++;
		}
		// With no nonzero entry, a light gray bar rounded at both ends fills the whole width.
		if (count == 0) {//消费为0，画全灰色背景色
			drawStrip(canvas,Color.parseColor("#dddddd"), 3,0,getMeasuredWidth());
		}else if (count == 1) {//一项购物
			drawStrip(canvas,colorList.get(valueList.get(0)), 3,0,getMeasuredWidth());
		} else if (count == 2) {//两项购物项
			// The last segment always runs to the view's right edge instead of its own width, so
			// the bar is filled even when the scales don't sum to 1; with widths [100, 0, 60] at
			// width 200 the segments are 0–100 and 100–200.
			drawStrip(canvas,colorList.get(valueList.get(0)), 0,0,controlWidthList.get(valueList.get(0)));
			drawStrip(canvas,colorList.get(valueList.get(1)), 1,controlWidthList.get(valueList.get(0)),getMeasuredWidth());
		} else if (count == 3) {
			drawStrip(canvas,colorList.get(valueList.get(0)), 0,0,controlWidthList.get(valueList.get(0)));
			drawStrip(canvas,colorList.get(valueList.get(1)), 2,controlWidthList.get(valueList.get(0)),controlWidthList.get(valueList.get(0)) + controlWidthList.get(valueList.get(1)));
			drawStrip(canvas,colorList.get(valueList.get(2)), 1,controlWidthList.get(valueList.get(0)) + controlWidthList.get(valueList.get(1)),getMeasuredWidth());
		}
	}
	/**
	 * 绘制圆角矩形
	 * @param canvas
	 * @param color	绘制颜色
	 * @param type	圆角位置	0左边圆角，1右边圆角，2无圆角，3两边圆角
	 * @param width	绘制开始宽度
	 * @param width1	绘制结束宽度
	 */
	private void drawStrip(Canvas canvas,int color,int type,float width,float width1){
		mPaint.setColor(color);
		Path p = new Path();
		// Eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
		// as Path.addRoundRect reads them, so the default (type 0) rounds only the left corners.
		float[] rradii = new float[]{radiiValue,radiiValue,0,0,0,0,radiiValue,radiiValue};//起始项(左边项)
		switch (type) {
		case 1:rradii = new float[]{0,0,radiiValue,radiiValue,radiiValue,radiiValue,0,0};//结束项(右边项)
			break;
		case 2:rradii = new float[]{0,0,0,0,0,0,0,0};//中间项
			break;
		case 3:rradii = new float[]{radiiValue,radiiValue,radiiValue,radiiValue,radiiValue,radiiValue,radiiValue,radiiValue};//唯一一项
			break;
		default:
			break;
		}
		RectF rectF = null;//绘制区域
		// Each segment spans the full view height, from width to width1 horizontally.
		rectF = new RectF(width,0,width1, getMeasuredHeight());
		p.addRoundRect(rectF, rradii, Path.Direction.CW);//绘制圆角矩形
		canvas.drawPath(p, mPaint);
	}
	
	public List<Float> getScaleList() {
		return scaleList;
	}

	public void setScaleList(List<Float> scaleList) {
		this.scaleList = scaleList;
	}

	public List<Integer> getColorList() {
		return colorList;
	}

	public void setColorList(List<Integer> colorList) {
		this.colorList = colorList;
	}
	
}
