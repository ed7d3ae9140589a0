/*
 * Carries an id, name and drill URL; toString joins all three for logging.
 */
package com.valvalio.data.json;

/**
 * 历史路径，记录下钻的类型和表头ID
 */
public class CrollDrill {
	public String id;
	public String name;
	public String drillURL;
	public String toString() {
		return "id===" + id + ",name==" + name +",drillURL==" + drillURL;
	}
	
}
