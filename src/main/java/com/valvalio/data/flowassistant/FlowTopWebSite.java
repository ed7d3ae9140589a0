/*
 * Holds a phone number's list of sites with their traffic, plus the query's response status.
 */
package com.valvalio.data.flowassistant;

import com.valvalio.data.ResponseMessage;

import java.util.ArrayList;

public class FlowTopWebSite{
	public String accNbr;
	public ArrayList<WebSite> arrayList;
	public ResponseMessage responseMessage = new ResponseMessage();
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(" accNbr=" + accNbr);
    	// arrayList must be set before toString runs; null entries print as "null" through
    	// String.valueOf.
    	for(int i=0; i<arrayList.size();i++)
    		stringBuffer.append(" arrayList["+i+"]=" + String.valueOf(arrayList.get(i)));
		stringBuffer.append(" responseMessage=" + responseMessage);
		return stringBuffer.toString();
	}
}
