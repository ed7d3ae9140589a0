/*
 * Creates a share group. ClientIP, GroupName, AccountId, GroupFlowLimit and ResType are read from
 * the first TaskParams and sent with the fixed code "FA10066" to
 * NetInterfaceData.connectionG003CreateShareGroup. The response code it returns is the task
 * result. Unlike the purchase tasks, it copies the helper's rspInfoBean into the business handler
 * only after the request returns, and it presets no default message.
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
 * 功能描述:创建共享群 <br />
 * __________________________________________________
 */
public class TaskCreateShareGroup extends GenericTask implements ProgressListener {
    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    /**
     * The businessHandler's userConfig and netData are taken once, when the task is built.
     */
    public TaskCreateShareGroup(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Listeners get the total first, then the current value.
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
        // Returned when the request throws; in that case the handler's rspInfoBean is also left
        // untouched.
        String rspCode = "0010";
        try {
            String ClientIP = param.getString("ClientIP");
            String GroupName = param.getString("GroupName");
            String AccountId = param.getString("AccountId");
            String GroupFlowLimit = param.getString("GroupFlowLimit");
            String ResType = param.getString("ResType");
            // If this call throws, the bean assignment below is skipped and
            // businessHandler.rspInfoBean keeps whatever value it held before.
            rspCode = netData.connectionG003CreateShareGroup(this, "FA10066", ClientIP, GroupName, AccountId, GroupFlowLimit, ResType);
            // 保存返回信息
            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rspCode;
    }

}
