/*
 * Submits a real-name check in the background. It sends operator, channel, account, certificate
 * number and customer name from the first TaskParams to NetInterfaceData and returns the response
 * code string. The handler's rspInfoBean is neither preset nor replaced here.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 用户实名认证
 * 
 */
public class TaskRealnameAuthentication extends GenericTask implements
		ProgressListener {
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;
	// 网络同步类
	NetInterfaceData netData;
	
	public TaskRealnameAuthentication(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		this.userConfig = aBase.businessHandler.userConfig;
		this.netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		// Relays progress, total first and then current.
		publishProgress(total, current);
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
			String OperatorID = param.getString("OperatorID");
			String ChannelType = param.getString("ChannelType");
			String AccoutId = param.getString("AccountId");
			String CertNum = param.getString("CertNum"); // 证件号
			String CustName = param.getString("CustName");
			// The value read under the "AccountId" key is passed in the fourth slot, after
			// OperatorID and ChannelType.
			rspCode = netData.connection23_RealnameAuthentication(this, "FA10026", ClientIP,
					OperatorID, ChannelType, AccoutId, CertNum, CustName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspCode;
	}

}
