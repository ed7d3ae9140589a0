/*
 * Requests an image verification code under request code FA10029 for the service number and
 * account taken from the first TaskParams, then hands netData's response bean to the business
 * handler. A placeholder message is written first, so it stays on netData's bean unless the call
 * replaces it. The result is the response code, or "0010" if anything throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 获取读取图片验证码
 */
public class TaskGetMSS extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetMSS(SwipeBackBaseActivity aBase) {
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
		String FA10029 = "FA10029";

		try {
			String ClientIP = param.getString("ClientIP");
			String ServiceNum = param.getString("ServiceNum");
			String AccountId = param.getString("AccountId");
			netData.getRspInfoBean().setRspInfo("未知错误");
			rspCode = netData.connection17_auth_code_to_storage(this, FA10029, ClientIP, ServiceNum, AccountId);
			// Skipped when the call throws, so the handler then keeps whatever bean it held
			// before.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
