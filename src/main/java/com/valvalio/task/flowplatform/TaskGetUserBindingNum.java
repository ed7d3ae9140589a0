/*
 * Looks up the numbers bound to a user account under request code FAM10049 and returns the
 * response code, or "0010" when the request throws. No reply data is copied to the business
 * handler here.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/*
 * 查询用户绑定号码
 */
public class TaskGetUserBindingNum extends GenericTask implements ProgressListener {
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;

	public TaskGetUserBindingNum(SwipeBackBaseActivity aBase) {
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
		// Unlike the FA-prefixed codes in the neighbouring tasks, this one carries an FAM prefix
		// and is passed to the call exactly as written.
		String FAM10049 = "FAM10049";

		try {
			String ClientIP = param.getString("ClientIP");
			String AccoutId = param.getString("AccountId");

			rspCode = netData.connection26_getUserBindingNum(this, FAM10049, ClientIP, AccoutId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}

}
