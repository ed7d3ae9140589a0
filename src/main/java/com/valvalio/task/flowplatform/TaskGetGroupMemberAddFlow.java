/*
 * Allocates flow to a group member, then refreshes the group's current remaining flow, all on one
 * background thread. The allocation's response bean is always stored. On 0000, the FAM10074 query
 * runs with the same ClientIP and GroupId, and its result replaces resTypeBean only when it too
 * returns 0000.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskGetGroupMemberAddFlow extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetGroupMemberAddFlow(SwipeBackBaseActivity activity) {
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
		
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String GroupId = param.getString("GroupId");
			String AccountId = param.getString("AccountId");
			String SvcNum = param.getString("SvcNum");
			String ResNum = param.getString("ResNum");
			String ResType = param.getString("ResType");
			String OperatorID = param.getString("OperatorID");
			String ChannelType = param.getString("ChannelType");
			// Here the allocation uses request code FA20071, where TaskGetGroupAddNum uses
			// FAM10071; the refresh below is the same in both.
			rspCode = netData.connectionG009GroupMemberAddFlow(this, "FA20071", ClientIP, GroupId, 
					AccountId, SvcNum,ResNum,ResType,OperatorID, ChannelType);
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			//分配成功后开始调用重新查询接口
			if(rspCode.equals("0000")){
				String queryCode = netData.connectionG006FlowAllotCurrent(this,"FAM10074",ClientIP,GroupId);
				if("0000".equals(queryCode)){
					aBase.businessHandler.resTypeBean = netData.getResTypeBean();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Only the allocation's code is returned; queryCode only decides whether resTypeBean
		// changes.
		return rspCode;
	}
	
	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception exception) {

	}
}
