/*
 * Deletes one order on a background thread. ClientIP, OrderId and Remark from the first TaskParams
 * go to NetInterfaceData.myOrderDelete, and the response code string is returned.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * @description 删除订单
 * 
 */
public class TaskMyOrderDelete extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;
	// 网络同步类
	NetInterfaceData netData;
	
	public TaskMyOrderDelete(SwipeBackBaseActivity aBase) {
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
			String OrderId = param.getString("OrderId");
			String Remark = param.getString("Remark");
			rspCode = netData.myOrderDelete(this, "FA10111", ClientIP, OrderId,
					Remark);
			// The handler's rspInfoBean is replaced with netData's only on "0000"; on other codes
			// it keeps the object it had before.
			if ("0000".equals(rspCode)) {
				aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
	
	@Override
	public void onProgres(int current, int total) {
		// Relays progress, total first and then current.
		publishProgress(total, current);
	}

}
