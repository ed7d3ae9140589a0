package com.valvalio.data.json;

import java.io.Serializable;

public class TableDataCell implements Serializable{
	/**
	 * Keep this fixed so that cells serialized earlier can still be read.
	 */
	private static final long serialVersionUID = -7000095229420747685L;
	private String colName;
	/**
	 * colValue and colDimCode start as empty strings, while colName and drillURL start null. On a
	 * fresh cell only the first two can be used without a null check.
	 */
	private String colValue = "";
	private String colDimCode = "";
	private String drillURL;
	private boolean alarmed = false;

	/**
	 * @return the colName
	 */
	public String getColName() {
		return colName;
	}
	/**
	 * @param colName the colName to set
	 */
	public void setColName(String colName) {
		this.colName = colName;
	}
	/**
	 * @return the colValue
	 */
	public String getColValue() {
		return colValue;
	}
	/**
	 * @param colValue the colValue to set
	 */
	public void setColValue(String colValue) {
		this.colValue = colValue;
	}
	/**
	 * @return the drillURL
	 */
	public String getDrillURL() {
		return drillURL;
	}
	/**
	 * @param drillURL the drillURL to set
	 */
	public void setDrillURL(String drillURL) {
		this.drillURL = drillURL;
	}
	/**
	 * @return the alarmed
	 */
	public boolean isAlarmed() {
		return alarmed;
	}
	/**
	 * @param alarmed the alarmed to set
	 */
	public void setAlarmed(boolean alarmed) {
		this.alarmed = alarmed;
	}
	/**
	 * @return the colDimCode
	 */
	public String getColDimCode() {
		return colDimCode;
	}
	/**
	 * @param colDimCode the colDimCode to set
	 */
	public void setColDimCode(String colDimCode) {
		this.colDimCode = colDimCode;
	}
	
}
