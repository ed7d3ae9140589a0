/*
 * Loads the user's monthly flow account book on a background thread into
 * businessHandler.flowBookList. It first points the handler's rspInfoBean at netData's bean and
 * seeds it with a network-failure message. It then calls connection18_getaccount_book with
 * ClientIP and AccountId, and copies the list only when the code is 0000.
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
 * 页面信息初始化，获取用户剩余流量月账本
 *
 */
public class TaskGetAccountBook extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetAccountBook(SwipeBackBaseActivity activity) {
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
		
		// If anything throws before the request returns, this default is what the task returns.
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			// This must come before setRspInfo, so that the seeded text lands on netData's own
			// bean. The text stays visible unless the request changes that bean.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode = netData.connection18_getaccount_book(this, "FA10008", ClientIP, AccountId);
			if("0000".equals(rspCode)){
				aBase.businessHandler.flowBookList = netData.getFlowBookList();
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
