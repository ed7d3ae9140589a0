/*
 * Holds a red packet code and its URL as two strings, set and read through plain accessors with no
 * validation.
 */
package com.valvalio.data.rsp;

public class F10378Response {

	private String RedPacketCode;
	private String RedPacketUrl;

	public String getRedPacketCode() {
		return RedPacketCode;
	}

	public void setRedPacketCode(String redPacketCode) {
		RedPacketCode = redPacketCode;
	}

	public String getRedPacketUrl() {
		return RedPacketUrl;
	}

	public void setRedPacketUrl(String redPacketUrl) {
		RedPacketUrl = redPacketUrl;
	}
}
