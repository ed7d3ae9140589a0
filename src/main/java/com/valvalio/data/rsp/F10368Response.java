/*
 * Holds the record list of one response; it is null until setRecordList runs.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.circle.Record;

import java.util.List;

/**
 * FA10368 赠送记录 应答，列表由 XML 反射解析填入
 */
public class F10368Response {
	private List<Record> recordList;

	public List<Record> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<Record> recordList) {
		this.recordList = recordList;
	}

}
