/*
 * Callback that forwards an activity result's request code, result code and data.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;

public interface OnTabActivityResultListener {
	public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
