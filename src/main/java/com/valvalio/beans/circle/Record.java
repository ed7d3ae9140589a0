/*
 * Holds four Give strings (date, type, type name, number) with getters and setters that store and
 * return them unchanged; no date or number parsing happens here.
 */
package com.valvalio.beans.circle;

public class Record {
	private String GiveDate;
	private String GiveResType;
	private String GiveResTypeName;
	private String GiveResNum;

	public String getGiveDate() {
		return GiveDate;
	}

	public void setGiveDate(String giveDate) {
		GiveDate = giveDate;
	}

	public String getGiveResType() {
		return GiveResType;
	}

	public void setGiveResType(String giveResType) {
		GiveResType = giveResType;
	}

	public String getGiveResTypeName() {
		return GiveResTypeName;
	}

	public void setGiveResTypeName(String giveResTypeName) {
		GiveResTypeName = giveResTypeName;
	}

	public String getGiveResNum() {
		return GiveResNum;
	}

	public void setGiveResNum(String giveResNum) {
		GiveResNum = giveResNum;
	}

}
