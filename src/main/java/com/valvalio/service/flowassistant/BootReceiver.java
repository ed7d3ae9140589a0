/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast it gets is ignored.
 */
package com.valvalio.service.flowassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver{
	public BootReceiver(){}
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
