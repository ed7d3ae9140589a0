/*
 * Fetches the secondary numbers that can be added to an account's shared group. The account id is
 * read under key AccountId, held locally as AccoutId, and sent with ClientIP and request code
 * FA10068. On code 0000, netData's list is copied into businessHandler.GCSNList; other codes leave
 * that field unchanged.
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
 * 获取可选共享副号列表
 *
 */
public class TaskGetGroupCanSelectNum extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetGroupCanSelectNum(SwipeBackBaseActivity activity) {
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
			String AccoutId = param.getString("AccountId");
			rspCode = netData.connectionG007GetGroupCanSelectNum(this, "FA10068", ClientIP, AccoutId);
			if("0000".equals(rspCode)){
				aBase.businessHandler.GCSNList = netData.getGCSNList();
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
