/*
 * Holds one report for table display: nested header lists, data rows that map a column key to
 * CellData, and a column-totals map, plus title, paging, sort and error settings. The data list
 * and totals map start empty, but the header list starts null.
 */
package com.valvalio.data.excel;

import com.valvalio.data.CellData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataReportTable {
	
	public int reportId;//报表类型
	public String statisticTime;//统计时间
	public String reportTitle;//报表名
	public boolean total;
	public String sort;
	public String sortType;
	public boolean pageable;
	public String pageNo;
	public String pageSize;
	public String dataErrMsg;//错误信息
	public int totalCnt;//数据总行数
	public ArrayList<String> aList_CrollssDrill = new ArrayList<String>(); //历史界面路径
	private List<List<CellHeader>> list_tableHeaders;
	private List<Map<String,CellData>> list_reportData = new ArrayList<Map<String,CellData>>();//二位表格列数据
	private Map<String,CellData> map_totalData = new HashMap<String, CellData> ();//列汇总
	
	/**
	 * Returns null until setList_tableHeaders is called, unlike the other two getters, which start
	 * with empty collections.
	 */
	public List<List<CellHeader>> getList_tableHeaders() {
		return list_tableHeaders;
	}

	public void setList_tableHeaders(List<List<CellHeader>> list_tableHeaders) {
		this.list_tableHeaders = list_tableHeaders;
	}

	public List<Map<String, CellData>> getList_reportData() {
		return list_reportData;
	}

	/**
	 * Each setter stores the caller's reference without copying, so later changes to that list or
	 * map show up here.
	 */
	public void setList_reportData(List<Map<String, CellData>> list_reportData) {
		this.list_reportData = list_reportData;
	}

	public Map<String, CellData> getMap_totalData() {
		return map_totalData;
	}

	public void setMap_totalData(Map<String, CellData> map_totalData) {
		this.map_totalData = map_totalData;
	}
	
	
}
