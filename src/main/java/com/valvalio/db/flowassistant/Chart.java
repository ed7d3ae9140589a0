/*
 * Holds eleven string values as a mutable bean. Every field starts as an empty string and every
 * setter ignores a null argument, so no getter ever returns null.
 */
package com.valvalio.db.flowassistant;

public class Chart {
	/**
	 * Fields default to "" rather than null, so callers can use the getters' results without a
	 * null check even before any setter runs.
	 */
	private String chartItemId = "";
	private String dataBeginTime = "";
	private String dataEndTime = "";
	private String chartBeginTime = "";
	private String chartEndTime = "";
	private String chartTypeId = "";
	private String chartTypeName = "";
	private String dimValue = "";
	private String chartData = "";
	private String modelId = "";
	private String hasImage = "";
	
	public String getChartItemId() {
		return chartItemId;
	}
	public void setChartItemId(String aChartItemId) {
		// A null argument leaves the earlier value in place, so null cannot clear a field; pass ""
		// to reset one. Every setter below follows this same rule.
		if (aChartItemId != null) {
	        chartItemId = aChartItemId;
		}
	}
	
	public String getDataBeginTime() {
		return dataBeginTime;
	}
	public void setDataBeginTime(String aDataBeginTime) {
		if (aDataBeginTime != null) {
	        dataBeginTime = aDataBeginTime;
		}
	}
	
	public String getDataEndTime() {
		return dataEndTime;
	}
	public void setDataEndTime(String aDataEndTime) {
		if (aDataEndTime != null) {
	        dataEndTime = aDataEndTime;
		}
	}
	
	public String getChartBeginTime() {
		return chartBeginTime;
	}
	public void setChartBeginTime(String aChartBeginTime) {
		if (aChartBeginTime != null) {
			chartBeginTime = aChartBeginTime;
		}
	}
	
	public String getChartEndTime() {
		return chartEndTime;
	}
	public void setChartEndTime(String aChartEndTime) {
		if (aChartEndTime != null) {
			chartEndTime = aChartEndTime;
		}
	}
	
	public String getChartTypeId() {
		return chartTypeId;
	}
	public void setChartTypeId(String aChartTypeId) {
		if (aChartTypeId != null) {
			chartTypeId = aChartTypeId;
		}
	}
	
	public String getChartTypeName() {
		return chartTypeName;
	}
	public void setChartTypeName(String aChartTypeName) {
		if (aChartTypeName != null) {
			chartTypeName = aChartTypeName;
		}
	}
	
	public String getDimValue() {
		return dimValue;
	}
	public void setDimValue(String aDimValue) {
		if (aDimValue != null) {
			dimValue = aDimValue;
		}
	}
	
	public String getChartData() {
		return chartData;
	}
	public void setChartData(String aChartData) {
		if (aChartData != null) {
			chartData = aChartData;
		}
	}
	
	public String getModelId() {
		return modelId;
	}
	public void setModelId(String aModelId) {
		if (aModelId != null) {
			modelId = aModelId;
		}
	}
	
	/**
	 * The value is kept as a string, not a boolean, so callers compare text; it stays "" until a
	 * non-null value is set.
	 */
	public String getHasImage() {
		return hasImage;
	}
	public void setHasImage(String aHasImage) {
		if (aHasImage != null) {
			hasImage = aHasImage;
		}
	}


}
