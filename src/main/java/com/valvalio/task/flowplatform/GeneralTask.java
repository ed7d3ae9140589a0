/*
 * Runs a generic network request in the background. The parameter map from the first TaskParams is
 * sent through NetInterfaceData.connection_GeneralCon, and the response code it returns becomes
 * the task result. Before the call, the shared business handler's rspInfoBean is replaced with the
 * helper's bean and preset with a default message, so that message remains if the call throws.
 */
package com.valvalio.task.flowplatform;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;

import java.util.HashMap;

/**
 * __________________________________________________
 * 功能描述:通用任务（扩展任务）<br />
 * __________________________________________________
 */
public class GeneralTask extends GenericTask implements ProgressListener {

    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    /**
     * userConfig and netData are read from the activity's businessHandler once, here, so a handler
     * field replaced later is not seen by this task.
     */
    public GeneralTask(SwipeBackBaseActivity base) {
        super(base);
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Arguments are published in swapped order, so listeners find the total at index 0:
     * onProgres(30, 100) publishes [100, 30].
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
        HashMap<String, Object> paramMap = param.getParams();
        // Returned unchanged when the bean setup or the request throws, because the catch only
        // prints the trace.
        String rspCode = "0010";
        try {

            aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
            aBase.businessHandler.rspInfoBean.setRspInfo("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            rspCode = netData.connection_GeneralCon(this, paramMap);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return rspCode;
    }

}
