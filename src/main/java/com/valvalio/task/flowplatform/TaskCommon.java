/*
 * Runs a generic request as an AsyncTask and reports its lifecycle to a TaskCommonListener.
 * doInBackground passes the first six execute arguments and a fresh RspInfo header to
 * NetInterfaceData.generalConnection, and the task result is the map that call returns.
 * onPostExecute reads the response code from that map's "rspInfo" entry. For codes 9901 and 9902
 * it resets the session and navigates away instead of notifying the listener. Any other outcome,
 * including a null result, reaches the listener, which must be set before execute if its
 * pre-execute callback is needed.
 */
package com.valvalio.task.flowplatform;

import android.content.Intent;
import android.os.AsyncTask;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.TaskCommonListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能描述:通用任务
 */
public class TaskCommon extends AsyncTask<Object, Integer, Object> implements ProgressListener {
    /**
     * Null means every lifecycle event is ignored; each callback checks it before forwarding.
     */
    private TaskCommonListener mListener;
    SwipeBackBaseActivity aBase;
    UserConfig userConfig;
    NetInterfaceData netData;

    /**
     * The network helper and userConfig come from the activity's businessHandler at construction.
     */
    public TaskCommon(SwipeBackBaseActivity base) {
        super();
        this.aBase = base;
        this.userConfig = aBase.businessHandler.userConfig;
        this.netData = aBase.businessHandler.netData;
    }

    /**
     * Publishes [total, current], which onProgressUpdate forwards as long as the array is
     * non-empty.
     */
    public void onProgres(int current, int total) {
        publishProgress(total, current);
    }

    public void start() {

    }

    public void stop(int reason, Exception e) {

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Stays null if the casts, the argument indexing or the request throw, and onPostExecute
        // then passes null to the listener.
        Map<String, Object> objMap = null;
        try {
            RspInfo header = new RspInfo();
            // execute must receive at least six arguments: a String, a String, a HashMap, then
            // three values passed through as Objects. With fewer arguments, the indexing throws
            // inside the try and the result is null.
            objMap = netData.generalConnection(this, (String) params[0], (String) params[1], (HashMap) params[2], header, params[3], params[4], params[5]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objMap;
    }

    public void setListener(TaskCommonListener taskListener) {
        mListener = taskListener;
    }

    /**
     * Returns the listener given to setListener, or null if none was set.
     */
    public TaskCommonListener getListener() {
        return mListener;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (mListener != null) {
            mListener.onCancelled(this);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Stays "" when the result is null, has no "rspInfo" entry, or holds something other than
        // a map, so those cases fall through to the listener.
        String rspCode = "";
        if (result != null) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> returnMap = (Map<String, Object>) result;
                RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
                // A missing "rspInfo" entry makes this throw NullPointerException, which the catch
                // absorbs, leaving rspCode as "".
                rspCode = rspInfo.getRspCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 9901 / 9902: clear login state and return to the login page
        if ("9901".equals(rspCode) || "9902".equals(rspCode)) {
            aBase.dismissAllDialogs();
            // The platform user config is cleared with the application context, not the activity,
            // before the activities are finished.
            aBase.businessHandler.platFormUserConfig.clear(BusinessHandler.getInstance().applicationContext);
            aBase.businessHandler.clearFlowFlatfromData();
            // ActivityHomePage is finished explicitly before all activities are finished, and only
            // then is TabHostActivity started from aBase.
            AppManager.getAppManager().finishActivity(ActivityHomePage.class);
            AppManager.getAppManager().finishAllActivity();
            Intent mIntent = new Intent();
            mIntent.putExtra("mMainTabIndex", 0);
            mIntent.putExtra("isneedlogin", 1);
            // The static tab index is reset to 0 to match the "mMainTabIndex" extra sent in the
            // intent.
            BusinessHandler.mMainTabIndex = 0;
            aBase.go(TabHostActivity.class, mIntent);
        } else {
            // In the 9901/9902 branch the listener is never told the task finished, so its
            // onPostExecute cleanup does not run.
            if (mListener != null) {
                mListener.onPostExecute(this, result);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            // Empty or null progress arrays are dropped rather than forwarded.
            if (values != null && values.length > 0) {
                mListener.onProgressUpdate(this, values);
            }
        }
    }

}
