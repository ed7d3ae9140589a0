/*
 * Reads a user's basic information under request code FA10042, identified by NumID with the given
 * VerifyType, and returns the response code, or "0010" when the request throws. The handler is
 * pointed at netData's response bean and its message is set to a placeholder before the call. If
 * the call fails or writes no message, the caller still finds that text.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 读取用户基本信息
 */
public class TaskGetUserInformation extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetUserInformation(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
	}

	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception e) {

	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		String rspCode = "0010";
		String FA10042 = "FA10042";

		try {
			String ClientIP = param.getString("ClientIP");
			String NumID = param.getString("NumID");
			String VerifyType = param.getString("VerifyType");

			// The handler keeps the bean returned here, since nothing reassigns it after the call.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("未知错误");
			rspCode = netData.connection29_getUserInformation(this, FA10042, ClientIP, NumID, VerifyType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
