/*
 * Deletes a number from a flow-sharing group. It reads the group id, service number, operator and
 * channel from the first TaskParams and sends them through the shared netData under request code
 * FA10076. It then copies netData's response bean to the business handler so the caller can show
 * its message. The result is the server's response code, or "0010" when the request throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 删除群组流量共享
 */
public class TaskGetGroupNumDelete extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	/**
	 * Takes userConfig and netData from the activity's businessHandler, so the handler must
	 * already exist when the task is built.
	 */
	public TaskGetGroupNumDelete(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// Note the order: total is passed to publishProgress before current.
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
		String FA10076 = "FA10076";
		try {
			String ClientIP = param.getString("ClientIP");
			String GroupId = param.getString("GroupId");
			String SvcNum = param.getString("SvcNum");
			String OperatorID = param.getString("OperatorID");
			String ChannelType = param.getString("ChannelType");

			rspCode = netData.connectionG011GroupNumDelete(this, FA10076, ClientIP, GroupId, SvcNum, OperatorID, ChannelType);
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
