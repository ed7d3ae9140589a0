/*
 * Holds one SMS record: sender number, time and content.
 */
package com.valvalio.data.flowassistant;

public class SmsDetailItem{
	public String callernumber;
	public String smstime;
	public String smscontent;
}
