package com.valvalio.event.excel;

import android.widget.TextView;

import com.valvalio.data.excel.Cell;

/**
 * Click and long click on a cell of ViewExcel_AILK.
 */
public interface CellEventListner {
	void onClickCellEnvent(Cell cell, TextView tv);

	void onLongClickCellEnvent(Cell cell, TextView tv);
}
