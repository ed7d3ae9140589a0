/*
 * Wraps a list of Recharge entries from the redBags bean package, stored and returned as the same
 * list reference.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.redBags.Recharge;

import java.util.ArrayList;

public class F10382Response {
	private ArrayList<Recharge> rechargeList;

	public ArrayList<Recharge> getRechargeList() {
		return rechargeList;
	}

	public void setRechargeList(ArrayList<Recharge> rechargeList) {
		this.rechargeList = rechargeList;
	}
}
