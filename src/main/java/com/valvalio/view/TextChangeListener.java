/*
 * A single callback that tells a listener some text changed.
 */
package com.valvalio.view;

public interface TextChangeListener {
	public void onTextChange();
}
