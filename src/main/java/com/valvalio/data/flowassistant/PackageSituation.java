/*
 * Groups a number's package usage: overall figures, chart data, response status, and package types
 * that each hold PackageItem lines. The chart and status objects start non-null; the type list
 * starts null, and toString then prints "null".
 */
package com.valvalio.data.flowassistant;

import com.valvalio.data.ChartGraphics;
import com.valvalio.data.ResponseMessage;

import java.util.ArrayList;

public class PackageSituation {
	public String accNbr;
	public String overFlow;
	public String days;
	public String charge;
	public ChartGraphics chartGraphics = new ChartGraphics();
	public ResponseMessage responseMessage = new ResponseMessage();
    public ArrayList<PackageType> aListPackageType;
    
	@Override
	public String toString() {
		return "PackageSituation [accNbr=" + accNbr + ", overFlow=" + overFlow
				+ ", days=" + days + ", charge=" + charge + ", chartGraphics="
				+ chartGraphics + ", responseMessage=" + responseMessage
				+ ", aListPackageType=" + aListPackageType + "]";
	}
    
}
