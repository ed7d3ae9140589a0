/*
 * Cancels a flow purchase order. ClientIP, OrderId and Remark are read from the first TaskParams
 * and sent with the fixed code "FA10111" to NetInterfaceData.connection34_cancelBuyFlow. The
 * shared rspInfoBean is reset and preset with a default message before the call, and the returned
 * response code becomes the task result.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 
 * @Description 取消购买流量
 * 
 */

public class TaskCancelBuyFlow extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    public TaskCancelBuyFlow(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Listeners receive the total at index 0 and the current count at index 1.
     */
    public void onProgres(int current, int total) {
        publishProgress(total, current);
    }

    public void start() {

    }

    public void stop(int reason, Exception e) {

    }

    @Override
    protected String _doInBackground(TaskParams... params) {
        TaskParams param = params[0];
        // Returned unchanged when the request or the bean setup throws.
        String rspCode = "0010";

        try {
            String ClientIP = param.getString("ClientIP");
            String OrderId = param.getString("OrderId");// 订单号
            String Remark = param.getString("Remark");// 备注
            // Preset first, so the default message stays if connection34_cancelBuyFlow throws.
            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
            aBase.businessHandler.rspInfoBean.setRspInfo("\u672a\u77e5\u9519\u8bef");
            rspCode = netData.connection34_cancelBuyFlow(this, "FA10111", ClientIP, OrderId, Remark);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
