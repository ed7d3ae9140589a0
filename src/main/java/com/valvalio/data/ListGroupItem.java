package com.valvalio.data;

/**
 * 封装一组的chartType
 */
public class ListGroupItem {
	/**
	 * Holds one chartType with its group and child indexes. Nothing here checks their ranges.
	 */
	public ChartType chartType;
	// if child_id = -1 表示这是属于一级的
	public int childId;
	public int groupId;
}
