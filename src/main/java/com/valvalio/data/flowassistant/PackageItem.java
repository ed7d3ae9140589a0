/*
 * Holds one package line: its total, used, remaining and per-day remaining amounts, kept as
 * strings that share one unit.
 */
package com.valvalio.data.flowassistant;

public class PackageItem{
	public String remainperday;
	public String used;
	public String packageTotal;//总额
	public String remain;//剩余
	public String unit;
	public String name;
	public String type;
    
	@Override
	public String toString() {
		return "PackageItem [name=" + name + ", packageTotal=" + packageTotal
				+ ", used=" + used + ", remain=" + remain + ", remainperday="
				+ remainperday + ", unit=" + unit + ", type=" + type  + "]";
	}
    

}
