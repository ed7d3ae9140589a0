/*
 * Holds one site's name, traffic amount and percentage; toString prints only name and flow.
 */
package com.valvalio.data.flowassistant;

public class WebSite {
	public String name;//网站名
	public String flow;//流量
	public String percent;
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append(" webSitename=" + name);
    	stringBuffer.append(" webFlow=" + flow);
		return stringBuffer.toString();
	}
}
