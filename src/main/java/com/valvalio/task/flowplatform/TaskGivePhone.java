/*
 * Gives flow to a phone number under request code FA10017. The source number, account, flow book,
 * target number, and the amount with its unit are read from the first TaskParams and passed on in
 * that order, together with operator and channel. netData's response bean is then copied to the
 * business handler, and the response code is returned, or "0010" if the request throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 为手机号赠送流量
 */
public class TaskGivePhone extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGivePhone(SwipeBackBaseActivity aBase) {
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
		String FA10017 = "FA10017";

		try {
			String ClientIP = param.getString("ClientIP");
			String OperatorID = param.getString("OperatorID");
			String ChannelType = param.getString("ChannelType");
			String SrcSvcNum = param.getString("SrcSvcNum");
			String AccountId = param.getString("AccountId");
			String SvcNum = param.getString("SvcNum");
			String FlowBookId = param.getString("FlowBookId");
			String ResNum = param.getString("ResNum");
			String ResUnit = param.getString("ResUnit");

			// All arguments are positional Strings, so two swapped values would still compile;
			// keep this order aligned with connection14_give_phone's parameters.
			rspCode = netData.connection14_give_phone(this, FA10017, ClientIP, OperatorID, ChannelType,
					SrcSvcNum, AccountId, SvcNum, FlowBookId, ResNum, ResUnit);
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
