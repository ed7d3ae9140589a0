/*
 * Fetches the gift-order history on a background thread and stores it on the activity's shared
 * businessHandler. The constructor caches the handler's userConfig and netData. _doInBackground
 * reads ClientIP, AccountId and RowNum from the first TaskParams and calls flowGiveHistory with
 * request code FA10138. Only on code 0000 does it copy netData's order list into
 * flowGiveOrdersList, and it returns the code in every case.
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
 * 赠送信息查询
 *
 */
public class TaskFlowGiveHistory extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskFlowGiveHistory(SwipeBackBaseActivity activity) {
		super(activity);
		this.aBase = activity;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// publishProgress receives total first and current second, the reverse of this callback's
		// parameter order.
		publishProgress(total, current);
	}
	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		
		// Returned as is if reading the params or the request throws before rspCode is reassigned.
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			String RowNum = param.getString("RowNum");
			
			rspCode = netData.flowGiveHistory(this,"FA10138",ClientIP,AccountId,RowNum);
			if("0000".equals(rspCode)){
				aBase.businessHandler.flowGiveOrdersList = netData.getFlowGiveOrderList();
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
