/*
 * Holds one day's entry for the flow bar chart as strings: its date, that day's flow and a
 * percent. ChartView parses flowOfDay as a float, so it must hold a number.
 */
package com.valvalio.chart;

public class ChartData {

	private String date;
	private String flowOfDay;
	private String percent;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlowOfDay() {
		return flowOfDay;
	}

	public void setFlowOfDay(String flowOfDay) {
		this.flowOfDay = flowOfDay;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

}
