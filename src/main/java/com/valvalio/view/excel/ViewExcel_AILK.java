/*
 * A spreadsheet-like view made of four TableLayouts inflated from one layout: a fixed left title
 * block, a fixed left data column, a right title row and a right data grid. Each constructor
 * stores the context and calls init, which inflates the layout, finds the tables and pairs the
 * scroll views in setScroll. The pairing makes the right title and right data scroll together
 * horizontally, and the fixed column and right data scroll together vertically. Callers pass Cell
 * grids to fillData, and filledTableLayout turns them into rows of TextViews that forward clicks
 * to the cell listener. Once a scroll listener is set, touch listeners report on each finger lift
 * which edges the scroll views have reached.
 */
package com.valvalio.view.excel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.data.excel.Cell;
import com.valvalio.event.excel.CellEventListner;
import com.valvalio.event.excel.ScrollEventListner;
import com.valvalio.main.flowassistant.R;
import com.valvalio.tools.utils.TextHelper;

public class ViewExcel_AILK extends LinearLayout {
	String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
	LayoutInflater layoutInflater;
	Context context;
	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.MATCH_PARENT;

	TableLayout tableLayoutLeftTitle;
	TableLayout tableLayoutLeftData;
	TableLayout tableLayoutRightTitle;
	TableLayout tableLayoutRightData;

	boolean isRefreshFoot = false;
	Bitmap bitmap_cell;
	Bitmap bitmap;
	CellEventListner cellEventListner;
	ScrollEventListner scrollEventListner;

	private SyncScrollView syncSViewRightData;
	private SyncScrollView syncSViewFixedData;

	private SyncHorizontalScrollView syncHSVrightTitle;
	private SyncHorizontalScrollView syncHSVrightData;

	/**
	 * Values accepted as fillData's fillMode, each naming one of the four tables.
	 */
	public static final int FILL_MODE_LEFT_TITLE = 0;
	public static final int FILL_MODE_LEFT_DATA = 1;
	public static final int FILL_MODE_RIGHT_TITLE = 2;
	public static final int FILL_MODE_RIGHT_DATA = 3;
	
	public void setOnClickCellEventListner(CellEventListner cellEventListner){
		this.cellEventListner=cellEventListner;
	}

	/**
	 * The touch listeners read this field each time they fire, so a later call changes which
	 * listener gets the edge events. A non-null listener also installs the touch listeners again,
	 * replacing the ones set before.
	 */
	public void setOnScrollEventListner(ScrollEventListner scrollEventListner) {
		this.scrollEventListner = scrollEventListner;
		if(scrollEventListner!=null){
			setScrollEdgeListner();
		}
	}
	
	
	
	public void cellEvent(CellEventListner cellEventListner) {
	}

	/**
	 * A fillMode outside 0 to 3 matches no case and does nothing. Rows are appended after any rows
	 * the table already has, so call clear first to replace its content.
	 */
	public void fillData(Cell[][] cells, int fillMode) {
		switch (fillMode) {
		case FILL_MODE_LEFT_TITLE:
			filledTableLayout(tableLayoutLeftTitle, cells);
			break;
		case FILL_MODE_LEFT_DATA:
			filledTableLayout(tableLayoutLeftData, cells);
			break;
		case FILL_MODE_RIGHT_TITLE:
			filledTableLayout(tableLayoutRightTitle, cells);
			break;
		case FILL_MODE_RIGHT_DATA:
			filledTableLayout(tableLayoutRightData, cells);
			break;
		}
	}

	public void fillReportData() {
	}

	/**
	 * Only the rows are removed; the scroll pairing and the listeners stay in place.
	 */
	public void clear() {
		tableLayoutLeftData.removeAllViews();
		tableLayoutLeftTitle.removeAllViews();
		tableLayoutRightData.removeAllViews();
		tableLayoutRightTitle.removeAllViews();
	}

	/**
	 * Needs the context field set first, because it gets the inflater from it, and the layout must
	 * be inflated before findViewById can find the tables and scroll views.
	 */
	private void init() {
		layoutInflater = (LayoutInflater) context.getSystemService(inflaterService);
		layoutInflater.inflate(R.layout.excel_ailk, this);
		bitmap_cell = BitmapFactory.decodeResource(getResources(),
				R.drawable.form_right);

		tableLayoutLeftTitle = (TableLayout) findViewById(R.id.TableLayout01);
		tableLayoutLeftData = (TableLayout) findViewById(R.id.TableLayout02);
		tableLayoutRightTitle = (TableLayout) findViewById(R.id.TableLayout03);
		tableLayoutRightData = (TableLayout) findViewById(R.id.TableLayout04);
		setScroll();

		if (scrollEventListner != null) {
			setScrollEdgeListner();
		}
	}

	/**
	 * Only the title's horizontal bar and the fixed column's vertical bar are hidden, so the data
	 * views keep the only visible scroll bars.
	 */
	public void setScroll() {
		syncHSVrightTitle = (SyncHorizontalScrollView) findViewById(R.id.rightTitle);
		syncHSVrightData = (SyncHorizontalScrollView) findViewById(R.id.rightData);
		// 首先设定不显示水平滚动条
		syncHSVrightTitle.setHorizontalScrollBarEnabled(false);
		// 去掉边缘黑影
		syncHSVrightData.setFadingEdgeLength(0);
		syncHSVrightTitle.setFadingEdgeLength(0);

		// Each view of a pair is given the other, so scrolling either one moves its partner.
		syncHSVrightTitle.setScrollView(syncHSVrightData);
		syncHSVrightData.setScrollView(syncHSVrightTitle);

		syncSViewFixedData = (SyncScrollView) findViewById(R.id.SyncScrollViewFixed);
		syncSViewRightData = (SyncScrollView) findViewById(R.id.SyncScrollViewData);

		syncSViewFixedData.setFadingEdgeLength(0);
		syncSViewRightData.setFadingEdgeLength(0);
		syncSViewFixedData.setVerticalScrollBarEnabled(false);

		syncSViewFixedData.setScrollView(syncSViewRightData);
		syncSViewRightData.setScrollView(syncSViewFixedData);
		tableLayoutRightData.setStretchAllColumns(true); // 拉伸所有列以填满表宽
	}

	/**
	 * The first child of a scroll view is treated as its content, and an edge is reached once the
	 * scroll offset plus the view size reaches the content's far edge. Each listener returns false
	 * so the scroll views still handle the touch themselves.
	 */
	public void setScrollEdgeListner() {
		final View rightDataView = this.syncSViewRightData.getChildAt(0);
		syncSViewRightData.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// At a scroll offset of 0, the finger's Y position inside the view decides
					// instead: a positive Y reports top and a negative Y reports bottom, while a Y
					// of exactly 0 reports nothing.
					if (syncSViewRightData.getScrollY() != 0) {
						// This branch only runs for a non-zero offset, so here only a negative
						// scrollY reports top.
						if (syncSViewRightData.getScrollY() <= 0) {
							scrollEventListner.onScrollEnvent_Bottom(false);
							scrollEventListner.onScrollEnvent_Top(true);
						} else if (syncSViewRightData.getScrollY()
								+ syncSViewRightData.getHeight() >= rightDataView
								.getBottom()) {
							scrollEventListner.onScrollEnvent_Bottom(true);
							scrollEventListner.onScrollEnvent_Top(false);
						} else {
							scrollEventListner.onScrollEnvent_Bottom(false);
							scrollEventListner.onScrollEnvent_Top(false);
						}
					} else {
						if (event.getY() != 0) {
							if (event.getY() > 0) {
								scrollEventListner.onScrollEnvent_Bottom(false);
								scrollEventListner.onScrollEnvent_Top(true);
							} else {
								scrollEventListner.onScrollEnvent_Bottom(true);
								scrollEventListner.onScrollEnvent_Top(false);
							}
						}
					}

					break;
				}

				return false;
			}
		});
		syncSViewFixedData.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Unlike the data view, an offset of 0 here reports top directly.
					if (syncSViewFixedData.getScrollY() <= 0) {
						scrollEventListner.onScrollEnvent_Bottom(false);
						scrollEventListner.onScrollEnvent_Top(true);
					} else if (syncSViewFixedData.getScrollY()
							+ syncSViewFixedData.getHeight() >= rightDataView
								.getBottom()) {
						scrollEventListner.onScrollEnvent_Bottom(true);
						scrollEventListner.onScrollEnvent_Top(false);
					} else {
						scrollEventListner.onScrollEnvent_Bottom(false);
						scrollEventListner.onScrollEnvent_Top(false);
					}
					break;
				}
				return false;
			}
		});
		// The right title's content is also used for the right-edge check of the data view below.
		// For example, 30 columns of width 150 give a right edge of 4500, so a width of 800
		// reaches it at scrollX 3700.
		final View rightTitleView = this.syncHSVrightTitle.getChildAt(0);
		syncHSVrightTitle.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (syncHSVrightTitle.getScrollX() <= 0) {
						scrollEventListner.onScrollEnvent_Left(true);
						scrollEventListner.onScrollEnvent_Right(false);
					} else if (syncHSVrightTitle.getScrollX()
							+ syncHSVrightTitle.getWidth() >= rightTitleView.getRight()) {
						scrollEventListner.onScrollEnvent_Left(false);
						scrollEventListner.onScrollEnvent_Right(true);
					} else {
						scrollEventListner.onScrollEnvent_Left(false);
						scrollEventListner.onScrollEnvent_Right(false);
					}
					break;
				}
				return false;
			}
		});
		syncHSVrightData.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (syncHSVrightData.getScrollX() <= 0) {
						scrollEventListner.onScrollEnvent_Left(true);
						scrollEventListner.onScrollEnvent_Right(false);
					} else if (syncHSVrightData.getScrollX()
							+ syncHSVrightData.getWidth() >= rightTitleView.getRight()) {
						scrollEventListner.onScrollEnvent_Left(false);
						scrollEventListner.onScrollEnvent_Right(true);
					} else {
						scrollEventListner.onScrollEnvent_Left(false);
						scrollEventListner.onScrollEnvent_Right(false);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Appends sample grids to all four tables: 1x1 left title, 30x1 left data, 1x30 right title
	 * and 30x30 right data. Titles are 100 high and data rows 40 high, so left and right rows line
	 * up.
	 */
	public void testInit() {

		Cell[][] cells = new Cell[1][1];

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				Cell cell = new Cell();
				cells[i][j] = cell;
				cell.bgResId = R.drawable.form_header;
				cell.value = "固定列title" + j;
				cell.width = 150;
				cell.heihgt = 100;
				cell.fontColor = 0xff000000;
				cell.fontSize = 22;
				cell.gravity = 0x53;
			}
		}
		filledTableLayout(tableLayoutLeftTitle, cells);
		cells = new Cell[30][1];

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				Cell cell = new Cell();
				cells[i][j] = cell;
				cell.bgResId = R.drawable.form_right;
				cell.value = "fixed data" + i + "," + j;
				cell.width = 150;
				cell.heihgt = 40;
				cell.fontColor = 0xff000000;
				cell.fontSize = 22;
			}
		}
		filledTableLayout(tableLayoutLeftData, cells);

		cells = new Cell[1][30];

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				Cell cell = new Cell();
				cells[i][j] = cell;
				cell.bgResId = R.drawable.form_header;
				cell.value = "fixed title" + i + "," + j;
				cell.width = 150;
				cell.heihgt = 100;
				cell.fontColor = 0xff000000;
				cell.fontSize = 22;
				cell.gravity = 0x11;
			}
		}
		filledTableLayout(tableLayoutRightTitle, cells);

		cells = new Cell[30][30];

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				Cell cell = new Cell();
				cells[i][j] = cell;
				cell.bgResId = R.drawable.form_right;
				cell.value = "内容列title" + i + "," + j;
				cell.width = 150;
				cell.heihgt = 40;
				cell.fontColor = 0xff000000;
				cell.fontSize = 22;
			}
		}
		filledTableLayout(tableLayoutRightData, cells);
	}

	/**
	 * Builds one TableRow for each entry of the outer array and one TextView for each cell. Every
	 * cell must be non-null, because a null entry throws when its fields are read.
	 */
	public void filledTableLayout(TableLayout tablayout, Cell[][] cells) {

		for (int i = 0; i < cells.length; i++) {
			TableRow tableRow = new TableRow(context);
			for (int j = 0; j < cells[i].length; j++) {
				// These are final so the click listeners below can capture the cell and its view.
				final Cell cell = cells[i][j];
				final TextView tv = new TextView(context);
				tv.setBackgroundResource(cell.bgResId);
				tv.setWidth(cell.width);
				tv.setHeight(cell.heihgt);
				tv.setTextColor(cell.fontColor);
				tv.setTextSize(cell.fontSize);
				tv.setGravity(cell.gravity);
				tv.setEllipsize(TextUtils.TruncateAt.END);// 单行字符显示省略号
				// A cellType of 0 shows the value unchanged. Any other type breaks the text once
				// after six characters, so "ABCDEFGHIJ" becomes "ABCDEF\nGHIJ". When
				// TextHelper.isEmpty reports the value empty, no text is set.
				if (cell.cellType == 0) {
					tv.setText(cell.value);
				} else {
					if(!TextHelper.isEmpty(cell.value)){
						// 超过6个字符时换行显示
						StringBuffer sb = new StringBuffer();
						if(cell.value.length()>6){
							sb.append(cell.value.substring(0,6)+"\n");
							sb.append(cell.value.substring(6));
							tv.setText(sb.toString());
						}else{
							tv.setText(cell.value);
						}
					}
				}
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at click time, so it can be set after the table is
						// filled, and clicks are ignored while it is null.
						if(cellEventListner!=null){
							cellEventListner.onClickCellEnvent(cell, tv);
						}
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(cellEventListner!=null){
							cellEventListner.onLongClickCellEnvent(cell, tv);
						}
						// Returning true consumes the long press, so no ordinary click follows it.
						return true;
					}
				});
				// The same width and height are also set as layout params, so the row lays the
				// cell out at that size.
				TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
						cell.width, cell.heihgt);
				tv.setLayoutParams(rowParams);
				tableRow.addView(tv);
			}
			tablayout
					.addView(tableRow, new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Only the setters below change these flags; the edge touch listeners report to
	 * scrollEventListner and never update them.
	 */
	private boolean isScrollTop;
	public boolean isScrollBottom;

	/**
	 * The context is stored before init runs, because init and filledTableLayout create views from
	 * it.
	 */
	public ViewExcel_AILK(final Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ViewExcel_AILK(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public boolean isScrollTop() {
		return isScrollTop;
	}

	public void setScrollTop(boolean isScrollTop) {
		this.isScrollTop = isScrollTop;
	}

	public boolean isScrollBottom() {
		return isScrollBottom;
	}

	public void setScrollBottom(boolean isScrollBottom) {
		this.isScrollBottom = isScrollBottom;
	}
}
