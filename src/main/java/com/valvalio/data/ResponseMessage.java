/*
 * Holds a response code and message and renders both as one space-separated line.
 */
package com.valvalio.data;

public class ResponseMessage {
	public String rspCode;
	public String rspMsg;
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" rspCode=" + rspCode);
		sb.append(" rspMsg=" + rspMsg);
		return sb.toString();
	}
}
