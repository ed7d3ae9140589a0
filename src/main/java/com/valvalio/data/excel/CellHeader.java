/*
 * Describes one header cell as a tree node: headerId and parentHeaderId link it to its parent,
 * colspan and rowspan give its extent, and flags mark leaf, data, drill-down and query columns.
 * toString lists every field declared here, but none inherited from Cell.
 */
package com.valvalio.data.excel;

public class CellHeader extends Cell{
	public final static String VISIBALE = "0";
	public final static String INVISIBALE = "1";
	
	public String parentHeaderId;	//父id
	public String headerId;			//表头id
	public String name;				//name
	/**
	 * Boolean wrappers, so these flags stay null until set, and unboxing an unset one throws
	 * NullPointerException.
	 */
	public Boolean leaf;				//是否为叶子节点
	public Boolean data;				//是否为数据列
	public Boolean drillable;		//下钻
	public String title;
	public String label;
	public String formate;
	public String displayStatus;
	public String colClass;
	public int colspan;
	public int rowspan;
	public String ptColId;
	public Boolean query;
	public String sort;
	public String sortType;
	
	
	@Override
	public String toString() {
		return "CellHeader [headerId=" + headerId + ", parentHeaderId="
				+ parentHeaderId + ", name=" + name + ", leaf=" + leaf
				+ ", data=" + data + ", drillable=" + drillable
				+ ", title=" + title + ", label=" + label
				+ ", formate=" + formate + ", displayStatus="
				+ displayStatus + ", colClass=" + colClass + ", colspan="
				+ colspan + ", rowspan=" + rowspan + ", ptColId=" + ptColId
				+ ", query=" + query + ", sort=" + sort + ", sortType="
				+ sortType + "]";
	}
	
	
}
