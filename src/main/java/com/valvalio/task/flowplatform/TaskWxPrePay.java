/*
 * Asks for a prepay order in the background. It reads account, goods, price, trade type, order,
 * purchase code and service number from the first TaskParams, passes them to
 * NetInterfaceData.requestWxPrePay and returns its code. The handler's rspInfoBean is not touched
 * here.
 */
package com.valvalio.task.flowplatform;

import android.text.TextUtils;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskWxPrePay extends GenericTask implements
		ProgressListener {

	SwipeBackBaseActivity aBase = null;

	//网络同步类
	NetInterfaceData netData;

	public TaskWxPrePay(SwipeBackBaseActivity aBase) {
		super(aBase);
		this.aBase = aBase;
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
			String clientIP    = param.getString("ClientIP");
			String accountId   = param.getString("AccountId");
			String goodsId     = param.getString("GoodsId");
			String goodsName   = param.getString("GoodsName");
			String applyPrice  = param.getString("ApplyPrice");
			String tradeType   = param.getString("TradeType");
			String orderId     = param.getString("OrderId");
			String purchaseCode = param.getString("PurchaseCode");
			String dayBagSvcNum = param.getString("DayBagSvcNum");
			// TextUtils.isEmpty is true for both null and "", so a missing OrderId is sent as ""
			// rather than null. The other values pass through unchecked.
			if(TextUtils.isEmpty(orderId)){
				orderId = "";
			}

			rspCode = netData.requestWxPrePay(this, "FA10352",
					clientIP,
					accountId,
					goodsId,
					goodsName,
					applyPrice,
					tradeType,
					orderId,
					purchaseCode,
					dayBagSvcNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspCode;
	}
}
