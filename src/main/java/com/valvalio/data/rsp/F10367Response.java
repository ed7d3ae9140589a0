/*
 * Carries two usage figures, one for last month and one up to now, both kept as unparsed strings
 * behind plain accessors.
 */
package com.valvalio.data.rsp;

public class F10367Response {
	private String LastMonthUsed;
	private String UntilNowUsed;

	public String getLastMonthUsed() {
		return LastMonthUsed;
	}

	public void setLastMonthUsed(String lastMonthUsed) {
		LastMonthUsed = lastMonthUsed;
	}

	public String getUntilNowUsed() {
		return UntilNowUsed;
	}

	public void setUntilNowUsed(String untilNowUsed) {
		UntilNowUsed = untilNowUsed;
	}
	
	

}
