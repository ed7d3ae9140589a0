/*
 * Submits a flow purchase. Nine strings are read from the first TaskParams, including the client
 * IP, account, goods id, count, total fee, order id and day-bag number. They are sent with the
 * fixed code "FA10114" to NetInterfaceData.connection33_buyFlow, and the response code it returns
 * is the task result. Before the request, the shared rspInfoBean is reset from the helper and
 * given a default message.
 */
package com.valvalio.task.flowplatform;

import android.text.TextUtils;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * __________________________________________________
 * 功能描述:购买流量(流量平台)
 * __________________________________________________
 */
public class TaskBuyFlow extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    public TaskBuyFlow(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Publishes (total, current), so listeners read the total at index 0.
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
        // Remains the result if anything in the try block throws.
        String rspCode = "0010";
        try {
            String ClientIP = param.getString("ClientIP");// 客户IP
            String AccountId = param.getString("AccountId");// 账号
            String Count = param.getString("Count");// 购买商品数量
            String GoodsId = param.getString("GoodsId");// 商品ID
            String TotalFee = param.getString("TotalFee");// 总支付金额
            String orderId = param.getString("OrderId");// 订单Id
            String alipayStringFlay = param.getString("AlipayStringFlay");// 支付宝标志
            String purchaseCode = param.getString("PurchaseCode");
            String dayBagSvcNum = param.getString("DayBagSvcNum");// 日包所属号码
            // TextUtils.isEmpty is true for both null and "", so a missing order id is always sent
            // as an empty string and never as null.
            if (TextUtils.isEmpty(orderId)) {
                orderId = "";
            }
            // Preset before the request, so a caller reading businessHandler.rspInfoBean after a
            // thrown exception sees this default message.
            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
            aBase.businessHandler.rspInfoBean.setRspInfo("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            // Positional string arguments, whose order must match the order in which the helper
            // expects them.
            rspCode = netData.connection33_buyFlow(this, "FA10114", ClientIP, AccountId, Count, GoodsId, TotalFee, orderId, alipayStringFlay, purchaseCode, dayBagSvcNum);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
