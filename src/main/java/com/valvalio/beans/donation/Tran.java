/*
 * Bundles an account, a flow amount and a fee as strings stored and returned as given, so callers
 * must parse them for arithmetic.
 */
package com.valvalio.beans.donation;

public class Tran {
	private String ToAcc;// 受赠帐号
	private String Flow;// 流量
	private String Fee;// 费用

	public String getToAcc() {
		return ToAcc;
	}

	public void setToAcc(String toAcc) {
		ToAcc = toAcc;
	}

	public String getFlow() {
		return Flow;
	}

	public void setFlow(String flow) {
		Flow = flow;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

}
