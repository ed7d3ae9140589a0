/*
 * Holds one global, mutable flag, FAMILY_INIT, which starts false and is shared by all code in the
 * process.
 */
package com.valvalio.data;

public class BaseBean {
	
	public static boolean FAMILY_INIT = false;
	
}
