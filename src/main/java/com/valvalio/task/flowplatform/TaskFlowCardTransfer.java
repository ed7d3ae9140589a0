/*
 * Exchanges a flow card. ClientIP, AccountId, CardSerial, PhoneNum, CardPwd and ToFlag are read
 * from the first TaskParams and sent with the fixed code "FAM10050" to
 * NetInterfaceData.connection37_flowCardTransfer. The response code it returns is the task result.
 * Before the call, the business handler's rspInfoBean is replaced by the helper's bean and preset
 * with a default message, which stays in place if the request throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * __________________________________________________
 * 功能描述:流量卡兑换 <br />
 * __________________________________________________
 */
public class TaskFlowCardTransfer extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    /**
     * The network helper is captured from the activity's businessHandler here and reused for the
     * single request.
     */
    public TaskFlowCardTransfer(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Publishes the total at index 0 and the current count at index 1.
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

        // Kept as the result whenever the try block throws.
        String rspCode = "0010";
        try {
            String ClientIP = param.getString("ClientIP");
            String AccountId = param.getString("AccountId");
            String CardSerial = param.getString("CardSerial");
            String PhoneNum = param.getString("PhoneNum");
            String CardPwd = param.getString("CardPwd");
            String ToFlag = param.getString("ToFlag");
            // The bean is reset before the request, so the handler never shows a message left over
            // from an earlier task, even if this call fails.
            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
            aBase.businessHandler.rspInfoBean.setRspInfo("\u672a\u77e5\u9519\u8bef");
            // The six values are positional strings; CardPwd and ToFlag must stay last, in this
            // order.
            rspCode = netData.connection37_flowCardTransfer(this, "FAM10050", ClientIP, AccountId, CardSerial, PhoneNum, CardPwd, ToFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rspCode;
    }

}
