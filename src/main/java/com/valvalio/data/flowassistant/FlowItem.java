package com.valvalio.data.flowassistant;

//如:（1）套餐流量：国内省内包G套餐流量30MB，表示剩余流量
public class FlowItem {
	public String packageFlowName;//如:（1）套餐流量
	public String packageFlow;//如:国内省内包G套餐
	/**
	 * Amounts are stored as text with their unit, so parse them before comparing.
	 */
	public String remainFlow;//如:流量30MB（剩余）
	public String usedFlow;//如:流量45MB（已用）
}
