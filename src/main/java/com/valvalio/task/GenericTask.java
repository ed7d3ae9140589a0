/*
 * AsyncTask base whose subclasses supply only _doInBackground, which runs on the worker thread and
 * returns a response code string. The pre-execute, progress, post-execute and cancel stages run on
 * the UI thread. Each of them is forwarded, together with the task itself, to the single
 * TaskListener if one has been set.
 */
package com.valvalio.task;

import android.os.AsyncTask;

import com.valvalio.main.SwipeBackBaseActivity;

/**
 * 网络任务基类：子类实现 _doInBackground 返回 rspCode，各阶段转给 TaskListener
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, String> {

    private TaskListener mListener;

    public GenericTask(SwipeBackBaseActivity activity) {
        super();
    }

    protected abstract String _doInBackground(TaskParams... params);

    /**
     * Final, so a subclass cannot bypass the _doInBackground hook.
     */
    @Override
    protected final String doInBackground(TaskParams... params) {
        return _doInBackground(params);
    }

    public void setListener(TaskListener taskListener) {
        mListener = taskListener;
    }

    /**
     * Runs inside execute, so a listener set after execute does not receive this call.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onPostExecute(this, result);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            mListener.onProgressUpdate(this, values);
        }
    }

    /**
     * AsyncTask's onCancelled(Result) calls this no-argument version, so the listener hears of
     * cancellation, and a cancelled task gets no onPostExecute.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            mListener.onCancelled(this);
        }
    }

}
