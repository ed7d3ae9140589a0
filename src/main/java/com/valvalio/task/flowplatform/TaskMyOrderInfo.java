/*
 * Fetches a page of the user's orders in the background. It passes account, status, time, area
 * code and paging values from the first TaskParams to NetInterfaceData.myOrderCheck and returns
 * its code.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 查询订单
 * 
 */
public class TaskMyOrderInfo extends GenericTask implements ProgressListener {
	
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;

	//网络同步类
	NetInterfaceData netData;

	public TaskMyOrderInfo(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		this.userConfig = aBase.businessHandler.userConfig;
		this.netData = aBase.businessHandler.netData;
	}
	@Override
	public void start() {
		
	}

	@Override
	public void stop(int why, Exception e) {
		
	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		// Outside the try, so an empty params array throws instead of returning a code.
		TaskParams param = params[0];
		// Returned if the call throws before assigning rspCode.
		String rspCode = "0010";
		try {
			String ClientIP = param.getString("ClientIP");
			String accountId = param.getString("AccountId");
			String privareaCode = param.getString("PrivareaCode");
			String orderStatus = param.getString("OrderStatus");
			String orderTime  = param.getString("OrderTime");
			String pageSize = param.getString("PageSize");
			String currentPage = param.getString("CurrentPage");
			
			// Arguments go in a different order from the reads above: orderStatus and orderTime
			// come before privareaCode. Page size and page number are passed as the strings given.
			rspCode = netData.myOrderCheck(this, "W10054", ClientIP, accountId,orderStatus,orderTime,privareaCode,pageSize,currentPage);
			if ("0000".equals(rspCode)) {
				// Set only on "0000"; on any other code or an exception, the previous
				// myOrderInfoList stays in place.
				aBase.businessHandler.myOrderInfoList = netData.getOrderInfoList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
	
	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
	}

}
