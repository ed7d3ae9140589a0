/*
 * Loads the user's remaining-flow page data with up to two calls and merges their codes into one
 * result. The account book (FA10008) is always requested and is stored in flowBookList on 0000.
 * The monthly account flow (WXM10012) is requested only for a non-empty ServiceNum and is stored
 * in accountFlow. Each failure clears its own flag, and the branch at the end picks which code to
 * return.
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
 * 页面信息初始化，获取用户剩余流量信息
 *
 */
public class TaskGetFlowInfo extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetFlowInfo(SwipeBackBaseActivity activity) {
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
		Boolean rspCode1flag = true;
		Boolean rspCode2flag = true;
		String rspCode1 = "0010";
		String rspCode2 = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			String ServiceNum = param.getString("ServiceNum");
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode1 = netData.connection18_getaccount_book(this, "FA10008", ClientIP, AccountId);
			if("0000".equals(rspCode1)){
				aBase.businessHandler.flowBookList = netData.getFlowBookList();
			}else {
				rspCode1flag = false;
			}
			// Reseeded because the first call may have changed the message on the shared bean.
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			//主号码不为空才调用月结接口
			if(!ServiceNum.equals("")){
				rspCode2 = netData.connectionG005GetAccountFlow(this, "WXM10012", ClientIP, ServiceNum);
				if("0000".equals(rspCode2)){
					aBase.businessHandler.accountFlow = netData.getAccountFlow();
				}else {
					rspCode2flag = false;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// A failing first call's code wins; otherwise a failing second call's code is returned,
		// else the first's. Example: book 0000 and account flow E returns E. Book E1 returns E1
		// whatever the second call gave.
		if(rspCode1flag){
			if(rspCode2flag){
				return rspCode1;
			}
			else {
				return rspCode2;
			}
		}
		else {
			return rspCode1;
		}
		
	}
	
	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception exception) {

	}
}
