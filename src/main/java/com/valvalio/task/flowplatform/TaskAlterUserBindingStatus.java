/*
 * Background task that changes a user's binding status: it reads five strings from its first
 * parameter set, sends them through the shared network object under request code FA20002, and puts
 * the resulting response bean on the business handler. It returns the response code, or 0010 if
 * anything throws first.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 改变用户绑定状态
 */
public class TaskAlterUserBindingStatus extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskAlterUserBindingStatus(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int progress, int max) {
		// Forwards progress with max first, the order publishProgress receives here.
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
			String AccountId = param.getString("AccountId");
			String SvcNum = param.getString("SvcNum");
			String CheckCode = param.getString("CheckCode");
			String RelationFlag = param.getString("RelationFlag");
			// This placeholder text stays only if the call throws, since the following line
			// replaces the whole bean.
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
			rspCode = netData.connection27_alterUserBindingStatus(this, "FA20002",
					ClientIP,AccountId, SvcNum,CheckCode,RelationFlag);
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
