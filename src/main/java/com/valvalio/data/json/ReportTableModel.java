package com.valvalio.data.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReportTableModel implements Serializable{
	/**
	 * Keep this value fixed. Changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1548219198962271760L;
	/**
	 * Declared long, while DataReportTable.reportId is an int, so copying a value from here to
	 * there needs a cast that can lose the high bits.
	 */
	private long reportId;
	private String reportTitle;
	/**
	 * The three collection fields start null. Serializing succeeds only if the List and Map
	 * implementations assigned to them are themselves serializable.
	 */
	private List<Map<String, TableDataCell>> reportData;
	private List<List<TableHeader>> tableHeaders;
	private String reportAttr;
	private boolean query;
	private int rowcnt;
	private boolean total;
	private Map<String, TableDataCell> totalData;
	private String whereCondition;
	/**
	 * Starts empty rather than null, so a fresh model reads as having no error message.
	 * setDataErrMsg can still store null.
	 */
	private String dataErrMsg = "";
	private int totalCnt;
	
	/**
	 * @return the reportId
	 */
	public long getReportId() {
		return reportId;
	}
	/**
	 * @param reportId the reportId to set
	 */
	public void setReportId(long reportId) {
		this.reportId = reportId;
	}
	/**
	 * @return the reportTitle
	 */
	public String getReportTitle() {
		return reportTitle;
	}
	/**
	 * @param reportTitle the reportTitle to set
	 */
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	/**
	 * @return the reportData
	 */
	public List<Map<String, TableDataCell>> getReportData() {
		return reportData;
	}
	/**
	 * @param reportData the reportData to set
	 */
	public void setReportData(List<Map<String, TableDataCell>> reportData) {
		this.reportData = reportData;
	}
	/**
	 * @return the tableHeaders
	 */
	public List<List<TableHeader>> getTableHeaders() {
		return tableHeaders;
	}
	/**
	 * @param tableHeaders the tableHeaders to set
	 */
	public void setTableHeaders(List<List<TableHeader>> tableHeaders) {
		this.tableHeaders = tableHeaders;
	}
	/**
	 * @return the reportAttr
	 */
	public String getReportAttr() {
		return reportAttr;
	}
	/**
	 * @param reportAttr the reportAttr to set
	 */
	public void setReportAttr(String reportAttr) {
		this.reportAttr = reportAttr;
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
	 * @return the rowcnt
	 */
	public int getRowcnt() {
		return rowcnt;
	}
	/**
	 * @param rowcnt the rowcnt to set
	 */
	public void setRowcnt(int rowcnt) {
		this.rowcnt = rowcnt;
	}
	/**
	 * @return the total
	 */
	public boolean isTotal() {
		return total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(boolean total) {
		this.total = total;
	}
	/**
	 * @return the totalData
	 */
	public Map<String, TableDataCell> getTotalData() {
		return totalData;
	}
	/**
	 * @param totalData the totalData to set
	 */
	public void setTotalData(Map<String, TableDataCell> totalData) {
		this.totalData = totalData;
	}
	/**
	 * @return the whereCondition
	 */
	public String getWhereCondition() {
		return whereCondition;
	}
	/**
	 * @param whereCondition the whereCondition to set
	 */
	public void setWhereCondition(String whereCondition) {
		this.whereCondition = whereCondition;
	}
	/**
	 * @return the dataErrMsg
	 */
	public String getDataErrMsg() {
		return dataErrMsg;
	}
	/**
	 * @param dataErrMsg the dataErrMsg to set
	 */
	public void setDataErrMsg(String dataErrMsg) {
		this.dataErrMsg = dataErrMsg;
	}
	/**
	 * @return the totalCnt
	 */
	public int getTotalCnt() {
		return totalCnt;
	}
	/**
	 * @param totalCnt the totalCnt to set
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
}
