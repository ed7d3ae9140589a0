/*
 * Asks for related friend numbers to be assigned to an account under request code FA10025 and
 * returns only the response code, or "0010" if the request throws. No response data or message is
 * copied to the business handler here.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 分配关联朋友号码
 */
public class TaskGetRelevanceNum extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetRelevanceNum(SwipeBackBaseActivity aBase) {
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
		String rspCode = "0010";
		String FA10025 = "FA10025";

		try {
			String ClientIP = param.getString("ClientIP");
			// The account is read from the key spelled "AccoutId", so callers must put it under
			// that exact key.
			String AccoutId = param.getString("AccoutId");

			rspCode = netData.connection21_giveRelevanceNum(this, FA10025, ClientIP, AccoutId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
