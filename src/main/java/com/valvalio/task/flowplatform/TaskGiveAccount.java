/*
 * Gives flow from one account's flow book to another account under request code FA10061, with the
 * amount and fee taken from the first TaskParams. Before the call, the handler gets netData's
 * response bean preset to a connection-failure message, and after it the handler is reassigned to
 * the bean. A thrown request therefore still leaves that failure text for the screen. The result
 * is the response code, or "0010" if the request throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 为其他人帐户赠送流量
 */
public class TaskGiveAccount extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGiveAccount(SwipeBackBaseActivity aBase) {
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
		String FA10061 = "FA10061";

		try {
			String ClientIP = param.getString("ClientIP");
			String AccId = param.getString("AccId");
			String FlowBookId = param.getString("FlowBookId");
			String ToAcc = param.getString("ToAcc");
			String Flow = param.getString("Flow");
			String Fee = param.getString("Fee");
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode = netData.connection15_give_account(this, FA10061, ClientIP, AccId, FlowBookId, ToAcc,
					Flow, Fee);
			// Skipped when the call throws, leaving the preset failure message in place.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
