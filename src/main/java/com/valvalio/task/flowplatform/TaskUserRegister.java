/*
 * Registers a new user in the background. It reads thirteen account and profile values from the
 * first TaskParams, passes them to NetInterfaceData.connection30_UserRegister and returns the
 * response code string.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 用户注册
 * 
 */
public class TaskUserRegister extends GenericTask implements ProgressListener {
	
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;

	//网络同步类
	NetInterfaceData netData;
	
	public TaskUserRegister(SwipeBackBaseActivity aBase) {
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
			String Password = param.getString("Password");
			String LoginName = param.getString("LoginName");
			String SvcNum = param.getString("SvcNum");
			String UserName = param.getString("UserName");
			String Sex = param.getString("Sex");
			String CertNum = param.getString("CertNum");
			String Email = param.getString("Email");
			String BindSvcnumFlag = param.getString("BindSvcnumFlag");
			String BindEmailFlag =  param.getString("BindEmailFlag");
			String Province =  param.getString("Province");
			String RegionId = param.getString("RegionId");
			String CountyId = param.getString("CountyId");
			// Shares netData's bean with the handler and presets an unknown-error text, so that
			// text remains if the call throws.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
			// Values go in this exact order, Password before LoginName. Every argument is a
			// String, so a swap would still compile and would send the wrong field.
			rspCode = netData.connection30_UserRegister(this, "FA10020", ClientIP, Password, LoginName, SvcNum, UserName, Sex,
					CertNum, Email, BindSvcnumFlag, BindEmailFlag, Province, RegionId, CountyId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
