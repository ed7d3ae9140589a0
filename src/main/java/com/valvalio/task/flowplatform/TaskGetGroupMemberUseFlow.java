/*
 * Queries how much flow one group member has used for a given resource type. Five values from the
 * first TaskParams go to connectionG010GroupMemberUseFlow with request code FA10070. On code 0000,
 * netData's result replaces businessHandler.groupMemberUseFlow. Unlike the allocation tasks, this
 * task copies no response bean, so the caller sees only the code.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskGetGroupMemberUseFlow extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetGroupMemberUseFlow(SwipeBackBaseActivity activity) {
		super(activity);
		this.aBase = activity;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// Argument order is total, then current.
		publishProgress(total, current);
	}
	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		
		// Default returned if anything throws before the request returns.
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String GroupId = param.getString("GroupId");
			String AccountId = param.getString("AccountId");
			String SvcNum = param.getString("SvcNum");
			String ResType = param.getString("ResType");
			rspCode = netData.connectionG010GroupMemberUseFlow(this, "FA10070", ClientIP, GroupId, 
					AccountId, SvcNum,ResType);
			if("0000".equals(rspCode)){
				aBase.businessHandler.groupMemberUseFlow = netData.getGroupMemberUseFlow();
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
