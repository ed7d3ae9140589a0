/*
 * Runs the Wx order query off the UI thread as a GenericTask. _doInBackground reads ClientIP,
 * AccountId and OrderId from the first TaskParams and hands them to the activity's shared
 * NetInterfaceData, with this task as the ProgressListener whose callbacks become task progress.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskWxQueryOrder extends GenericTask implements
		ProgressListener{

	SwipeBackBaseActivity aBase;
	NetInterfaceData netData;

	public TaskWxQueryOrder(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		this.netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// Progress is published with total first, then current.
		this.publishProgress(total, current);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop(int reason, Exception e) {

	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];

		// Stays "0010" when reading a parameter or the request throws.
		String rspCode = "0010";
		try {
			String clientIP = param.getString("ClientIP");
			String accountId = param.getString("AccountId");
			String orderId = param.getString("OrderId");
			rspCode = netData.requestWxQueryOrder(this,"",clientIP,accountId, orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspCode;
	}

}
