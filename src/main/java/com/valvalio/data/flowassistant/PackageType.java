/*
 * Names a package category and keeps its PackageItem lines in a list that starts empty.
 */
package com.valvalio.data.flowassistant;

import java.util.ArrayList;

public class PackageType {
	public String name;
    public  ArrayList<PackageItem> aListPackageItem = new  ArrayList<PackageItem>();
    
	@Override
	public String toString() {
		return "PackageType [name=" + name + ", aListPackageItem="
				+ aListPackageItem + "]";
	}
	
	
}
