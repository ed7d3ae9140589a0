/*
 * Holds the display settings for one spreadsheet-style cell: its text, link, size, colours, font
 * and alignment (gravity, default LEFT). cellType tells data cells from header cells; CellHeader
 * extends this class.
 */
package com.valvalio.data.excel;

public class Cell {
	public int gravity = LEFT;
	public int paddingLeft = 10;
	public String value;
	public String href;
	public int bgResId;
	public int width;
	public int heihgt;
	public int fontColor;
	public String colour;
	public int fontSize;
	public String explain;//字段说明
	
	public int cellType = CellTypeData;//Cell的分类 0为数据  1为table header
	public final static int CellTypeData = 0;
	public final static int CellTypeHeader = 1;
	

	public final static int LEFT = 0x03;
	public final static int RIGHT = 0x05;
	public final static int CENTER_HORIZONTAL = 0x01;

	public final static int FILL_HORIZONTAL = 0x07;
	/**
	 * CENTER is the bitwise OR of CENTER_HORIZONTAL and CENTER_VERTICAL (0x01 | 0x10 = 0x11), and
	 * FILL likewise joins FILL_HORIZONTAL and FILL_VERTICAL (0x07 | 0x70 = 0x77).
	 */
	public final static int CENTER = 0x11;

	public final static int CENTER_VERTICAL = 0x10;
	public final static int FILL_VERTICAL = 0x70;
	public final static int TOP = 0x30;
	public final static int BOTTOM = 0x50;
	public final static int CLIP_VERTICAL = 0x80;
	public final static int FILL = 0x77;
}
