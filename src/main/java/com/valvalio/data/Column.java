/*
 * Holds one table column: its header cell, the name of the header above it, and its data cells in
 * order. log writes the header value and the cell count, then each cell, and throws if columnName
 * or columnData is null.
 */
package com.valvalio.data;

import android.util.Log;

/**
 * 列对象，封装了一列所有的Cell对象
 */
public class Column {

	/**
	 * 表头所在行的属性数据
	 */
	public Cell columnName;

	/**
	 * 上一层表头的名字
	 */
	public String columnGroupName;

	/**
	 * 存放一列指标数据，下标从0开始
	 */
	public Cell[] columnData;

	public void log() {

		Log.i("Column", "-----------Column  " + columnName.value + "---------------------" + columnData.length);
		for (int i = 0; i < columnData.length; i++) {
			Log.i("Column", columnData[i].toString());
		}

	}

}
