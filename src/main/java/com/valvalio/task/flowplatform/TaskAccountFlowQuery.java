/*
 * Queries an account's flow records for a month. ClientIP, AccountId and Month are read from the
 * first TaskParams and passed with the fixed code "FA10008" to NetInterfaceData.accountFlowQuery,
 * whose response code becomes the task result. The helper's flow query list is stored in
 * businessHandler.accountFlowQueriesList only when that code is "0000".
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

/**
 * 账户流量查询
 * 
 */
public class TaskAccountFlowQuery extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    public TaskAccountFlowQuery(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Publishes (total, current), so progress listeners read the total first.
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
        // Kept as the result if any step inside the try throws.
        String rspCode = "0010";
        try {
            String ClientIP = param.getString("ClientIP");
            String AccountId = param.getString("AccountId");
            String Month = param.getString("Month");
            rspCode = netData.accountFlowQuery(this, "FA10008", ClientIP, AccountId, Month);

            // For any other code, including the default "0010", the handler's previous list is
            // left in place.
            if ("0000".equals(rspCode)) {
                aBase.businessHandler.accountFlowQueriesList = netData.getFlowQuerieList();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
