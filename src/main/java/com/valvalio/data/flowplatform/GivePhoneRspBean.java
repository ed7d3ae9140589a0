/*
 * Extends BaseBean with a single string, ProvOrderID, which is null until its setter runs.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class GivePhoneRspBean extends BaseBean {
	
	private String ProvOrderID ;
	public String getProvOrderID() {
		return ProvOrderID;
	}
	public void setProvOrderID(String provOrderID) {
		ProvOrderID = provOrderID;
	}

}
