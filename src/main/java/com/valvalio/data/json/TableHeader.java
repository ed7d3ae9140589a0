package com.valvalio.data.json;

import java.io.Serializable;

public class TableHeader implements Serializable{
	/**
	 * Keep this fixed. A different value makes headers serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -337562210081293712L;
	private String headerId;
	private String parentHeaderId;
	private String name;
	private String title;
	/**
	 * Both spans are 0 when never set, not 1.
	 */
	private int rowspan;
	private int colspan;
	private String formate;
	private String displayStatus;
	private String label;
	/**
	 * The accessors are isData and setData, so bean-based tools see this as the property "data",
	 * not "isData". Renaming the accessors changes that name.
	 */
	private boolean isData;
	/**
	 * These primitive flags default to false, unlike the Boolean fields of CellHeader, which start
	 * null. Copying from there needs a null check before unboxing.
	 */
	private boolean query = false;
	private boolean leaf = false;
	private String colClass;
	/**
	 * Starts as the string "0" rather than null, so a header built without calling the setter
	 * still has a non-null ptColId.
	 */
	private String ptColId = "0";
	private boolean drillable = false;
	
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the rowspan
	 */
	public int getRowspan() {
		return rowspan;
	}
	/**
	 * @param rowspan the rowspan to set
	 */
	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}
	/**
	 * @return the colspan
	 */
	public int getColspan() {
		return colspan;
	}
	/**
	 * @param colspan the colspan to set
	 */
	public void setColspan(int colspan) {
		this.colspan = colspan;
	}
	/**
	 * @return the formate
	 */
	public String getFormate() {
		return formate;
	}
	/**
	 * @param formate the formate to set
	 */
	public void setFormate(String formate) {
		this.formate = formate;
	}
	/**
	 * @return the isData
	 */
	public boolean isData() {
		return isData;
	}
	/**
	 * @param isData the isData to set
	 */
	public void setData(boolean isData) {
		this.isData = isData;
	}
	/**
	 * @return the displayStatus
	 */
	public String getDisplayStatus() {
		return displayStatus;
	}
	/**
	 * @param displayStatus the displayStatus to set
	 */
	public void setDisplayStatus(String displayStatus) {
		this.displayStatus = displayStatus;
	}
	/**
	 * @return the headerId
	 */
	public String getHeaderId() {
		return headerId;
	}
	/**
	 * @param headerId the headerId to set
	 */
	public void setHeaderId(String headerId) {
		this.headerId = headerId;
	}
	/**
	 * @return the parentHeaderId
	 */
	public String getParentHeaderId() {
		return parentHeaderId;
	}
	/**
	 * @param parentHeaderId the parentHeaderId to set
	 */
	public void setParentHeaderId(String parentHeaderId) {
		this.parentHeaderId = parentHeaderId;
	}
	/**
	 * @return the query
	 */
	public boolean isQuery() {
		return query;
	}
	/**
	 * @param query the query to set
	 */
	public void setQuery(boolean query) {
		this.query = query;
	}
	/**
	 * @return the leaf
	 */
	public boolean isLeaf() {
		return leaf;
	}
	/**
	 * @param leaf the leaf to set
	 */
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	/**
	 * @return the colClass
	 */
	public String getColClass() {
		return colClass;
	}
	/**
	 * @param colClass the colClass to set
	 */
	public void setColClass(String colClass) {
		this.colClass = colClass;
	}
	/**
	 * @return the ptColId
	 */
	public String getPtColId() {
		return ptColId;
	}
	/**
	 * @param ptColId the ptColId to set
	 */
	public void setPtColId(String ptColId) {
		this.ptColId = ptColId;
	}
	/**
	 * @return the drillable
	 */
	public boolean isDrillable() {
		return drillable;
	}
	/**
	 * @param drillable the drillable to set
	 */
	public void setDrillable(boolean drillable) {
		this.drillable = drillable;
	}
}
