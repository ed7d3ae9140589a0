/*
 * Groups a resource type's id and name with a list of FlowAllotCurentRecord items as BaseBean
 * properties.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

import java.util.List;

public class ResTypeBean extends BaseBean {
	private String ResTypeId;
	private String ResTypeName;
	/**
	 * The setter stores the caller's list itself, not a copy, and the field is null until set.
	 */
	private List<FlowAllotCurentRecord> flowAllotCurentRecordList;

	public String getResTypeId() {
		return ResTypeId;
	}

	public void setResTypeId(String resTypeId) {
		ResTypeId = resTypeId;
	}

	public String getResTypeName() {
		return ResTypeName;
	}

	public void setResTypeName(String resTypeName) {
		ResTypeName = resTypeName;
	}

	public List<FlowAllotCurentRecord> getFlowAllotCurentRecordList() {
		return flowAllotCurentRecordList;
	}

	public void setFlowAllotCurentRecordList(
			List<FlowAllotCurentRecord> flowAllotCurentRecordList) {
		this.flowAllotCurentRecordList = flowAllotCurentRecordList;
	}

}
