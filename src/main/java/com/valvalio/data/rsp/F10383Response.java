/*
 * Has the same shape as the red-bag recharge response but is typed to the donation package's
 * Recharge class, and holds one list by reference.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.donation.Recharge;

import java.util.ArrayList;

public class F10383Response {
	private ArrayList<Recharge> rechargeList;

	public ArrayList<Recharge> getRechargeList() {
		return rechargeList;
	}

	public void setRechargeList(ArrayList<Recharge> rechargeList) {
		this.rechargeList = rechargeList;
	}
}
