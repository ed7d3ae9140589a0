/*
 * Fetches the list of flow types for a dictionary name on a background thread. It passes ClientIP
 * and DictName with request code FA20001 to connectionG002GetFlowType. Only on code 0000 does it
 * copy netData's list into businessHandler.flowTypeList. Any other code, or an exception, leaves
 * the earlier list in place and is returned to the caller.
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
 * 获取流量类型列表信息
 *
 */
public class TaskGetFlowType extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetFlowType(SwipeBackBaseActivity activity) {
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
		
		// Returned unchanged if reading the params or the request throws.
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String DictName = param.getString("DictName");
			rspCode = netData.connectionG002GetFlowType(this, "FA20001", ClientIP, DictName);
			if("0000".equals(rspCode)){
				aBase.businessHandler.flowTypeList = netData.getFlowTypeList();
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
