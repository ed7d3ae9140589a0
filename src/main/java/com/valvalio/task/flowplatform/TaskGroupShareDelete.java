/*
 * Deletes a whole flow-sharing group by its id under request code FAM10073, copies netData's
 * response bean to the business handler, and returns the response code, or "0010" if the request
 * throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 删除流量共享组
 */
public class TaskGroupShareDelete extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	/**
	 * Reads netData from the activity's businessHandler, so the handler must exist when the task
	 * is built.
	 */
	public TaskGroupShareDelete(SwipeBackBaseActivity aBase) {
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
		String FAM10073 = "FAM10073";

		try {
			String ClientIP = param.getString("ClientIP");
			String GroupId = param.getString("GroupId");

			rspCode = netData.connectionG012GroupShareDelete(this, FAM10073, ClientIP, GroupId);
			// When the call throws, this is skipped, so the handler keeps the response bean from
			// whatever ran before.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
