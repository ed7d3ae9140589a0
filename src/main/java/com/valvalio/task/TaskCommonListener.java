/*
 * Callback contract for AsyncTask<Object, Integer, Object> tasks such as TaskCommon, which forward
 * their pre-execute, progress, post-execute and cancel events to one implementation.
 */
package com.valvalio.task;

import android.os.AsyncTask;

/**
 * 
 * 功能描述:通用任务监听 <br />
 */
public interface TaskCommonListener {

    public String getName();

    public void onCancelled(AsyncTask<Object, Integer, Object> task);

    public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result);

    public void onPreExecute(AsyncTask<Object, Integer, Object> task);

    public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... result);

}
