/*
 * Queries a group's remaining flow per batch on a background thread. It sends ClientIP and GroupId
 * with request code FAM10074. It always takes netData's response bean into
 * businessHandler.rspInfoBean, and copies the resource-type bean into resTypeBean only on code
 * 0000. The same query is rerun by the member-allocation tasks after a successful allocation.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 
 * 查询当前各批次剩余流量
 *
 */
public class TaskGetFlowAllotCurrent extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetFlowAllotCurrent(SwipeBackBaseActivity activity) {
		super(activity);
		this.aBase = activity;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
	}
	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		
		// Default returned if the params or the request throw.
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String GroupId = param.getString("GroupId");
			rspCode = netData.connectionG006FlowAllotCurrent(this,"FAM10074",ClientIP,GroupId);
			// Taken before the code check, so a failure message also reaches the caller.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			if("0000".equals(rspCode)){
				aBase.businessHandler.resTypeBean = netData.getResTypeBean();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
	
	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception exception) {

	}
}
