/*
 * Requests one page of the flow bill list on a background thread and returns only the response
 * code. Unlike the sibling tasks, it writes nothing to businessHandler. Eight query values are
 * read from the first TaskParams by fixed key and passed in order to connection25_giveFlowBillList
 * with request code FA10010.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskGetFlowBill extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetFlowBill(SwipeBackBaseActivity activity) {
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
		
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			String OrderType = param.getString("OrderType");
			String FlowType = param.getString("FlowType");
			String Month = param.getString("Month");
			String PageSize = param.getString("PageSize");
			String CurrentPage = param.getString("CurrentPage");
			String QueryType = param.getString("QueryType");
			// All arguments are plain strings, so a swapped order would still compile; it must
			// match the method's parameter order.
			rspCode = netData.connection25_giveFlowBillList(this, "FA10010", ClientIP, AccountId, OrderType, FlowType, Month, PageSize, CurrentPage,QueryType);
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
