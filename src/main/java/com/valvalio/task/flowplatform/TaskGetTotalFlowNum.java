/*
 * Queries an account's total flow under request code FA10008 and returns only the response code,
 * or "0010" if the request throws. Nothing from the reply is copied to the business handler here.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 查询流量总额
 */
public class TaskGetTotalFlowNum extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetTotalFlowNum(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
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
		// "0010" is what callers receive when the request throws before a response code is
		// assigned.
		String rspCode = "0010";
		String FA10008 = "FA10008";

		try {
			String ClientIP = param.getString("ClientIP");
			// The value comes from the key "AccountId", even though the local is spelled AccoutId.
			String AccoutId = param.getString("AccountId");

			rspCode = netData.connection22_getTotalFlowNum(this, FA10008, ClientIP, AccoutId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
