/*
 * Wraps one list of strings, named as failed service numbers, which is stored and returned as the
 * same reference.
 */
package com.valvalio.data.rsp;

import java.util.List;

public class F10366Response {
	private List<String> failSvcNumList;

	public List<String> getFailSvcNumList() {
		return failSvcNumList;
	}

	public void setFailSvcNumList(List<String> failSvcNumList) {
		this.failSvcNumList = failSvcNumList;
	}
}
