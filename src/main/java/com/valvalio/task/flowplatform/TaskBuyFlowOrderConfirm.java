/*
 * Confirms a flow purchase after payment. Thirteen payment fields are read from the first
 * TaskParams, among them order id, pay source, trade mode and state, partner, fees, transaction
 * id, merchant order number, end time and discount. They are forwarded with the fixed code
 * "FA10112" to NetInterfaceData.connection35_buyFlowOrderConfirm. The shared rspInfoBean is reset
 * and preset with a default message first, and the returned code is the task result.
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
 * @Description 购买流量调用确认接口
 * 
 */

public class TaskBuyFlowOrderConfirm extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    public TaskBuyFlowOrderConfirm(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Total is published first, then the current count.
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
        // Returned if any step inside the try block throws.
        String rspCode = "0010";

        try {
            String ClientIP = param.getString("ClientIP");
            String OrderId = param.getString("OrderId");// 订单号
            String PayOrderSrc = param.getString("PayOrderSrc");// 支付方式标识
            String TradeMode = param.getString("TradeMode");// 交易模式
            String TradeState = param.getString("TradeState");// 交易状态
            String PayInfo = param.getString("PayInfo");// 支付信息
            String Partner = param.getString("Partner");// 支付商家号
            String TotalFee = param.getString("TotalFee");// 支付金额
            String TransactionId = param.getString("TransactionId");// 支付平台流水
            String OutTradeNo = param.getString("OutTradeNo");// 商户订单号
            String TimeEnd = param.getString("TimeEnd");// 支付时间
            String ProductFee = param.getString("ProductFee");// 商品金额
            String Discount = param.getString("Discount");// 折扣
            // The bean is set before the request so that a failure partway through still leaves
            // the handler with a bean carrying this preset message.
            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
            aBase.businessHandler.rspInfoBean.setRspInfo("\u672a\u77e5\u9519\u8bef");
            // All thirteen values are positional strings, so TotalFee, ProductFee and Discount
            // must stay in this order to reach their matching request fields.
            rspCode = netData.connection35_buyFlowOrderConfirm(this, "FA10112", ClientIP, OrderId, PayOrderSrc, TradeMode, TradeState, PayInfo, Partner, TotalFee,
                    TransactionId, OutTradeNo, TimeEnd, ProductFee, Discount);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
