/*
 * Holds one cell's data: an alarm flag, a unit code, a column name, the cell value and a drill
 * link. Plain getters and setters wrap the public fields, and toString lists all five fields.
 */
package com.valvalio.data;

public class CellData {
	/**
	 * 是否有告警
	 */
	public boolean alarmed;
	/**
	 * 单位
	 */
	public String colDimCode;
	/**
	 * 指标名
	 */
	public String colName;
	/**
	 * 单元格数据
	 */
	public String colValue;
	/**
	 * 指标维度具体值的链接
	 */
	public String drillURL;

	/**
	 * Uses the get prefix, not is, for this boolean.
	 */
	public boolean getAlarmed() {
		return alarmed;
	}

	public void setAlarmed(boolean alarmed) {
		this.alarmed = alarmed;
	}

	public String getColDimCode() {
		return colDimCode;
	}

	public void setColDimCode(String colDimCode) {
		this.colDimCode = colDimCode;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public String getColValue() {
		return colValue;
	}

	public void setColValue(String colValue) {
		this.colValue = colValue;
	}

	public String getDrillURL() {
		return drillURL;
	}

	public void setDrillURL(String drillURL) {
		this.drillURL = drillURL;
	}

	@Override
	public String toString() {
		return "CellData [alarmed=" + alarmed + ", colDimCode=" + colDimCode + ", colName=" + colName + ", colValue=" + colValue + ", drillURL=" + drillURL + "]";
	}

}
