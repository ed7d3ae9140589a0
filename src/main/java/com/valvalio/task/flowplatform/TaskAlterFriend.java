/*
 * Reads eight strings from the first TaskParams: ClientIP, AccountId, Op, SvcNum, RelationId,
 * Name, AccNo and Intimacy. It passes them after the fixed code "FA10031" to
 * NetInterfaceData.connection24_AlterFriend and returns the resulting response code. Unlike
 * several sibling tasks, it never sets the business handler's rspInfoBean.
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
 * 功能描述:修改知己任务 <br />
 * __________________________________________________
 */
public class TaskAlterFriend extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    /**
     * Takes the network helper from the activity's businessHandler at construction time.
     */
    public TaskAlterFriend(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Publishes the total before the current count.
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

        // Returned as is if reading the parameters or the request throws.
        String rspCode = "0010";
        try {

            String ClientIP = param.getString("ClientIP");
            String AccoutId = param.getString("AccountId");
            String Op = param.getString("Op");
            String SvcNum = param.getString("SvcNum");
            String RelationId = param.getString("RelationId");
            String Name = param.getString("Name");
            String AccNo = param.getString("AccNo");
            String Intimacy = param.getString("Intimacy");
            // The arguments are positional strings, so reading or passing them in a different
            // order would send a value in the wrong request field.
            rspCode = netData.connection24_AlterFriend(this, "FA10031", ClientIP, AccoutId, Op, SvcNum, RelationId, Name, AccNo, Intimacy);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
