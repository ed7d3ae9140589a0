/*
 * Background task that fetches account flow data: with the client IP and service number from its
 * first parameter set, it calls the shared network object under request code WXM10012 and, on
 * success code 0000, copies the fetched account flow onto the business handler. It returns the
 * response code, defaulting to 0010 when an exception is thrown.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 流量平台 查询账号流量
 */
public class TaskGetAccountFlow extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetAccountFlow(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int progress, int max) {
		publishProgress(max, progress);
	}

	@Override
	public void start() {

	}

	@Override
	public void stop(int msgType, Exception exception) {

	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		String rspCode = "0010";
		try {
			String ClientIP = param.getString("ClientIP");
			String ServiceNum = param.getString("ServiceNum");
			// The bean is taken from the network object before the call and given the
			// connection-failure text, so the handler and the network object share one bean
			// carrying that default.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode = netData.connectionG005GetAccountFlow(this, "WXM10012", ClientIP, ServiceNum);
			if ("0000".equals(rspCode)) {
				aBase.businessHandler.accountFlow = netData.getAccountFlow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
