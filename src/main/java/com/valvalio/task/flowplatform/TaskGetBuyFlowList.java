/*
 * Runs one dictionary query and routes its result, by Mode, to different businessHandler fields.
 * The query uses request code P10037 with DictName and ItemKey. On code 0000 the result always
 * lands in buyFlowList first. Each known Mode then moves it elsewhere and clears buyFlowList, so
 * readers must look in the field that belongs to that mode.
 */
package com.valvalio.task.flowplatform;

import android.text.TextUtils;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

public class TaskGetBuyFlowList extends GenericTask implements ProgressListener{
	SwipeBackBaseActivity aBase;
	UserConfig userConfig;
	NetInterfaceData netData;
	public TaskGetBuyFlowList(SwipeBackBaseActivity activity) {
		super(activity);
		this.aBase = activity;
		userConfig = aBase.businessHandler.userConfig;
		netData = aBase.businessHandler.netData;
	}

	@Override
	public void onProgres(int current, int total) {
		publishProgress(total, current);
	}
	@Override
	protected String _doInBackground(TaskParams... params) {
		TaskParams param = params[0];
		
		String rspCode = "0010";
		try {
			
			String ClientIP = param.getString("ClientIP");
			String DictName = param.getString("DictName");
			String ItemKey = param.getString("ItemKey");
			// Mode is never sent to the server; it only chooses where the result is kept.
			String Mode = param.getString("Mode");
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode = netData.connection32_getBuyFlowList(this, "P10037", ClientIP, DictName, ItemKey);
			if("0000".equals(rspCode)){
				aBase.businessHandler.buyFlowList = netData.getBuyFlowList();
				// An empty or null Mode keeps the result in buyFlowList.
				if(TextUtils.isEmpty(Mode)){
					return rspCode;
				}else if(Mode.equals("0")){
					// Mode 0 hands the list over to urlList.
					aBase.businessHandler.urlList = aBase.businessHandler.buyFlowList;
					aBase.businessHandler.buyFlowList = null;
					return rspCode;
				}else if("1".equals(Mode)){
					// Mode 1 reads only the first item. If reading it throws, the catch still
					// returns the 0000 code already assigned.
					ItemListBean itemListBean = (ItemListBean) netData.getBuyFlowList().get(0);
					//判断携出开关是否开启
					String tmpStr = itemListBean.getItemValue();
					// Only ever sets the switch to true; any other value leaves its earlier state
					// as it was.
					if(tmpStr.equals("1")){
						aBase.businessHandler.mTransferSwitch = true;
					}
					aBase.businessHandler.buyFlowList = null;
					
					return rspCode;
				}else if(Mode.equals("2")){
					// Mode 2 hands the list over to mPeresonImgList. Any other Mode falls through
					// with the list left in buyFlowList.
					aBase.businessHandler.mPeresonImgList = aBase.businessHandler.buyFlowList;
					aBase.businessHandler.buyFlowList = null;	
					return rspCode;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return rspCode;
	}
	
	@Override
	public void start() {

	}

	@Override
	public void stop(int reason, Exception exception) {

	}
}
