/*
 * Loads the account's flow-sharing groups under request code FA10067. Only when the response code
 * is "0000" does it store netData's group list as the handler's shareGroupList for the screen to
 * read. The result is the response code, or "0010" if the request throws, and on any other code
 * the handler's previous list stays in place.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 获取共享组
 */
public class TaskGetShareGroup extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetShareGroup(SwipeBackBaseActivity aBase) {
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
		String FA10067 = "FA10067";

		try {
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");

			rspCode = netData.connectionG001GetShareGroup(this, FA10067, ClientIP, AccountId);
			// Checked before copying, so a failed reply never replaces a list loaded earlier.
			if ("0000".equals(rspCode)) {
				aBase.businessHandler.shareGroupList = netData.getShareGroupList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
