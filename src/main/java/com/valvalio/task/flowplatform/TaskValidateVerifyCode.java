/*
 * Checks a verification code for a service number in the background. ClientIP, ServiceNum and
 * VerifyCode from the first TaskParams go to NetInterfaceData, and the response code string is
 * returned.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskValidateVerifyCode extends GenericTask implements
		ProgressListener {
	
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;

	//网络同步类
	NetInterfaceData netData;
	
	public TaskValidateVerifyCode(
			SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		this.userConfig = aBase.businessHandler.userConfig;
		this.netData = aBase.businessHandler.netData;
		
	}

	
	@Override
	public void onProgres(int current, int total) {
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
			String ServiceNum = param.getString("ServiceNum");
			String VerifyCode = param.getString("VerifyCode");
			// Shares netData's bean with the handler and presets an unknown-error text, so that
			// text remains if the call throws.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
            rspCode = netData.connection28_validateVerifyCode(this, "WX10040", ClientIP, ServiceNum, VerifyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
