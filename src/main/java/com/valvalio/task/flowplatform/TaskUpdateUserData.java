/*
 * Sends a user's edited profile in the background. It reads account, certificate, service number,
 * name, password, address, fixed phone and bind flag from the first TaskParams and passes them to
 * NetInterfaceData. It returns the response code string.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskUpdateUserData extends GenericTask implements
		ProgressListener {
	
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;

	//网络同步类
	NetInterfaceData netData;
	
	public TaskUpdateUserData(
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
			String AccId = param.getString("AccId");
			String CertNum = param.getString("CertNum");
			String SvcNum = param.getString("SvcNum");
			String UserName = param.getString("UserName");
			String Password = param.getString("Password");
			String Address = param.getString("Address");
			String FixPhone = param.getString("FixPhone");
			String BindSvcnumFlag = param.getString("BindSvcnumFlag");
			// Presets an unknown-error text on netData's bean, now shared with the handler, so
			// that text remains if the call throws.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
			// All nine values are passed on as given, and none is checked for null or empty here.
			// They are all Strings, so the order must match the callee's parameters.
			rspCode = netData.connection31_UpdateUserData(this, "FA10055", ClientIP, AccId, CertNum, SvcNum, UserName, Password, Address, FixPhone, BindSvcnumFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
