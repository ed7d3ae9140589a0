/*
 * Callback contract whose one method hands an object to its implementer.
 */
package com.valvalio.main.flowassistant;

public interface DialogListener {
	void refreshActivity(Object object);
}
