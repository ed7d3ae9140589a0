/*
 * Callback that receives a return-type string, a list of donation Tran records and an integer
 * result code.
 */
package com.valvalio.listener;

import com.valvalio.beans.donation.Tran;

import java.util.List;

public interface FlowDonationListener {
	public void onRequest(String returnType, List<Tran> what, int retCode);
}
