/*
 * Sends the order details gathered after the pay action to the server on a background thread and
 * keeps the server's response info on the shared businessHandler. All eleven values are read from
 * the first TaskParams by fixed key and passed to connectionG004FlowToBSS with request code
 * FAM10016. The method returns that call's code whether or not it is 0000.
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
 * 点击支付后查询
 *
 */
public class TaskFlowToBSS extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskFlowToBSS(SwipeBackBaseActivity activity) {
		super(activity);
		this.aBase = activity;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// Arguments go total first, then current, reversed from this callback's parameters.
		publishProgress(total, current);
	}
	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String AccountId = param.getString("AccountId");
			String ServiceNum = param.getString("ServiceNum");
			String VerifyType = param.getString("VerifyType");
			String VerifyCode = param.getString("VerifyCode");
			String ProductId = param.getString("ProductId");
			String MemID = param.getString("MemID");
			String MemNum = param.getString("MemNum");
			String MemType = param.getString("MemType");
			String AccountFlag = param.getString("AccountFlag");
			String bizFlag = param.getString("BizFlag");//订单类型
			// Preset on the existing bean so that a throw before the next lines still leaves a
			// message for the caller.
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
			rspCode = netData.connectionG004FlowToBSS(this,"FAM10016",ClientIP,AccountId,ServiceNum,VerifyType,
					VerifyCode,ProductId,MemID,MemNum,MemType, AccountFlag, bizFlag);
			// Replaced whatever the response code, so the caller reads the server's message after
			// both success and failure.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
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
